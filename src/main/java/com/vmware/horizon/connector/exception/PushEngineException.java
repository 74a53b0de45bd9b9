/*
 * Reports push engine failures with a numeric code and an optional error list, both rendered by
 * toString.
 */
package com.vmware.horizon.connector.exception;

import com.vmware.horizon.directory.BaseException;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PushEngineException extends BaseException {

    /**
     * Stays 0 when the cause-taking constructor is used; only the second constructor sets it.
     */
    private int code;

    /**
     * Null until setErrorList is called, and while null toString omits the error section.
     */
    private ErrorList errorList;

    public PushEngineException(@Nonnull String logMessage, @Nullable Throwable e, @Nonnull ExceptionType type, @Nullable Object... arguments) {
        super(logMessage, e, type, arguments);
    }

    /**
     * Takes a code in place of a cause and passes a null cause to BaseException.
     */
    public PushEngineException(@Nonnull String logMessage, final int code, @Nonnull ExceptionType type, @Nullable Object... arguments) {
        super(logMessage, null, type, arguments);
        this.code = code;
    }

    public int getCode() {
        return code;
    }


    public ErrorList getErrorList() {
        return errorList;
    }


    public void setErrorList(ErrorList errorList) {
        this.errorList = errorList;
    }


    @Override
    public String toString() {
        // Replaces Throwable's default text, so the log message and cause are left out. For code
        // 409 and one error with code E1, message m and parameter a=b, the result is "Code : 409 ;
        // Errors : Code : E1 :: Message : m :: Parameters : a - b , ***".
        StringBuilder errorMessageBuilder = new StringBuilder("Code : " + this.code);
        if (this.errorList != null) {
            errorMessageBuilder.append(" ; Errors : ");
            for (Error error: errorList.getErrors()) {
                errorMessageBuilder.append("Code : " + error.getCode())
                                   .append(" :: Message : " + error.getMessage())
                                   .append(" :: Parameters : ");
                // An error without parameters still gets the empty "Parameters : " label before
                // its "***" end marker.
                if (error.getParameters() != null) {
                    for (Map.Entry<String, String> entry : error.getParameters().entrySet()) {
                        errorMessageBuilder.append(entry.getKey())
                                           .append(" - ")
                                           .append(entry.getValue())
                                           .append(" , ");
                    }
                }
                errorMessageBuilder.append("***");
            }
        }
        return errorMessageBuilder.toString();
    }
}
