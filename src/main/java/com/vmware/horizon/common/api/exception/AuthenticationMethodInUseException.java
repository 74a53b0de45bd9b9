/*
 * Bad-request error for an authentication method that is still in use; every constructor reports
 * HTTP 400 and differs only in key and arguments.
 */
package com.vmware.horizon.common.api.exception;

public class AuthenticationMethodInUseException extends ServiceException {
    private static final String KEY = "authentication.method.in.use";
    /**
     * Alternate keys for callers to pass into the String constructors; the no-argument constructor
     * uses only the private default key.
     */
    public static final String BUILT_IN_IDP_KEY = "authentication.method.in.use.by.builtin.idp";
    public static final String DIRECTORY_CANNOT_BE_DELETED_KEY = "authentication.method.in.use.directory.cannot.be.deleted";

    public AuthenticationMethodInUseException() {
        super(HttpStatus.BAD_REQUEST, KEY);
    };

    public AuthenticationMethodInUseException(String messageKey) {
        super(HttpStatus.BAD_REQUEST, messageKey);
    };

    public AuthenticationMethodInUseException(String messageKey, Object... args) {
        super(HttpStatus.BAD_REQUEST, messageKey, args);
    };
}
