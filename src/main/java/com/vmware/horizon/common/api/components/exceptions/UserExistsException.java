package com.vmware.horizon.common.api.components.exceptions;

import com.vmware.horizon.exceptions.HorizonException;

/**
 * An exception thrown if a user attempts to create a user with a username that is already in use.
 *
 */
public class UserExistsException extends HorizonException {

    public static final String MESSAGE_KEY   = "user.already.exists";
    private static final String USER_NAME_KEY = "name";

    public UserExistsException(String userName) {
        this(userName, null);
    }

    public UserExistsException(String name, Throwable cause) {
        super(MESSAGE_KEY, cause);
        // Stored under "name"; getUserName returns exactly this value.
        addParameter(USER_NAME_KEY, name);
    }

    public String getUserName() {
        return (String)getParameters().get(USER_NAME_KEY);
    }

}
