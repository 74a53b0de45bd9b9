/*
 * Checked exception whose single constructor takes both a message and a cause.
 */
package com.vmware.horizon.messaging.provider.exception;

@SuppressWarnings("serial")
public class ProviderNotAvailableException extends Exception {
    public ProviderNotAvailableException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
