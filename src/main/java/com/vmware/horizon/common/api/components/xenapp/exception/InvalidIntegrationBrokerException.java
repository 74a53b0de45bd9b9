/*
 * Reports an integration broker rejected as invalid, as a BAD_REQUEST service error under the
 * fixed KEY. Callers can add substitution parameters, and a leading Throwable argument becomes the
 * cause.
 */
package com.vmware.horizon.common.api.components.xenapp.exception;

import com.vmware.horizon.common.api.exception.ServiceException;

public class InvalidIntegrationBrokerException extends ServiceException {

	public static final String KEY = "invalid.integrationBroker";
    public InvalidIntegrationBrokerException(final Object...substParams) {
        super(HttpStatus.BAD_REQUEST, KEY, substParams);
    }

    public InvalidIntegrationBrokerException(final Throwable cause, final Object...substParams) {
        super(HttpStatus.BAD_REQUEST, KEY, cause, substParams);
    }

}
