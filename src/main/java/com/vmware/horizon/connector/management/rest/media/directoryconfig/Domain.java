/*
 * Media type for a single domain name, fixed once built because it has no setter.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

/**
 * A domain of a directory, by its DNS name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Domain extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME =
        "application/vnd.vmware.horizon.manager.connector.management.directory.domain+json";

    private String name;

    /**
     * JsonCreator with JsonProperty("name") lets Jackson build this from {"name": ...} without a
     * no-argument constructor; a missing name gives null.
     */
    @JsonCreator
    public Domain(@JsonProperty("name") String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
