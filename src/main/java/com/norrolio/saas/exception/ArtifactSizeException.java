package com.norrolio.saas.exception;

import com.vmware.horizon.common.api.exception.ServiceException;

/**
 * Indicates that the value of an artifact (an image, a setting) is larger than its column allows.
 *
 * HTTP 400 Bad Request
 * Error Key: <code>artifact.size.exceeded</code>
 */
public class ArtifactSizeException extends ServiceException {

    /**
     * @param artifactName the artifact whose value is too large
     * @param maxSize the largest size allowed
     */
    public ArtifactSizeException(String artifactName, long maxSize) {
        super(HttpStatus.BAD_REQUEST, "artifact.size.exceeded", artifactName, maxSize);
    }
}
