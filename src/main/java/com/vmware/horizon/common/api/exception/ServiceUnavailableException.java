package com.vmware.horizon.common.api.exception;

/**
 * Always 503. There is no default key, so callers always name one.
 */
public class ServiceUnavailableException extends ServiceException {
    private static final long serialVersionUID = -2333562934539158343L;

    /**
     * @param messageKey message key
     * @param args       message arguments
     */
    public ServiceUnavailableException(String messageKey, Object... args) {
        super(HttpStatus.SERVICE_UNAVAILABLE, messageKey, args);
    }
}
