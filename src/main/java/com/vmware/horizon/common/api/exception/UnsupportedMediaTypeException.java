/*
 * Reports an unsupported media type as a ServiceException with HttpStatus.UNSUPPORTED_MEDIA_TYPE.
 * The first two constructors always use KEY, and the last two take the key from the caller.
 */
package com.vmware.horizon.common.api.exception;

public class UnsupportedMediaTypeException extends ServiceException {

    private static final String KEY = "unsupported.media.type";

    public UnsupportedMediaTypeException(Object... arguments) {
        super(HttpStatus.UNSUPPORTED_MEDIA_TYPE, KEY, arguments);
    }

    public UnsupportedMediaTypeException(Throwable throwable, Object... arguments) {
        super(HttpStatus.UNSUPPORTED_MEDIA_TYPE, KEY, throwable, arguments);
    }

    /**
     * A call whose first argument is a String resolves here rather than to the Object...
     * constructor, so that String becomes the key and not an argument.
     */
    public UnsupportedMediaTypeException(String key, Object... arguments) {
        super(HttpStatus.UNSUPPORTED_MEDIA_TYPE, key, arguments);
    }

    public UnsupportedMediaTypeException(String key, Throwable throwable, Object... arguments) {
        super(HttpStatus.UNSUPPORTED_MEDIA_TYPE, key, throwable, arguments);
    }
}
