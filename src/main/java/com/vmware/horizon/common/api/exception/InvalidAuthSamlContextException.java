/*
 * Reports an invalid SAML context for an authentication method as a BadRequestException,
 * forwarding any message arguments unchanged.
 */
package com.vmware.horizon.common.api.exception;

/**
 * Invalid Saml context exception.
 */
public class InvalidAuthSamlContextException extends BadRequestException {
    public static final String KEY = "authmethod.samlcontext.invalid";

    public InvalidAuthSamlContextException(Object...msgArgs) {
        super(KEY, msgArgs);
    }
}
