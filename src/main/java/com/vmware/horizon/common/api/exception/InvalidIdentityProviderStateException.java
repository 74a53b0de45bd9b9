/*
 * Signals an identity provider in an invalid state by raising HorizonException with a fixed
 * message key and no arguments.
 */
package com.vmware.horizon.common.api.exception;

import com.vmware.horizon.exceptions.HorizonException;

public class InvalidIdentityProviderStateException extends HorizonException {
    private static final String KEY = "invalid.idp.state";

    public InvalidIdentityProviderStateException() {
        super( KEY );
    }
}
