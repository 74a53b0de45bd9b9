/*
 * Reports a missing user store as a NOT_FOUND ServiceException under KEY, with or without the
 * looked-up value as its argument.
 */
package com.vmware.horizon.common.api.exception;

public class UserStoreNotFoundException extends ServiceException {

    private static final String KEY = "userstore.not.found";

    public UserStoreNotFoundException() {
        super(HttpStatus.NOT_FOUND, KEY);
    }

    public UserStoreNotFoundException(String userStoreValue) {
        super(HttpStatus.NOT_FOUND, KEY, userStoreValue);
    }

    /**
     * A single String argument matches the userStoreValue constructor instead, so a custom key
     * needs at least one argument after it.
     */
    public UserStoreNotFoundException(String key, Object... arguments) {
        super(HttpStatus.NOT_FOUND, key, arguments);
    }

}
