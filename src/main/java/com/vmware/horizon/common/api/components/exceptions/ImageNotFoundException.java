/*
 * Not-found exception for images; both constructors pass the fixed image.not.found key and the
 * caller's identifier, of any type, to the superclass, one also with a cause.
 */
package com.vmware.horizon.common.api.components.exceptions;

import com.vmware.horizon.common.api.exception.NotFoundException;

public class ImageNotFoundException extends NotFoundException {
    private static final long serialVersionUID = 6975813635685754077L;

    public static final String KEY = "image.not.found";

    public ImageNotFoundException(Object identifier) {
        super(KEY, identifier);
    }

    public ImageNotFoundException(Throwable cause, Object identifier) {
        super(KEY, cause, identifier);
    }
}
