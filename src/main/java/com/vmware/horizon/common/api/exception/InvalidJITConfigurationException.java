/*
 * Unchecked exception for an invalid JIT configuration; the constructor accepts any message key,
 * and the two public constants give the keys for a missing directory and an invalid directory.
 */
package com.vmware.horizon.common.api.exception;

import com.vmware.horizon.exceptions.HorizonRuntimeException;

/**
 * Exception thrown when an invalid JIT Configuration is entered.
 */
public class InvalidJITConfigurationException extends HorizonRuntimeException {

    private static final long serialVersionUID = 2427485948310421783L;

    public static final String KEY_DIRECTORY_MISSING = "invalid.jit.config.directory.missing";
    public static final String KEY_DIRECTORY_INVALID = "invalid.jit.config.directory.invalid";

    public InvalidJITConfigurationException(String messageKey) {
        super(messageKey);
    }
}
