/*
 * Wraps a failed XenApp API interaction as a BAD_REQUEST service error under the fixed KEY. It
 * takes substitution parameters, and a leading Throwable becomes the cause.
 */
package com.vmware.horizon.common.api.components.xenapp.exception;

import com.vmware.horizon.common.api.exception.ServiceException;

public class XenAppApiException extends ServiceException {

	public static final String KEY = "xenapp.api.error";
    public XenAppApiException(final Object...substParams) {
        super(HttpStatus.BAD_REQUEST, KEY, substParams);
    }

    public XenAppApiException(final Throwable cause, final Object...substParams) {
        super(HttpStatus.BAD_REQUEST, KEY, cause, substParams);
    }

}
