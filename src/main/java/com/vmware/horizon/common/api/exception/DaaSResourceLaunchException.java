package com.vmware.horizon.common.api.exception;

/**
 * This exception will be thrown when there is any error launching VM.
 *
 */
public class DaaSResourceLaunchException extends ServiceException {

    public DaaSResourceLaunchException(String key) {
        // The caller supplies the message key; the status is always HTTP 500.
        super(HttpStatus.INTERNAL_SERVER_ERROR, key);
    }

}
