/*
 * ServiceException bound to HttpStatus.FORBIDDEN with the default key "forbidden". Two
 * constructors differ only in whether a String or a Throwable comes first.
 */
package com.vmware.horizon.common.api.exception;

public class ForbiddenException extends ServiceException {

    private static final long serialVersionUID = -8157728033790484821L;
    public static final String MESSAGE_KEY = "forbidden";


    public ForbiddenException() {
        super(HttpStatus.FORBIDDEN, MESSAGE_KEY);
    }

    /**
     * The cause-first form always uses the default key; only the args vary.
     */
    public ForbiddenException(final Throwable cause, final Object... args) {
        super(HttpStatus.FORBIDDEN, MESSAGE_KEY, cause, args);
    }

    public ForbiddenException(final String messageKey, final Object... args) {
        super(HttpStatus.FORBIDDEN, messageKey, args);
    }

    public ForbiddenException(final String messageKey, final Throwable cause, final Object... args) {
        super(HttpStatus.FORBIDDEN, messageKey, cause, args);
    }
}
