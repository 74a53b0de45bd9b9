/*
 * Reports a missing federation artifact through NotFoundException; only the no-argument
 * constructor uses KEY, while the other constructors take the caller's key, optionally with
 * message parameters and a cause.
 */
package com.vmware.horizon.common.api.exception;

public class FederationArtifactNotFoundException extends NotFoundException {

    public static final String KEY = "federationArtifact.not.found";

    public FederationArtifactNotFoundException() {
        super(KEY);
    }

    public FederationArtifactNotFoundException(String key) {
        super(key);
    }

    public FederationArtifactNotFoundException(String key, Object... params) {
        super(key, params);
    }

    public FederationArtifactNotFoundException(String key, Throwable t, Object... params) {
        super(key, t, params);
    }
}
