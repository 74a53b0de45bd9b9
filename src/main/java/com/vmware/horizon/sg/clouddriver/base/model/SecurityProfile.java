/*
 * Plain data holder whose accessors and constructors come from Lombok. The SuperBuilder lets
 * subclass builders set these fields too.
 */
package com.vmware.horizon.sg.clouddriver.base.model;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * Shared VM security profile settings across cloud providers.
 * Carries Secure Boot / vTPM / Security Type configuration in a provider-agnostic form.
 */
@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "VM security profile settings shared across cloud providers. Controls Secure Boot and vTPM features.")
public class SecurityProfile {
    /**
     * A free-form string with no validation here. It stays null when unset, so callers must handle
     * a missing type.
     */
    @Schema(
        description =
            "Security type. Azure-specific values: 'TrustedLaunch', 'ConfidentialVM'. " +
            "Not used by GCP explicitly however secureBootEnabled and vTpmEnabled are used for ShieldedVM instances.",
        example = "TrustedLaunch"
    )
    private String securityType;

    /**
     * Primitive booleans default to false, so a profile built without these settings reads both
     * Secure Boot and vTPM as off.
     */
    @Schema(
        description = "Whether Secure Boot is enabled. Prevents boot-level malware by ensuring the VM only boots with signed components.",
        example = "true"
    )
    private boolean secureBootEnabled;

    @Schema(
        description = "Whether the Virtual Trusted Platform Module (vTPM) is enabled.",
        example = "true"
    )
    private boolean vTpmEnabled;
}
