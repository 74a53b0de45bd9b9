package com.vmware.horizon.common.api.components.exceptions;

import com.vmware.horizon.exceptions.HorizonException;

/**
 * Indicates multiple users were found in search query by user principal name
 *
 */
public class MultipleUsersFoundException extends HorizonException {
    public static final String MESSAGE_KEY = "multiple.users.found";

    public MultipleUsersFoundException() {
        // Only the message key is set. Nothing identifies which users matched.
        super(MESSAGE_KEY);
    }
}
