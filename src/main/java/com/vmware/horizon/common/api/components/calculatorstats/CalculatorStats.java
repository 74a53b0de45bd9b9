/*
 * Holds the start time, end time, object count and performer of the last successful sync. Jackson
 * can build it from JSON through the annotated constructor, which maps each named property to one
 * field. The setters can then change any value later, with no check between fields.
 */
package com.vmware.horizon.common.api.components.calculatorstats;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public class CalculatorStats {
    /**
     * The only constructor overwrites these initializers, so the values always come from the
     * caller or from JSON.
     */
    long lastSuccessfulSyncStartTime = 0;
    long lastSuccessfulSyncEndTime = 0;
    long lastSuccessfulSyncTotalSyncedObjects = 0;
    String lastSuccessfulSyncPerformedBy = "";

    /**
     * Jackson matches each JSON property by name to a parameter. Under its default settings, a
     * property missing from the JSON arrives as 0 for the longs and null for the performer.
     */
    @JsonCreator
    public CalculatorStats(
            @JsonProperty(value = "lastSuccessfulSyncStartTime") long lastSuccessfulSyncStartTime,
            @JsonProperty(value = "lastSuccessfulSyncEndTime") long lastSuccessfulSyncEndTime,
            @JsonProperty(value = "lastSuccessfulSyncTotalSyncedObjects") long lastSuccessfulSyncTotalSyncedObjects,
            @JsonProperty(value = "lastSuccessfulSyncPerformedBy") @Nullable String lastSuccessfulSyncPerformedBy) {
        this.lastSuccessfulSyncStartTime = lastSuccessfulSyncStartTime;
        this.lastSuccessfulSyncEndTime = lastSuccessfulSyncEndTime;
        this.lastSuccessfulSyncTotalSyncedObjects = lastSuccessfulSyncTotalSyncedObjects;
        // The performer is stored as given, so a null argument replaces the empty-string default
        // and the getter can then return null.
        this.lastSuccessfulSyncPerformedBy = lastSuccessfulSyncPerformedBy;
    }

    public long getLastSuccessfulSyncStartTime() {
        return lastSuccessfulSyncStartTime;
    }

    public void setLastSuccessfulSyncStartTime(long lastSuccessfulSyncStartTime) {
        this.lastSuccessfulSyncStartTime = lastSuccessfulSyncStartTime;
    }

    public long getLastSuccessfulSyncEndTime() {
        return lastSuccessfulSyncEndTime;
    }

    public void setLastSuccessfulSyncEndTime(long lastSuccessfulSyncEndTime) {
        this.lastSuccessfulSyncEndTime = lastSuccessfulSyncEndTime;
    }

    public long getLastSuccessfulSyncTotalSyncedObjects() {
        return lastSuccessfulSyncTotalSyncedObjects;
    }

    public void setLastSuccessfulSyncTotalSyncedObjects(long lastSuccessfulSyncTotalSyncedObjects) {
        this.lastSuccessfulSyncTotalSyncedObjects = lastSuccessfulSyncTotalSyncedObjects;
    }

    public String getLastSuccessfulSyncPerformedBy() {
        return lastSuccessfulSyncPerformedBy;
    }

    public void setLastSuccessfulSyncPerformedBy(String lastSuccessfulSyncPerformedBy) {
        this.lastSuccessfulSyncPerformedBy = lastSuccessfulSyncPerformedBy;
    }
}
