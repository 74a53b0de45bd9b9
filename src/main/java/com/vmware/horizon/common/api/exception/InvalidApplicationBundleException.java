package com.vmware.horizon.common.api.exception;

/**
 * InvalidApplicationBundleException
 * Throws service exception when applicationBundleis invalid
 *
 */
public class InvalidApplicationBundleException extends ForbiddenException {

    private static final long serialVersionUID = -2727985493328463020L;
    public static final String KEY = "applicationBundle.invalid";


    /**
     * Invoked when the application Bundle is invalid
     */
    public InvalidApplicationBundleException() {
        // Takes no details, so every instance carries the same key and names no bundle.
        super(KEY);
    }
}
