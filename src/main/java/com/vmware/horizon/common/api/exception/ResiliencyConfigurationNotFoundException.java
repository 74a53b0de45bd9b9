/*
 * Specializes NotFoundException with a fixed key and passes the requested configuration key as its
 * only message argument.
 */
package com.vmware.horizon.common.api.exception;

public class ResiliencyConfigurationNotFoundException extends NotFoundException {

    private static final long serialVersionUID = 1L;

    public static final String KEY = "resiliency.configuration.not.found";

    public ResiliencyConfigurationNotFoundException(String resiliencyConfigKey) {
        super(KEY, resiliencyConfigKey);
    }
}
