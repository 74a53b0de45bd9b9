/*
 * Concrete authentication failure type, declared by the StartTLS context fetcher. Both
 * constructors pass straight through to AuthenticationException, so an error code exists only when
 * the second one is used.
 */
package com.vmware.horizon.directory.ldap.exceptions;

import javax.annotation.Nonnull;

public class DirectoryAuthenticationException extends AuthenticationException {

    public DirectoryAuthenticationException(@Nonnull String message, @Nonnull Throwable throwable, @Nonnull ExceptionType type, Object... errorParams) {
        super(message, throwable, type, errorParams);
    }

    public DirectoryAuthenticationException(@Nonnull String message, @Nonnull Throwable throwable, @Nonnull ExceptionType type, String errorCode, Object... errorParams) {
        super(message, throwable, type, errorCode, errorParams);
    }
}
