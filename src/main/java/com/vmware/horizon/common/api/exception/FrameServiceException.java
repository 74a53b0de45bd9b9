/*
 * Raised when a Frame Service API call fails; the constructors choose between the default key and
 * a caller-supplied message key, each with or without a root cause handed to HorizonException.
 */
package com.vmware.horizon.common.api.exception;

import com.vmware.horizon.exceptions.HorizonException;

/**
 * An exception thrown while accessing Horizon Frame Service API
 */
public class FrameServiceException extends HorizonException {
    private static final String KEY = "frame.server.api.error";

    public FrameServiceException() {
        super(KEY);
    }

    public FrameServiceException(Throwable rootCause) {
        super(KEY, rootCause);
    }

    public FrameServiceException(String messageKey) {
        super(messageKey);
    }

    public FrameServiceException(String messageKey, Throwable rootCause) {
        super(messageKey, rootCause);
    }
}
