package com.vmware.horizon.common.utils.exceptions;

import com.vmware.horizon.exceptions.HorizonException;

/**
 * An exception to be thrown when a SAML artifact appears to be in some way mal formed
 * or otherwise broken.
 */
public class InvalidSamlArtifactException extends HorizonException {

    /**
     * key goes unchanged to HorizonException, and the second form also keeps the cause.
     */
    public InvalidSamlArtifactException(String key) {
        super(key);
    }

    public InvalidSamlArtifactException(String key, Throwable cause) {
        super(key, cause);
    }
}
