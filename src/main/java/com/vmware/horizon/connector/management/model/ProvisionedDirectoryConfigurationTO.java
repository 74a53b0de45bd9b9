/*
 * Carries the id, name and type of a provisioned directory as a serializable bean. Jackson fills
 * it through the no-argument constructor and the setters, ignoring unknown properties, and the
 * three-argument constructor sets all fields at once.
 */
package com.vmware.horizon.connector.management.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.UUID;

/**
 * A directory whose users and groups the service is sent (provisioned), not one the connector
 * syncs from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProvisionedDirectoryConfigurationTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Its JSON key follows the getter, directoryConfigId, whereas the DirectoryConfig interface
     * names the same idea getDirectoryConfigurationId; this class does not implement that
     * interface.
     */
    private UUID directoryConfigId;
    private String name;
    private DirectoryType type;

    public ProvisionedDirectoryConfigurationTO() {
    }

    public ProvisionedDirectoryConfigurationTO(UUID directoryConfigId, String name, DirectoryType type) {
        this.directoryConfigId = directoryConfigId;
        this.name = name;
        this.type = type;
    }

    public UUID getDirectoryConfigId() {
        return directoryConfigId;
    }

    public void setDirectoryConfigId(UUID directoryConfigId) {
        this.directoryConfigId = directoryConfigId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DirectoryType getType() {
        return type;
    }

    public void setType(DirectoryType type) {
        this.type = type;
    }

}
