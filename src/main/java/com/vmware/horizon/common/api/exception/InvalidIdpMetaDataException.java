/*
 * Reports invalid identity provider metadata as BAD_REQUEST with a fixed key, optionally keeping
 * the underlying cause, with no message arguments.
 */
package com.vmware.horizon.common.api.exception;

/**
 * Invalid IdP metadata exception.
 */
public class InvalidIdpMetaDataException extends ServiceException {

    private static final String KEY = "auth.invalid.idp.metadata";

    public InvalidIdpMetaDataException() {
        super(HttpStatus.BAD_REQUEST, KEY);
    }

    public InvalidIdpMetaDataException(Throwable cause) {
        super(HttpStatus.BAD_REQUEST, KEY, cause);
    }


}
