/*
 * Signals an image that cannot be read, carrying a numeric code and a message, with an optional
 * cause, all passed to the MyOneLoginException constructors.
 */
package com.vmware.horizon.common.utils.exceptions;

import com.norrolio.saas.exception.MyOneLoginException;

/**
 * Thrown when an image isn't in a readable format.
 */
public class BadImageException extends MyOneLoginException {
    
    public BadImageException(int code, String msg) {
        super(code, msg);
    }
    
    public BadImageException(int code, String msg, Throwable cause) {
        super(code, msg, cause);
    }


    public BadImageException(int code, String msg, boolean sendEmail) {
        super(code, msg, false);
    }
    
    public BadImageException(int code, String msg, Throwable cause, boolean sendEmail) {
        super(code, msg, cause, false);
    }
}
