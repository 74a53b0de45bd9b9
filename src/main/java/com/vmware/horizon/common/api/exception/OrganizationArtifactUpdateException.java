package com.vmware.horizon.common.api.exception;

/**
 * There is no default key, so callers always name one. Every form answers 500.
 */
public class OrganizationArtifactUpdateException extends ServiceException {

    /**
     * @param msgKey message key
     * @param args message arguments
     */
    public OrganizationArtifactUpdateException(String msgKey, Object... args) {
        super(HttpStatus.INTERNAL_SERVER_ERROR, msgKey, args);
    }

    /**
     * Error constructor
     * @param msgKey message key
     * @param cause cause of this exception
     * @param args arguments
     */
    public OrganizationArtifactUpdateException(String msgKey, Throwable cause, Object... args) {
        // The cause comes before the varargs, as the super constructor expects.
        super(HttpStatus.INTERNAL_SERVER_ERROR, msgKey, cause, args);
    }

}
