/*
 * Access to an OpenStack project through its identity service URL, project name and region,
 * signing in with a CredentialOpenstack; the constructor sets type to OPENSTACK, and getType
 * advertises only that value.
 */
package com.vmware.horizon.sg.clouddriver.impl.openstack.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderAccess;
import com.vmware.horizon.sg.clouddriver.base.model.ProviderType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Schema(description = "Cloud provider access for Openstack", allOf = ProviderAccess.class, discriminatorProperty = "type")
@Data
@EqualsAndHashCode(callSuper = true)
public class ProviderAccessOpenstack extends ProviderAccess<CredentialOpenstack> {
    @Schema(description = "Identity service URL")
    String authUrl;

    @Schema(description = "Project name")
    String projectName;

    @Schema(description = "Region")
    String region;

    public ProviderAccessOpenstack() {
        type = ProviderType.OPENSTACK;
    }

    @Override
    @Schema(description = "Type of cloud provider", allowableValues = "OPENSTACK", accessMode = Schema.AccessMode.READ_ONLY)
    public ProviderType getType() {
        return type;
    }
}
