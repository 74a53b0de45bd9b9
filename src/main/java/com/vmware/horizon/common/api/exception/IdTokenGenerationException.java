package com.vmware.horizon.common.api.exception;

/**
 * Exception thrown when there's an error generating idtoken
 *
 */
public class IdTokenGenerationException extends TokenGenerationException {

    private static final String KEY = "internal.server.error.idtoken.generation";

    /**
     * Throw IdTokenGenerationException
     */
    public IdTokenGenerationException() {
        // Always the fixed id token key, with no cause or arguments.
        super(KEY);
    }
}
