/*
 * Adds an Azure client id and client secret to the base credential, with equality that also covers
 * the inherited fields.
 */
package com.vmware.horizon.sg.clouddriver.impl.azure.model;

import com.vmware.horizon.sg.clouddriver.base.model.Credential;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@Schema(description = "Credential for Azure", allOf = Credential.class)
@EqualsAndHashCode(callSuper = true)
public class CredentialAzure extends Credential {

    @Schema(
            description = "Azure client ID"
    )
    String clientId;

    @Schema(
            description = "Azure client secret"
    )
    String clientSecret;

    /**
     * The text shows the id, name and client id but leaves out clientSecret.
     */
    @Override
    public String toString() {
        return "CredentialAzure{" +
                getId() +
                ", name=" + getName() +
                ", clientId=" + clientId +
                '}';
    }
}
