package com.vmware.horizon.common.api.exception;

/*
 * Exception thrown when there's an error generating JWT artifact
 *
 */
public class JWTArtifactGenerationException extends TokenGenerationException {

    private static final String KEY = "internal.server.error.jwt_artifact.generation";

    /**
     * Throw JWTArtifactGenerationException
     */
    public JWTArtifactGenerationException() {
        // Always the fixed artifact generation key, with no cause or arguments attached.
        super(KEY);
    }
}
