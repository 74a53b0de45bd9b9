package com.norrolio.saas.exception;

import com.vmware.horizon.common.api.exception.ServiceException;

/**
 * Indicates that the value of an artifact does not have the form its type requires.
 *
 * HTTP 400 Bad Request
 * Error Key: <code>artifact.value.invalid</code>
 */
public class ArtifactValueException extends ServiceException {

    /**
     * @param artifactName the artifact whose value is refused
     * @param value the value refused
     */
    public ArtifactValueException(String artifactName, String value) {
        super(HttpStatus.BAD_REQUEST, "artifact.value.invalid", artifactName, value);
    }
}
