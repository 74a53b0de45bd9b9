/*
 * Raises a NOT_FOUND ServiceException with an inline message key and no arguments.
 */
package com.vmware.horizon.common.api.exception;

public class QuotaNotFoundException extends ServiceException {

    public QuotaNotFoundException() {
        super(HttpStatus.NOT_FOUND, "max.quota.not.set");
    }
}
