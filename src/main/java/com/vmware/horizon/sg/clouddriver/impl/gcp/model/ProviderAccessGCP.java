/*
 * Binds the shared cloud access fields to a GCP credential and adds the project id; the
 * constructor fixes the provider type to GCP.
 */
package com.vmware.horizon.sg.clouddriver.impl.gcp.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderAccess;
import com.vmware.horizon.sg.clouddriver.base.model.ProviderType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Cloud provider access for GCP",
        allOf = ProviderAccess.class,
        discriminatorProperty = "type")
public class ProviderAccessGCP extends ProviderAccess<CredentialGCP>
{
    @Schema
    String projectId;

    public ProviderAccessGCP() {
        type = ProviderType.GCP;
    }

    /**
     * Overridden so the schema shows the type as read-only with GCP as its only value; the value
     * itself is set in the constructor.
     */
    @Override
    @Schema(description = "Type of cloud provider",
            allowableValues = "GCP",
            accessMode = Schema.AccessMode.READ_ONLY)
    public ProviderType getType() {
        return type;
    }

    @Override
    public String toString()
    {
        return "CredentialGCP{" +
                getId() +
                ", name=" + getName() +
                ", projectId=" + getProjectId() +
                '}';
    }
}
