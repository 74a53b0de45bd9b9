/*
 * Kerberos-named connection failure whose two constructors forward unchanged to
 * ConnectionException.
 */
package com.vmware.horizon.directory.ldap.exceptions;

import javax.annotation.Nonnull;

public class KerberosConnectionException extends ConnectionException {

    public KerberosConnectionException(@Nonnull final String message,
                                       @Nonnull final Throwable throwable,
                                       @Nonnull final ExceptionType type,
                                       final Object... errorParams) {
        super(message, throwable, type, errorParams);
    }

    /**
     * Unlike DirectoryConnectionException, errorCode is marked non-null here. The annotation
     * documents that a code is expected, but nothing in the constructor checks it.
     */
    public KerberosConnectionException(@Nonnull final String message,
                                       @Nonnull final Throwable throwable,
                                       @Nonnull final ExceptionType type,
                                       @Nonnull final String errorCode,
                                       final Object... errorParams) {
        super(message, throwable, type, errorCode, errorParams);
    }
}
