package com.vmware.vidm.common.resiliency.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Settings for one rate limit, bound from JSON through the setters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RateLimitConfig implements Serializable {

    /**
     * Zero or less means no limit.
     */
    private int requestsPerMinute;

    public int getRequestsPerMinute() {
        return requestsPerMinute;
    }

    public void setRequestsPerMinute(int requestsPerMinute) {
        this.requestsPerMinute = requestsPerMinute;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ": [ requestsPerMinute: " + requestsPerMinute + " ]";
    }
}
