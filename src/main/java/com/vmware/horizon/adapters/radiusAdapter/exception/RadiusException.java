package com.vmware.horizon.adapters.radiusAdapter.exception;

/**
 * A RADIUS request could not be made or answered (bad configuration, unknown host, network or
 * protocol error). The message is often a message key of the attribute at fault.
 */
public class RadiusException extends Exception {
    private static final long serialVersionUID = 1L;

    public RadiusException(String message) {
        super(message);
    }

    public RadiusException(String message, Throwable cause) {
        super(message, cause);
    }
}
