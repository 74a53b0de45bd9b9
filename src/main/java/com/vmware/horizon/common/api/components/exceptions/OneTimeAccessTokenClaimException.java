package com.vmware.horizon.common.api.components.exceptions;

import com.vmware.horizon.common.api.exception.ServiceException;

/**
 * Exception target for the case in which the creation of the one time access token claims map fails.
 *
 */
public class OneTimeAccessTokenClaimException extends ServiceException {
    public OneTimeAccessTokenClaimException(String messageKey) {
        // Always reported with HTTP 500, whatever the message key.
        super(HttpStatus.INTERNAL_SERVER_ERROR, messageKey);
    }
}
