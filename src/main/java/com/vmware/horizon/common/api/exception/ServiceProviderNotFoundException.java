/*
 * Specializes NotFoundException with a fixed key and always puts the service provider name first
 * among the message arguments.
 */
package com.vmware.horizon.common.api.exception;

import org.apache.commons.lang3.ArrayUtils;

public class ServiceProviderNotFoundException extends NotFoundException {

    private static final long serialVersionUID = 1L;
    public static final String KEY = "service.provider.not.found";

    public ServiceProviderNotFoundException(String serviceProviderName) {
        super(KEY, serviceProviderName);
    }

    public ServiceProviderNotFoundException(String serviceProviderName, Object... args) {
        // ArrayUtils.insert places the name at index 0, so ("p", 1, 2) yields arguments ["p", 1,
        // 2].
        super(KEY, ArrayUtils.insert(0, args, serviceProviderName));
    }
}
