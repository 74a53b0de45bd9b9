/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.vmware.horizon.common.api.exception;

public class InvalidCsrfRequestException extends RuntimeException {

    public InvalidCsrfRequestException(String message) {
        super(message);
    }
}
