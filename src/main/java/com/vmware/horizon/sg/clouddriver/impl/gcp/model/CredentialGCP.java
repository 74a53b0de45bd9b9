/*
 * Holds a GCP service account's key id, private key, client email and client id on top of the
 * shared credential fields, with Lombok supplying accessors and an equality check that also
 * compares inherited fields.
 */
package com.vmware.horizon.sg.clouddriver.impl.gcp.model;

import com.vmware.horizon.sg.clouddriver.base.model.Credential;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Credential for GCP", allOf = Credential.class)
public class CredentialGCP extends Credential
{
    @Schema(description = "GCP service account private key id")
    String privateKeyId;

    @Schema(description = "GCP service account private key")
    String privateKey;

    @Schema(description = "GCP service account client email")
    String clientEmail;

    @Schema(description = "GCP service account client id")
    String clientId;

    /**
     * Prints the id, name, client id, client email and key id, and leaves the private key out of
     * the string form.
     */
    @Override
    public String toString()
    {
        return "CredentialGCP{" +
                getId() +
                ", name=" + getName() +
                ", clientId=" + getClientId() +
                ", clientEmail=" + getClientEmail() +
                ", privateKeyId=" + getPrivateKeyId() +
                '}';
    }
}
