package com.vmware.horizon.exceptions;

import javax.annotation.Nullable;

/**
 * Abstract HorizonException base whose constructors pass a nullable key, and optionally a cause,
 * straight to the parent.
 */
public abstract class AbstractForbiddenException extends HorizonException {

    public AbstractForbiddenException(@Nullable final String key, @Nullable final Throwable cause) {
        super(key, cause);
    }

    public AbstractForbiddenException(@Nullable final String key) {
        super(key);
    }

}
