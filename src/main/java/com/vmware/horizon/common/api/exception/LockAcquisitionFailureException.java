package com.vmware.horizon.common.api.exception;

import com.vmware.horizon.exceptions.HorizonException;

/**
 * Thrown when an attempt to acquire a lock fails.
 */
public class LockAcquisitionFailureException extends HorizonException {

    /**
     * Constructs a new exception with the provided error message key.
     *
     * @param errorMessageKey the error message key.
     */
    public LockAcquisitionFailureException(String errorMessageKey) {
        // There is no default key; the caller's key is passed on with no cause or arguments.
        super(errorMessageKey);
    }

}
