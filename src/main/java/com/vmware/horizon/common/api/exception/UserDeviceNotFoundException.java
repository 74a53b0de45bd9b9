package com.vmware.horizon.common.api.exception;

/**
 * Exception that is thrown when no userdevice associated with id is found.
 */
public class UserDeviceNotFoundException extends ServiceException {

    public UserDeviceNotFoundException(String userId) {
        super(HttpStatus.NOT_FOUND, "user.device.not.found", userId);
    }
}
