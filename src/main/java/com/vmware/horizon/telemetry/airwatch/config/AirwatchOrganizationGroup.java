/*
 * Jackson bean for one organization group, mapped to capitalized JSON keys ("Name", "GroupId",
 * "Uuid") that are set on the getters. Null fields are left out when writing, and unknown keys are
 * skipped when reading.
 */
package com.vmware.horizon.telemetry.airwatch.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

/**
 * One organization group of an organization group search reply; other fields are ignored.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AirwatchOrganizationGroup {

    private String name;
    private String groupId;
    private UUID uuid;

    /**
     * Jackson joins the getter and setter into one property, so the name on the getter also binds
     * the setter when reading.
     */
    @JsonProperty("Name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("GroupId")
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Jackson reads the "Uuid" text as a java.util.UUID, and text not in UUID form fails the read.
     */
    @JsonProperty("Uuid")
    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }
}
