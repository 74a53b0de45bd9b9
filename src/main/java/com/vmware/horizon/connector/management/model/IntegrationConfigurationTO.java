/*
 * Pairs a profile id and an integration type string with an integration config object, as a
 * serializable bean that Jackson fills through setters while skipping unknown properties. The type
 * string and the config are stored separately, and nothing here checks that they agree.
 */
package com.vmware.horizon.connector.management.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The integration configuration of a resource sync profile, as the integration class names it
 * (the "__type" of the config).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IntegrationConfigurationTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer profileId;
    private String integrationType;
    /**
     * Declared with an abstract type, so Jackson can read it only when type information in the
     * JSON picks a concrete subclass. Java serialization of this object also needs that subclass
     * to be serializable, because the field is not transient.
     */
    private com.vmware.horizon.connector.model.resourcesync.AbstractIntegrationConfig integrationConfig;

    public IntegrationConfigurationTO() {
    }

    public IntegrationConfigurationTO(Integer profileId, String integrationType, com.vmware.horizon.connector.model.resourcesync.AbstractIntegrationConfig integrationConfig) {
        this.profileId = profileId;
        this.integrationType = integrationType;
        this.integrationConfig = integrationConfig;
    }

    public Integer getProfileId() {
        return profileId;
    }

    public void setProfileId(Integer profileId) {
        this.profileId = profileId;
    }

    public String getIntegrationType() {
        return integrationType;
    }

    public void setIntegrationType(String integrationType) {
        this.integrationType = integrationType;
    }

    public com.vmware.horizon.connector.model.resourcesync.AbstractIntegrationConfig getIntegrationConfig() {
        return integrationConfig;
    }

    public void setIntegrationConfig(com.vmware.horizon.connector.model.resourcesync.AbstractIntegrationConfig integrationConfig) {
        this.integrationConfig = integrationConfig;
    }

}
