/*
 * Abstract base for connection failures that mirrors the authentication base: BaseException data
 * plus an optional error code.
 */
package com.vmware.horizon.directory.ldap.exceptions;

import com.vmware.horizon.directory.BaseException;

import javax.annotation.Nonnull;

public abstract class ConnectionException extends BaseException {
    /**
     * Stays null when the exception is built through the constructor without an errorCode, so
     * getErrorCode can return null.
     */
    private String errorCode;

    public ConnectionException(@Nonnull final String message,
                               @Nonnull final Throwable throwable,
                               @Nonnull final ExceptionType type,
                               final Object... errorParams) {
        super(message, throwable, type, errorParams);
    }

    public ConnectionException(@Nonnull final String message,
                               @Nonnull final Throwable throwable,
                               @Nonnull final ExceptionType type,
                               final String errorCode,
                               final Object... errorParams) {
        // Chains to the four-argument constructor, passing errorParams as the array it already is,
        // and then stores the code.
        this(message, throwable, type, errorParams);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

}
