/*
 * Holds the settings for throttling concurrent requests, a maximum count and a timeout in seconds.
 * Bean setters support deserialization and chained with-methods support building in code.
 */
package com.vmware.vidm.common.resiliency.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties
public class ConcurrencyThrottleConfig implements Serializable {

    /**
     * timeoutInSeconds starts at this zero value unless it is set explicitly.
     */
    private static final int NEVER_TIMEOUT = 0;

    /**
     * Stays 0 until set, since it has no initializer.
     */
    private int maxConcurrentRequests;
    private int timeoutInSeconds = NEVER_TIMEOUT;

    public int getMaxConcurrentRequests() {
        return maxConcurrentRequests;
    }

    public void setMaxConcurrentRequests(int maxConcurrentRequests) {
        this.maxConcurrentRequests = maxConcurrentRequests;
    }

    public int getTimeoutInSeconds() {
        return timeoutInSeconds;
    }

    public void setTimeoutInSeconds(int timeoutInSeconds) {
        this.timeoutInSeconds = timeoutInSeconds;
    }

    public ConcurrencyThrottleConfig withMaxConcurrentRequests(int maxConcurrentRequests) {
        setMaxConcurrentRequests(maxConcurrentRequests);
        return this;
    }

    public ConcurrencyThrottleConfig withTimeoutInSeconds(int timeoutInSeconds) {
        setTimeoutInSeconds(timeoutInSeconds);
        return this;
    }

    @Override
    public String toString() {
        // The two fields are appended without a separator, so a limit of 5 prints as
        // "ConcurrencyThrottleConfig: [ maxConcurrentRequests: 5timeoutInSeconds: 0 ]".
        return new StringBuilder().append(this.getClass().getSimpleName())
                .append(": [ ")
                .append("maxConcurrentRequests: ").append(maxConcurrentRequests)
                .append("timeoutInSeconds: ").append(timeoutInSeconds)
                .append(" ]")
                .toString();
    }
}
