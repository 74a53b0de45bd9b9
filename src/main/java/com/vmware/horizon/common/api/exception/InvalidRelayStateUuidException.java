/*
 * Reports an invalid relay state UUID as a BadRequestException with a fixed key, forwarding any
 * message arguments.
 */
package com.vmware.horizon.common.api.exception;

/**
 * Invalid Relay State UUID Exception
 */
public class InvalidRelayStateUuidException extends BadRequestException {

    private static final String MESSAGE_KEY = "error.invalid.relaystate.uuid";

    public InvalidRelayStateUuidException(Object... args) {
        super(MESSAGE_KEY, args);
    }
}
