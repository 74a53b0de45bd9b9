package com.vmware.horizon.messaging.provider.model;

import java.io.Serializable;

/**
 * Plain mutable holder. state starts as UNKNOWN, destination as null and messageCount as 0 until
 * set.
 */
public class PublisherHealthStatus implements Serializable {
    private static final long serialVersionUID = 1L;

    private MessagingState state = MessagingState.UNKNOWN;
    private String destination;
    private long messageCount;

    public String getDestination() {
        return destination;
    }

    public void setDestination(final String destination) {
        this.destination = destination;
    }

    public long getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(final long messageCount) {
        this.messageCount = messageCount;
    }

    /**
     * @return state
     */
    public MessagingState getState() {
        return state;
    }

    /**
     * @param state this state to set
     */
    public void setState(final MessagingState state) {
        this.state = state;
    }
}
