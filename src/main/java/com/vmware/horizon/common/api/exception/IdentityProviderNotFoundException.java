/*
 * Reports a missing identity provider with NOT_FOUND; the id constructor uses a key that carries
 * the id as its message argument, while the no-argument constructor uses a separate key without
 * arguments.
 */
package com.vmware.horizon.common.api.exception;

public class IdentityProviderNotFoundException extends ServiceException {
    private static final String KEY = "idp.not.found.with.id";
    private static final String IDP_NOT_FOUND_KEY = "idp.not.found";



    /**
     * NotFound exception for a given Idp.
     *
     *
     * @param id
     */
    public IdentityProviderNotFoundException(final String id) {
        super(HttpStatus.NOT_FOUND, KEY, id);
    }
    
    public IdentityProviderNotFoundException() {
        super(HttpStatus.NOT_FOUND, IDP_NOT_FOUND_KEY);
    }


}
