/*
 * Reports a rejected ICA artifact as a BAD_REQUEST service error under the fixed KEY, with
 * substitution parameters and an optional cause. A Throwable passed first selects the cause
 * constructor.
 */
package com.vmware.horizon.common.api.components.xenapp.exception;

import com.vmware.horizon.common.api.exception.ServiceException;

public class InvalidICAArtifactException extends ServiceException {

	public static final String KEY = "invalid.ica.artifact";
    public InvalidICAArtifactException(final Object...substParams) {
        super(HttpStatus.BAD_REQUEST, KEY, substParams);
    }

    public InvalidICAArtifactException(final Throwable cause, final Object...substParams) {
        super(HttpStatus.BAD_REQUEST, KEY, cause, substParams);
    }
}
