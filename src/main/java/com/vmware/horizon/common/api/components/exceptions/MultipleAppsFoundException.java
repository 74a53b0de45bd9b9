package com.vmware.horizon.common.api.components.exceptions;

import com.vmware.horizon.exceptions.HorizonException;

/**
 * Indicates multiple applications were found in search query by application name
 *
 */
public class MultipleAppsFoundException extends HorizonException {
    public static final String MESSAGE_KEY = "multiple.apps.found";

    public MultipleAppsFoundException() {
        // Only the message key is set. Nothing identifies which applications matched.
        super(MESSAGE_KEY);
    }
}
