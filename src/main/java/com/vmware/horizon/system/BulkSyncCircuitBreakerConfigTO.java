/*
 * Holds bulk sync circuit breaker settings: a duration, failure thresholds for the half-open and
 * open states, and how long the open state lasts. The public constructor sets all four, with no
 * check on their sign or relative size.
 */
package com.vmware.horizon.system;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Properties in incoming JSON with no matching field are skipped instead of failing
 * deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BulkSyncCircuitBreakerConfigTO {
    private long durationInSeconds;
    private long halfOpenStateFailureThreshold;
    private long openStateFailureThreshold;
    private long openStateExpiresInSeconds;

    private BulkSyncCircuitBreakerConfigTO() {}

    /**
     * The parameter names drop the word Failure but map, in order, to the two failure threshold
     * fields.
     */
    public BulkSyncCircuitBreakerConfigTO(long durationInSeconds, long halfOpenStateThreshold, long openStateThreshold, long openStateExpiresInSeconds) {
        this.durationInSeconds = durationInSeconds;
        this.halfOpenStateFailureThreshold = halfOpenStateThreshold;
        this.openStateFailureThreshold = openStateThreshold;
        this.openStateExpiresInSeconds = openStateExpiresInSeconds;
    }

    public long getHalfOpenStateFailureThreshold() {
        return halfOpenStateFailureThreshold;
    }

    public long getOpenStateFailureThreshold() {
        return openStateFailureThreshold;
    }

    public long getOpenStateExpiresInSeconds() {
        return openStateExpiresInSeconds;
    }

    public long getDurationInSeconds() {
        return durationInSeconds;
    }
}
