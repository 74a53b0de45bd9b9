/*
 * Binds a JSON federation artifact: an optional UUID plus a required type name, name and data
 * text, exposed through plain getters and setters. Jackson skips any JSON properties the class
 * does not map.
 */
package com.vmware.horizon.connector.management.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

import javax.validation.constraints.NotNull;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConnectorFederationArtifactTO {

    private UUID uuid;

    /**
     * The three text fields are marked NotNull while uuid is not, so validation passes for an
     * artifact without a UUID.
     */
    @NotNull
    private String artifactTypeName;

    @NotNull
    private String artifactName;

    @NotNull
    private String artifactData;

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public String getArtifactTypeName() {
        return artifactTypeName;
    }

    public void setArtifactTypeName(String artifactTypeName) {
        this.artifactTypeName = artifactTypeName;
    }

    public String getArtifactName() {
        return artifactName;
    }

    public void setArtifactName(String artifactName) {
        this.artifactName = artifactName;
    }

    public String getArtifactData() {
        return artifactData;
    }

    public void setArtifactData(String artifactData) {
        this.artifactData = artifactData;
    }

    @Override
    public String toString() {
        // The full artifact data is written into the output, so the string grows with the payload;
        // null fields print as null.
        final StringBuffer sb = new StringBuffer("ConnectorFederationArtifactTO{");
        sb.append("uuid=").append(uuid);
        sb.append(", artifactTypeName='").append(artifactTypeName).append('\'');
        sb.append(", artifactName='").append(artifactName).append('\'');
        sb.append(", artifactData='").append(artifactData).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
