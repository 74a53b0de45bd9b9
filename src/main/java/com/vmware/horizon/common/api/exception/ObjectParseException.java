package com.vmware.horizon.common.api.exception;

/**
 * Both forms use the same key. The object name becomes the only message argument.
 */
public class ObjectParseException extends ServiceException {

    private static final long serialVersionUID = 2108276135510340574L;

    public static final String KEY = "object.parse.error";

    /**
     * ObjectParseException
     * @param cause root cause
     * @param objectName object name
     */
    public ObjectParseException(Throwable cause, String objectName) {
        // The default status is 500.
        super(HttpStatus.INTERNAL_SERVER_ERROR, KEY, cause, objectName);
    }

    /**
     * ObjectParseException
     *
     * @param statusCode
     *            the return statusCode
     *
     * @param cause
     *            root cause
     * @param objectName
     *            object name
     */
    public ObjectParseException(HttpStatus statusCode, Throwable cause, Object objectName) {
        // The caller chooses the status. The object name may be any Object here.
        super(statusCode, KEY, cause, objectName);
    }

}
