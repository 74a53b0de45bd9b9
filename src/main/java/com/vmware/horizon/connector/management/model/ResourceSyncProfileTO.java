/*
 * Holds a resource sync profile as a serializable bean that Jackson fills through the implicit
 * no-argument constructor and the setters, skipping unknown properties. Because the integration
 * config is abstract, reading it relies on type information that names a concrete subclass.
 */
package com.vmware.horizon.connector.management.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.connector.model.resourcesync.AbstractIntegrationConfig;

import java.io.Serializable;
import java.util.UUID;

/**
 * A resource sync profile: which connector syncs which resource integration, and how that
 * integration is configured (the subclass is named in the config's "__type").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceSyncProfileTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private String name;

    private UUID connectorId;

    private AbstractIntegrationConfig integrationConfig;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UUID getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(UUID connectorId) {
        this.connectorId = connectorId;
    }

    public AbstractIntegrationConfig getIntegrationConfig() {
        return integrationConfig;
    }

    public void setIntegrationConfig(AbstractIntegrationConfig integrationConfig) {
        this.integrationConfig = integrationConfig;
    }

    @Override
    public String toString() {
        // Leaves out integrationConfig, so printing a profile never calls into the config. Id 3,
        // name "farm" and a null connector print as ResourceSyncProfileTO{id=3, name='farm',
        // connectorId=null}.
        return "ResourceSyncProfileTO{id=" + id + ", name='" + name + "', connectorId=" + connectorId + '}';
    }
}
