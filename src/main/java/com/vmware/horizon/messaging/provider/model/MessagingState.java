package com.vmware.horizon.messaging.provider.model;

/**
 * Represents messaging states.
 */
public enum MessagingState {
    /** Unknown state. */
    UNKNOWN("Unknown"),
    /** Connected and functional. */
    CONNECTED("Connected"),
    /** Not connected. */
    NOT_CONNECTED("Not connected"),
    /** Blocked. */
    BLOCKED("Blocked"),
    /** Not initialized. */
    NOT_INITIALIZED("Not initialized");

    /** State message. */
    private final String message;

    /**
     * Constructor that identified by textual representation of enumeration.
     * @param message Status message.
     */
    private MessagingState(String message) {
        this.message = message;
    }

    /**
     * @return Status message.
     */
    public String getMessage() {
        // Returns the display text given at construction. name() gives the constant instead, e.g.
        // "Not connected" versus NOT_CONNECTED.
        return this.message;
    }
}
