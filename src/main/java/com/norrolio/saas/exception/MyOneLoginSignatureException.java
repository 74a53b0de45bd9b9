/*
 * Subclass whose constructors all take a status code and a message, with an optional cause and
 * send-email flag, and pass code, message and cause straight to the parent.
 */
package com.norrolio.saas.exception;

public class MyOneLoginSignatureException extends MyOneLoginException {
    private static final long serialVersionUID = -6595011284656299155L;

    // Indicates whether an email to the appropriate support contacts is sent
    // when this exception is raised
    private boolean sendEmail = true;

    public MyOneLoginSignatureException(int code, String msg) {
        super(code, msg);
    }

    public MyOneLoginSignatureException(int code, String msg, Throwable cause) {
        super(code, msg, cause);
    }

    public MyOneLoginSignatureException(int code, String msg, boolean sendEmail) {
        super(code, msg);
        // Sets the flag through the inherited setter, after the parent constructor has stored the
        // code and message.
        this.setSendEmail(sendEmail);
    }

    public MyOneLoginSignatureException(int code, String msg, Throwable cause,
            boolean sendEmail) {
        super(code, msg, cause);
        this.setSendEmail(sendEmail);
    }
}
