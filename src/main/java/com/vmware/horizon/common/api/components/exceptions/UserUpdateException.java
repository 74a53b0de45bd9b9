/*
 * Checked exception for a failed user update, recording user id and username as named parameters
 * under the user.update.error key.
 */
package com.vmware.horizon.common.api.components.exceptions;

import com.vmware.horizon.exceptions.HorizonException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An exception thrown if we encounter a problem updating a user.
 *
 */
public class UserUpdateException extends HorizonException {

    private static final String MESSAGE_KEY   = "user.update.error";
    private static final String KEY_USER_ID   = "userId";
    private static final String KEY_USER_NAME = "username";

    /**
     * Mind the argument order: username comes first here but after userId in the constructor it
     * delegates to.
     */
    public UserUpdateException(@Nonnull String username, @Nonnull String userId) {
        this(null, userId, username);
    }

    public UserUpdateException(@Nullable Throwable cause, @Nonnull String userId, @Nonnull String username) {
        super(MESSAGE_KEY, cause);

        addParameter(KEY_USER_ID, userId);
        addParameter(KEY_USER_NAME, username);
    }

    /**
     * Takes a custom key and adds no user parameters.
     */
    public UserUpdateException(@Nonnull String key, @Nullable Throwable cause) {
        super(key, cause);
    }
}
