/*
 * An unchecked exception, with a message and cause, for a failed SAML library startup.
 */
package com.vmware.horizon.saml.exceptions;

public class BootstrapException extends RuntimeException {

    public BootstrapException(String message, Throwable cause) {
        super(message, cause);
    }
}
