/*
 * Groups sync attribute descriptions under one version string.
 */
package com.vmware.horizon.rest.entity;

import java.util.List;

public class SyncAttributeDescriptions {

    private String version;
    /**
     * The setter stores the given list reference directly without copying, and it stays null until
     * set.
     */
    private List<SyncAttributeDescription> attributeDescriptions;

    public List<SyncAttributeDescription> getAttributeDescriptions() {
        return attributeDescriptions;
    }

    public void setAttributeDescriptions(List<SyncAttributeDescription> attributeDescriptions) {
        this.attributeDescriptions = attributeDescriptions;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
