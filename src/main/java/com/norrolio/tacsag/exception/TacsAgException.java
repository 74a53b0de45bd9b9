/*
 * Makes each protected MyOneLoginException constructor public by adding a matching constructor
 * that passes its arguments through unchanged, and also adds the code to the toString text.
 */
package com.norrolio.tacsag.exception;

import com.norrolio.saas.exception.MyOneLoginException;

public class TacsAgException extends MyOneLoginException {
    private static final long serialVersionUID = 1L;

    public TacsAgException(final int code) {
        super(code);
    }

    public TacsAgException(final int code, final Object[] args) {
        super(code, args);
    }

    public TacsAgException(final int code, final String msg) {
        super(code, msg);
    }

    public TacsAgException(final int code, final Object[] args,
            final String msg) {
        super(code, args, msg);
    }

    public TacsAgException(final String message) {
        super(message);
    }

    public TacsAgException(final Throwable cause) {
        super(cause);
    }

    public TacsAgException(final String message, final Throwable cause) {
        super(message, cause);
    }

    @Override
    public String toString() {
        // Builds on the parent's text, so the code shows twice: code 7 yields "...Status code
        // response is 7. (NorroLio errorCode=7)".
        return super.toString() + " (NorroLio errorCode=" + code + ")";
    }
}
