package com.vmware.horizon.common.api.exception;

import com.vmware.horizon.exceptions.HorizonRuntimeException;

/**
 * Internal error runtime exception.
 */
public class InternalErrorRuntimeException extends HorizonRuntimeException {

    /**
     * Constuctor
     *
     * @param errorMessageKey
     *            the message key
     */
    public InternalErrorRuntimeException(String errorMessageKey) {
        // There is no fixed key; each instance carries the caller's key and no arguments.
        super(errorMessageKey);
    }

}
