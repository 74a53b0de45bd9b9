/*
 * Mutable serializable holder for one subscriber's health report; every field is read and set
 * independently through plain getters and setters, with no validation.
 */
package com.vmware.horizon.messaging.provider.model;

import java.io.Serializable;

public class SubscriberHealthStatus implements Serializable {
    /**
     * Explicit version id, so Java serialization does not compute one from the class structure.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Starts as UNKNOWN; the other fields start as null or 0 until set.
     */
    private MessagingState state = MessagingState.UNKNOWN;
    private String detailedStatus;
    private String destination;
    private long messageCount;
    /**
     * Holds only the value a caller sets; nothing here increments or resets it.
     */
    private long errorsInARow;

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
     * @return the state
     */
    public MessagingState getState() {
        return state;
    }

    /**
     * @param state the state to set
     */
    public void setState(final MessagingState state) {
        this.state = state;
    }

    public String getDetailedStatus() {
        return detailedStatus;
    }

    public void setDetailedStatus(final String detailedStatus) {
        this.detailedStatus = detailedStatus;
    }

    public long getErrorsInARow() {
        return errorsInARow;
    }

    public void setErrorsInARow(final long errorsInARow) {
        this.errorsInARow = errorsInARow;
    }

}
