/*
 * Walks an exception's cause chain and returns the first throwable that is an instance of the
 * given class, or null when none matches.
 */
package com.vmware.horizon.directory.ldap.util;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ExceptionUtil {

    private ExceptionUtil() {
    }

    @Nullable
    public static <T extends Throwable> T findCause(@Nonnull final Throwable originalException, @Nonnull final Class<T> targetCauseClass) {
        Throwable cause = originalException;
        while (cause != null) {

            // The starting exception is checked first, and subclasses of the target class also
            // match.
            if (targetCauseClass.isAssignableFrom(cause.getClass())) {
                return (T) cause;
            }

            final Throwable newCause = cause.getCause();
            // A throwable whose cause is itself ends the walk rather than looping forever.
            if (!cause.equals(newCause)) {
                cause = newCause;
            } else {
                cause = null;
            }
        }

        return null;
    }
}
