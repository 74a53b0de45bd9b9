package com.vmware.horizon.connector.management.model;

import java.util.List;

import org.hibernate.validator.constraints.NotEmpty;

/**
 * Transfer object representing list of sync connectors for a given directory.
 */
public class DirectorySyncConnectorsTO {

    /**
     * Validation rejects both a null list and an empty one. The message is a key.
     */
    @NotEmpty(message = "syncConnectors.notEmpty")
    private List<String> syncConnectors;

    public DirectorySyncConnectorsTO(List<String> syncConnectors) {
        this.syncConnectors = syncConnectors;
    }

    public List<String> getSyncConnectors() {
        return syncConnectors;
    }
}
