/*
 * Reports an invalid identity provider type as BAD_REQUEST, optionally naming the type id.
 */
package com.vmware.horizon.common.api.exception;

public class InvalidIdentityProviderType extends ServiceException {
    private static final String KEY = "invalid.idp.type";
    
    public InvalidIdentityProviderType() {
        super(HttpStatus.BAD_REQUEST, KEY);
    }
    
    public InvalidIdentityProviderType(final Integer id) {
        // A null id throws NullPointerException here; otherwise its text form becomes the message
        // argument.
        super(HttpStatus.BAD_REQUEST, KEY, id.toString());
    }

}
