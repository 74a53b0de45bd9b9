/*
 * Reports a failed XenApp resource launch as an INTERNAL_SERVER_ERROR ServiceException. The caller
 * chooses the key, which gets the resource name as its only message argument and optionally a
 * cause.
 */
package com.vmware.horizon.common.api.exception;

public class XenAppResourceLaunchException extends ServiceException {

    public XenAppResourceLaunchException(String key, String resourceName) {
        super(HttpStatus.INTERNAL_SERVER_ERROR, key, resourceName);
    }

    public XenAppResourceLaunchException(String key, String resourceName, Throwable throwable) {
        super(HttpStatus.INTERNAL_SERVER_ERROR, key, throwable, resourceName);
    }
}
