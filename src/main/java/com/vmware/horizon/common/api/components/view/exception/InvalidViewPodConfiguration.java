/*
 * Bad-request service error under the invalid.viewPodConfig key, with or without a wrapped cause,
 * for View pod configuration that cannot be used.
 */
package com.vmware.horizon.common.api.components.view.exception;

import com.vmware.horizon.common.api.exception.ServiceException;

public class InvalidViewPodConfiguration extends ServiceException {
    private static final String KEY = "invalid.viewPodConfig";

    public InvalidViewPodConfiguration() {
        super(ServiceException.HttpStatus.BAD_REQUEST, KEY);
    }

    public InvalidViewPodConfiguration(Throwable cause) {
        super(ServiceException.HttpStatus.BAD_REQUEST, KEY, cause);
    }
}
