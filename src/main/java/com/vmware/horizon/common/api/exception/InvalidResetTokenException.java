package com.vmware.horizon.common.api.exception;

import com.vmware.horizon.exceptions.HorizonException;

/**
 * Exception thrown when the reset password token provided by a user is no longer valid.
 *
 */
public class InvalidResetTokenException extends HorizonException {

    public static final String KEY = "invalid.reset.token";
    /**
     * Both fields are public and final, and either may be null because the no-argument constructor
     * sets both to null.
     */
    public final String username;
    public final String domain;

    public InvalidResetTokenException() {
        this(null, null);
    }

    /**
     * Invoked when attempting to reset a password for an invalid token.
     */
    public InvalidResetTokenException(String username, String domain) {
        super(KEY);
        this.username = username;
        this.domain = domain;
    }
}
