/*
 * Mutable serializable holder for one host name and its MessagingState, read and written through
 * plain getters and setters with no validation.
 */
package com.vmware.horizon.messaging.provider.model;

import java.io.Serializable;

/**
 * host and state start as "unknown" and UNKNOWN until set.
 */
public class ProviderHealthStatus implements Serializable {
    /**
     * A fixed id stops Java serialization from rejecting saved forms over a computed-id mismatch.
     */
    private static final long serialVersionUID = 1L;
    private String host = "unknown";
    private MessagingState state = MessagingState.UNKNOWN;

    public String getHost() {
        return host;
    }

    /**
     * There is no null check, so passing null replaces the default and getHost then returns null.
     */
    public void setHost(final String host) {
        this.host = host;
    }

    public MessagingState getState() {
        return state;
    }

    public void setState(final MessagingState state) {
        this.state = state;
    }
}
