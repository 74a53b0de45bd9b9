package com.vmware.horizon.api.v2.catalog;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A named setting of a catalog resource, reported when the resource cannot be launched until it
 * is configured.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Parameter {

    private String name;

    public Parameter() {
    }

    public Parameter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
