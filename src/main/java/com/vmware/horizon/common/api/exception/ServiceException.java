package com.vmware.horizon.common.api.exception;

import com.vmware.horizon.common.utils.Messages;

import java.util.Arrays;

/**
 * Base of the exceptions that are reported back to a REST client.
 * <p>
 * Each instance carries the HTTP status of the response, an I18N message key and the arguments
 * that fill the placeholders of the message for that key. The key doubles as the exception
 * message, so getMessage() returns the raw key; getLocalizedMessage() resolves it from the message
 * bundles. A key that is not in the dictionary is shown as it is, so plain text can be passed
 * instead of a key.
 */
public class ServiceException extends Exception {

    private static final long serialVersionUID = 4394162736541190853L;

    private static final Object[] NO_ARGS = new Object[0];

    /**
     * HTTP status reported for a ServiceException. Subclasses name the constants unqualified,
     * other classes as ServiceException.HttpStatus.
     */
    public enum HttpStatus {
        BAD_REQUEST(400),
        UNAUTHORIZED(401),
        FORBIDDEN(403),
        NOT_FOUND(404),
        METHOD_NOT_ALLOWED(405),
        CONFLICT(409),
        UNSUPPORTED_MEDIA_TYPE(415),
        UNPROCESSABLE_ENTITY(422),
        INTERNAL_SERVER_ERROR(500),
        SERVICE_UNAVAILABLE(503);

        private final int statusCode;

        HttpStatus(final int statusCode) {
            this.statusCode = statusCode;
        }

        /**
         * @return the numeric HTTP status code, e.g. 404 for NOT_FOUND
         */
        public int getStatusCode() {
            return statusCode;
        }
    }

    private final HttpStatus httpStatus;
    private final String messageKey;
    private final Object[] args;

    /**
     * Class constructor specifying status, message and parameters.
     *
     * @param httpStatus HTTP status reported to the client
     * @param messageKey I18N key for the error. If you don't use a key included in the dictionary,
     * you should just pass the message as a string.
     * @param args Parameters for the error message
     */
    public ServiceException(final HttpStatus httpStatus, final String messageKey, final Object... args) {
        this(httpStatus, messageKey, (Throwable) null, args);
    }

    /**
     * The cause comes before the varargs so that it is not absorbed into the argument array.
     *
     * @param httpStatus HTTP status reported to the client
     * @param messageKey I18N key for the error
     * @param cause the underlying failure, may be null
     * @param args Parameters for the error message
     */
    public ServiceException(final HttpStatus httpStatus, final String messageKey, final Throwable cause,
                            final Object... args) {
        super(messageKey, cause);
        // A missing status means the failure was not classified, which is a server error.
        this.httpStatus = httpStatus != null ? httpStatus : HttpStatus.INTERNAL_SERVER_ERROR;
        this.messageKey = messageKey;
        // The array is copied so later changes by the caller do not alter the message.
        this.args = args != null ? Arrays.copyOf(args, args.length) : NO_ARGS;
    }

    /**
     * @return the HTTP status reported to the client
     */
    public HttpStatus getHttpStatus() {
        return httpStatus;
    }

    /**
     * The message of the key in the message bundles, for the locale of the current thread, with
     * the arguments filled in. A key found in no bundle (or plain text passed instead of a key) is
     * returned as it is.
     */
    @Override
    public String getLocalizedMessage() {
        if (messageKey == null) {
            return null;
        }
        try {
            // Looked up in the main resources first, then in the error resources.
            final String message = Messages.getMessage(messageKey, args);
            final String unresolved = Messages.UNKNOWN_KEY_FIX + messageKey + Messages.UNKNOWN_KEY_FIX;
            if (message != null && !message.equals(unresolved)) {
                return message;
            }
        } catch (RuntimeException e) {
            // The bundles cannot be read here; the raw key is still a usable message.
        }
        return messageKey;
    }
}
