/*
 * Not-found exception for users; each constructor forwards the user.not.found key and an
 * identifier of any type, optionally with a cause, to the superclass.
 */
package com.vmware.horizon.common.api.components.exceptions;

import com.vmware.horizon.common.api.exception.NotFoundException;

public class UserNotFoundException extends NotFoundException {
    private static final long serialVersionUID = 6975813635685754077L;

    public static final String KEY = "user.not.found";

    public UserNotFoundException(Object identifier) {
        super(KEY, identifier);
    }

    public UserNotFoundException(Throwable cause, Object identifier) {
        super(KEY, cause, identifier);
    }
}
