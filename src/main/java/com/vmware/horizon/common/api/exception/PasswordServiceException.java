/*
 * Builds a HorizonRuntimeException whose message is the key string held by a nested Message
 * constant. Callers therefore pick from a closed set of password failures instead of passing free
 * text, and may chain a cause.
 */
package com.vmware.horizon.common.api.exception;

import com.vmware.horizon.exceptions.HorizonRuntimeException;

public class PasswordServiceException extends HorizonRuntimeException {

    public PasswordServiceException(Message msg) {
        super(msg.getMessage());
    }


    public PasswordServiceException(Message msg, Throwable cause) {
        super(msg.getMessage(), cause);
    }


    public enum Message {
        SAVE_FAILED("password.policy.save.failed"),
        REMOVE_FAILED("password.policy.remove.failed"),
        HISTORY_SAVE_FAILED("password.history.save.failed"),
        POLICY_MISSING("password.policy.missing"),
        TEMP_PASSWORD_CREATE_FAILED("temp.password.create.failed");

        private String msg;

        Message(String msg) {
            this.msg = msg;
        }


        /**
         * This accessor is package-private, so only classes in this package can read the key
         * directly.
         */
        String getMessage() {
            return msg;
        }

    }
}
