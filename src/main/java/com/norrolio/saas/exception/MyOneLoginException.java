/*
 * Defines a deprecated checked exception that carries an integer status code, an optional array of
 * message arguments and a flag, true by default, saying whether raising it should trigger a
 * support email. Each constructor first chains to the message or cause form of Exception and then
 * assigns the code, args or flag. A constructor that takes no code therefore leaves code at 0.
 * Subclasses in other packages reach the protected constructors and fields directly.
 */
package com.norrolio.saas.exception;

@Deprecated
public class MyOneLoginException extends Exception {
    private static final long serialVersionUID = -6595011284656299155L;

    // Indicates whether an email to the appropriate support contacts is sent
    // when this exception is raised
    private boolean sendEmail = true;

    // Status Code
    protected int code;

    // Arbitrary Objects related to the Exception
    protected Object[] args;

    public int getCode() {
        return code;
    }

    /**
     * Derives the key from the status code as decimal text, so code 401 gives "401" and an
     * exception built without a code gives "0".
     */
    public String getMessageKey() {
        return String.valueOf(code);
    }

    public Object[] getArgs() {
        return args;
    }

    public void setArgs(Object... args) {
        this.args = args;
    }

    @Override
    public String toString() {
        // Appends a tab and the code to the standard class-and-message text, so code 500 makes it
        // end with "Status code response is 500."
        return super.toString() + "\tStatus code response is " + code + ".";
    }

    protected MyOneLoginException(int code) {
        this.code = code;
    }

    protected MyOneLoginException(String msg) {
        super(msg);
    }

    protected MyOneLoginException(Throwable cause) {
        super(cause);
    }

    protected MyOneLoginException(int code, Object[] args) {
        this.code = code;
        this.args = args;
    }

    protected MyOneLoginException(int code, Object[] args, String msg) {
        this(msg);
        this.code = code;
        this.args = args;
    }

    protected MyOneLoginException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public MyOneLoginException(int code, String msg) {
        this(msg);
        this.code = code;
    }

    public MyOneLoginException(int code, String msg, Throwable cause) {
        this(msg, cause);
        this.code = code;
    }

    public MyOneLoginException(int code, String msg, boolean sendEmail) {
        this(code, msg);
        this.setSendEmail(sendEmail);
    }

    public MyOneLoginException(int code, String msg, Throwable cause,
            boolean sendEmail) {
        this(code, msg, cause);
        this.setSendEmail(sendEmail);
    }

    /**
     * @param sendEmail
     *            the sendEmail to set
     */
    public void setSendEmail(boolean sendEmail) {
        this.sendEmail = sendEmail;
    }

    /**
     * @return the sendEmail
     */
    public boolean isSendEmail() {
        return sendEmail;
    }

}
