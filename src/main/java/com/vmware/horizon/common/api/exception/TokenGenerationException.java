/*
 * Specializes InternalErrorException with either a default key or a key chosen by the caller plus
 * message arguments.
 */
package com.vmware.horizon.common.api.exception;

public class TokenGenerationException extends InternalErrorException {

    private static final String KEY = "internal.server.error.token.generation";

    public TokenGenerationException() {
        super(KEY);
    }

    public TokenGenerationException(String messageKey, Object... args) {
        super(messageKey, args);
    }
}
