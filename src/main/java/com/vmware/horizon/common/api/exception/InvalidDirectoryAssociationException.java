/*
 * Reports an invalid directory association as a BadRequestException; there is no default key, so
 * callers always supply one.
 */
package com.vmware.horizon.common.api.exception;

/**
 * Invalid Directory Association exception.
 */
public class InvalidDirectoryAssociationException extends BadRequestException {

    public InvalidDirectoryAssociationException(final String key, final Object ... args) {
        super(key, args);
    }


}
