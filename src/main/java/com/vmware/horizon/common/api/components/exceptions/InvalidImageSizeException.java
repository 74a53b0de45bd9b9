package com.vmware.horizon.common.api.components.exceptions;

import com.vmware.horizon.common.api.exception.BadRequestException;

/*
 * Thrown to indicate images that are too small or big
 *
 */
public class InvalidImageSizeException extends BadRequestException {
    private static final long serialVersionUID = 6975813635685754077L;

    public static final String KEY = "invalid.image.too.small";

    public InvalidImageSizeException() {
        // Always uses the fixed KEY, with no size values attached.
        super(KEY);
    }
}
