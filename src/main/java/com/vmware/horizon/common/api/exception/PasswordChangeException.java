/*
 * Wraps a message string supplied by the caller in a HorizonException, with no cause or
 * parameters.
 */
package com.vmware.horizon.common.api.exception;

import com.vmware.horizon.exceptions.HorizonException;

public class PasswordChangeException extends HorizonException {
    public PasswordChangeException(String msg) {
        super(msg);
    }
}
