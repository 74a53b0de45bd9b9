/*
 * Builds a HorizonException that stores the service instance id under the parameter name "id". The
 * key is either the default, one supplied by the caller, or the default together with a chained
 * cause.
 */
package com.vmware.horizon.common.api.exception;

import com.vmware.horizon.exceptions.HorizonException;

public class ServiceInstanceDeletionException extends HorizonException {

    public static final String KEY = "cannot.delete.service.instance";
    public static final String PARAM = "id";

    /**
     * The caller's key replaces KEY, but the id still goes under PARAM.
     */
    public ServiceInstanceDeletionException(String key, String serviceInstanceId) {
        super(key);
        addParameter(PARAM, serviceInstanceId);
    }

    public ServiceInstanceDeletionException(String serviceInstanceId) {
        super(KEY);
        addParameter(PARAM, serviceInstanceId);
    }

    public ServiceInstanceDeletionException(String serviceInstanceId, Throwable cause) {
        super(KEY, cause);
        addParameter(PARAM, serviceInstanceId);
    }
}
