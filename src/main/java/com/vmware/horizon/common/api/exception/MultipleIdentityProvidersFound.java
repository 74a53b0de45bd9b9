/*
 * Raises a ServiceException with BAD_REQUEST status and a fixed message key, and takes no
 * arguments.
 */
package com.vmware.horizon.common.api.exception;

public class MultipleIdentityProvidersFound extends ServiceException {

    private static final String MULTIPLE_IDP_KEY = "idp.multiple.exist";

    public MultipleIdentityProvidersFound() {
        super(HttpStatus.BAD_REQUEST, MULTIPLE_IDP_KEY);
    }
}
