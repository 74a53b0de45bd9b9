package com.vmware.horizon.exceptions;

import javax.annotation.Nullable;

/**
 * Abstract HorizonException base whose constructors hand a nullable key, and optionally a cause,
 * directly to the parent.
 */
public abstract class AbstractNotFoundException extends HorizonException {

    public AbstractNotFoundException(@Nullable final String key, @Nullable final Throwable cause) {
        super(key,cause);
    }

    public AbstractNotFoundException(@Nullable final String key) {
        super(key);
    }
}
