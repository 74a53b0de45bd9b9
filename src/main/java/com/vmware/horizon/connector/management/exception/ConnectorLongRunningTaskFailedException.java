package com.vmware.horizon.connector.management.exception;

import javax.annotation.Nonnull;

/**
 * Exception type that can be used within connectors to signal a failure.
 * The failure message is available via getFailureMessage.
 */
public class ConnectorLongRunningTaskFailedException extends Exception {

    @Nonnull
    private String failureMessage;

    /**
     * The text lives only in failureMessage; the Exception message is never set, so getMessage()
     * returns null.
     */
    public ConnectorLongRunningTaskFailedException(@Nonnull String failureMessage) {
        this.failureMessage = failureMessage;
    }

    @Nonnull
    public String getFailureMessage() {
        return failureMessage;
    }
}
