/*
 * Reports a configuration problem with NOT_FOUND status for a UUID passed as the message argument;
 * the parameter named key is that UUID, not the message key, which comes from KEY or msgKey.
 */
package com.vmware.horizon.common.api.exception;

import java.util.UUID;

public class InvalidConfigurationException extends ServiceException {

    private static final String KEY = "invalid.configuration";

    public InvalidConfigurationException(final UUID key) {
        super(HttpStatus.NOT_FOUND, KEY, key);
    }

    public InvalidConfigurationException(final UUID key, final String msgKey) {
        super(HttpStatus.NOT_FOUND, msgKey, key);
    }

    public InvalidConfigurationException(final UUID key, final Throwable cause) {
        super(HttpStatus.NOT_FOUND, KEY, cause, key);
    }
}
