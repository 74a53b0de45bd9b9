/*
 * Kerberos-named authentication failure that adds no state or behaviour to
 * AuthenticationException; its constructors only forward their arguments.
 */
package com.vmware.horizon.directory.ldap.exceptions;

import javax.annotation.Nonnull;

public class KerberosAuthenticationException extends AuthenticationException {

    public KerberosAuthenticationException(@Nonnull final String message,
                                           @Nonnull final Throwable throwable,
                                           @Nonnull final ExceptionType type,
                                           final Object... errorParams) {
        super(message, throwable, type, errorParams);
    }

    /**
     * The code passed here is what getErrorCode later returns; the four-argument constructor
     * leaves it null.
     */
    public KerberosAuthenticationException(@Nonnull final String message,
                                           @Nonnull final Throwable throwable,
                                           @Nonnull final ExceptionType type,
                                           final String errorCode,
                                           final Object... errorParams) {
        super(message, throwable, type, errorCode, errorParams);
    }
}
