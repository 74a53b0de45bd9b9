/*
 * Jackson target for one workspace entry, with the capitalized Name and Location properties mapped
 * onto private fields.
 */
package com.vmware.horizon.tenant.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AirWatchWorkspace {

    @JsonProperty("Name")
    private String name;

    @JsonProperty("Location")
    private String location;

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

}
