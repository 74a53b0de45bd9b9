/*
 * Reports a failed desktop reset as an internal server error with a fixed message key.
 */
package com.vmware.horizon.common.api.components.view.exception;

import com.vmware.horizon.common.api.exception.InternalErrorException;

import javax.annotation.Nonnull;

public class UnableToResetDesktop extends InternalErrorException {
    private static final String KEY = "unable.resetDesktop";

    public UnableToResetDesktop( @Nonnull String errorMessage ) {
        // The caller's text becomes the only format argument for that key.
        super( KEY, errorMessage );
    }
}
