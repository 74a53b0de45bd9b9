package com.vmware.horizon.common.api.exception;

/**
 * Exception to be thrown when no users are found.
 */
public class UsersNotAvailableException extends NotFoundException {

    private static final long serialVersionUID = -5907391437694643938L;

    public static final String KEY = "users.not.found";

    public UsersNotAvailableException() {
        super(KEY);
    }

}
