package com.vmware.horizon.connector.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A desktop request relayed to the connector; the resource type tells which kind of desktop the
 * subclass carries.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResetDesktopRequestTO {

    private String resourceType;

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }
}
