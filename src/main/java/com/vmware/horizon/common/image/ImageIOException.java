/*
 * Reports an image read or write failure as an INTERNAL_SERVER_ERROR ServiceException. Its message
 * arguments are, in order, the image name, the expected ImageFormat and the cause's localized
 * message.
 */
package com.vmware.horizon.common.image;

import com.vmware.horizon.common.api.exception.ServiceException;

public class ImageIOException extends ServiceException {

    private static final long serialVersionUID = -1070893023093715626L;

    public ImageIOException(String imageName, ImageFormat expectedFormat, Throwable throwable) {
        // The throwable must be non-null, because getLocalizedMessage is called on it while the
        // super arguments are built.
        super(HttpStatus.INTERNAL_SERVER_ERROR,
                "image.io.exception",
                throwable,
                imageName,
                expectedFormat,
                throwable.getLocalizedMessage());
    }
}
