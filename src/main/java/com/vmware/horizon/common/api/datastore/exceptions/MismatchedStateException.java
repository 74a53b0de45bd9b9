/*
 * Checked exception whose four constructors mirror those of Exception, so callers and subclasses
 * such as InvalidIdException can supply any mix of message and cause.
 */
package com.vmware.horizon.common.api.datastore.exceptions;

public class MismatchedStateException extends Exception {

    public MismatchedStateException() {
        // Default constructor to allow inheriting this exception
    }

    public MismatchedStateException(String s) {
        super(s);
    }

    public MismatchedStateException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public MismatchedStateException(Throwable throwable) {
        super(throwable);
    }

}
