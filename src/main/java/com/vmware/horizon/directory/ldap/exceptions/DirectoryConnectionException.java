/*
 * Concrete connection failure type, declared by the StartTLS context fetcher; it adds nothing
 * beyond ConnectionException.
 */
package com.vmware.horizon.directory.ldap.exceptions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class DirectoryConnectionException extends ConnectionException {

    public DirectoryConnectionException(@Nonnull final String message,
                                        @Nonnull final Throwable throwable,
                                        @Nonnull final ExceptionType type,
                                        final Object... errorParams) {
        super(message, throwable, type, errorParams);
    }

    /**
     * errorCode is explicitly allowed to be null here, so anyone reading getErrorCode must handle
     * null whichever constructor built the exception.
     */
    public DirectoryConnectionException(@Nonnull final String message,
                                        @Nonnull final Throwable throwable,
                                        @Nonnull final ExceptionType type,
                                        @Nullable final String errorCode,
                                        final Object... errorParams) {
        super(message, throwable, type, errorCode, errorParams);
    }
}
