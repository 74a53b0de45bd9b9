package com.vmware.horizon.common.api.components.exceptions;

import com.vmware.horizon.common.api.exception.ForbiddenException;

/**
 * In case a call was made to transform claims but immutable claims is not enabled, this exception will be thrown.
 *
 */
public class ClaimTransformationNotEnabledException extends ForbiddenException {
    /**
     * The key and args are forwarded unchanged to ForbiddenException.
     */
    public ClaimTransformationNotEnabledException(String messageKey, Object... args) {
        super(messageKey, args);
    }
}
