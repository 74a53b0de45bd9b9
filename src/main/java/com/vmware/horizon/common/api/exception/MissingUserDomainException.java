package com.vmware.horizon.common.api.exception;

/**
 * A service exception class that will return a 409 code.
 *
 */
public class MissingUserDomainException extends ServiceException {
    private static final String MISSING_USER_DOMAIN = "user.domain.missing";

    public MissingUserDomainException() {
        // The fixed key is sent without arguments, so it names no user or domain.
        super(HttpStatus.CONFLICT, MISSING_USER_DOMAIN);
    }
}
