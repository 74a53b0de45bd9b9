/*
 * Credential subtype for Windows 365 that adds an Azure tenant id to the base credential;
 * Lombok-generated equals, hashCode and toString also cover the inherited fields.
 */
package com.vmware.horizon.sg.clouddriver.impl.windows365.model;

import com.vmware.horizon.sg.clouddriver.base.model.Credential;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@ApiModel(description = "Credential for Windows 365", parent = Credential.class)
public class CredentialWindows365 extends Credential {
    @Schema(description = "Azure tenant id")
    String tenantId;
}
