/*
 * Turns user store update failures into a BadRequestException. The cause-only constructor uses
 * KEY, while the other forwards the caller's key and arguments.
 */
package com.vmware.horizon.common.api.exception;

public class UserStoreUpdateException extends BadRequestException {

    public static final String KEY = "userstore.update.failure";

    public UserStoreUpdateException(final String key, final Object... arguments) {
        super(key, arguments);
    }

    public UserStoreUpdateException(final Throwable throwable) {
        // Only a cause is given here, so the message always uses KEY.
        super(KEY, throwable);
    }

}
