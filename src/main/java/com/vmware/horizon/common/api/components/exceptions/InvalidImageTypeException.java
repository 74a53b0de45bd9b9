/*
 * Signals an unusable image type through the not-found exception family, passing the
 * invalid.image.type key and the caller's identifier, with or without a cause, to the superclass.
 */
package com.vmware.horizon.common.api.components.exceptions;

import com.vmware.horizon.common.api.exception.NotFoundException;

/*
 * Thrown to indicate an invalid image type
 *
 */
public class InvalidImageTypeException extends NotFoundException {
    private static final long serialVersionUID = 6975813635685754077L;

    public static final String KEY = "invalid.image.type";

    public InvalidImageTypeException(Object identifier) {
        super(KEY, identifier);
    }

    public InvalidImageTypeException(Throwable cause, Object identifier) {
        super(KEY, cause, identifier);
    }
}
