/*
 * Abstract base for authentication failures; it adds an optional error code to what BaseException
 * already carries.
 */
package com.vmware.horizon.directory.ldap.exceptions;

import com.vmware.horizon.directory.BaseException;

import javax.annotation.Nonnull;

public abstract class AuthenticationException extends BaseException {
    /**
     * Stays null unless the constructor taking an errorCode was used.
     */
    private String errorCode;

    public AuthenticationException(@Nonnull final String message,
                                   @Nonnull final Throwable throwable,
                                   @Nonnull final ExceptionType type,
                                   final Object... errorParams) {
        super(message, throwable, type, errorParams);
    }

    public AuthenticationException(@Nonnull final String message,
                                   @Nonnull final Throwable throwable,
                                   @Nonnull final ExceptionType type,
                                   final String errorCode,
                                   final Object... errorParams) {
        // Chains to the other constructor first, because this(...) must be the first statement,
        // and then records the code. When the caller passes a single trailing String, Java picks
        // this overload, so that String becomes the error code rather than an error parameter.
        this(message, throwable, type, errorParams);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return this.errorCode;
    }
}
