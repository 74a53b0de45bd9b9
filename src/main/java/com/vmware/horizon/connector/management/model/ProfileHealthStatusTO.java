/*
 * Carries one sync profile's health as a serializable bean. Jackson fills it through setters,
 * skipping unknown properties, or code sets all four fields through the constructor. Every field
 * is boxed or a String, so any field left out stays null.
 */
package com.vmware.horizon.connector.management.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The health of a resource sync profile: whether its last sync worked and what it said.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileHealthStatusTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer profileId;
    /**
     * Free text rather than an enum, so whatever value the sender writes is kept as is.
     */
    private String status;
    private String message;
    /**
     * Boxed, so a missing time stays null rather than 0; unboxing it without a check throws
     * NullPointerException.
     */
    private Long lastSyncTime;

    public ProfileHealthStatusTO() {
    }

    public ProfileHealthStatusTO(Integer profileId, String status, String message, Long lastSyncTime) {
        this.profileId = profileId;
        this.status = status;
        this.message = message;
        this.lastSyncTime = lastSyncTime;
    }

    public Integer getProfileId() {
        return profileId;
    }

    public void setProfileId(Integer profileId) {
        this.profileId = profileId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(Long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

}
