package com.vmware.horizon.cache.exception;

import com.vmware.horizon.exceptions.HorizonRuntimeException;

/**
 * Unchecked counterpart of ObjectNotFoundException. The cache name is stored as a message
 * parameter under CACHE_KEY, and getCache reads it back from there.
 */
public class CacheNotFoundException extends HorizonRuntimeException {

    /** The MESSAGE_KEY. */
    public static final String MESSAGE_KEY = "cache.not.found";
    public static final String CACHE_KEY = "cache";

    /**
     * Constructor.
     *
     * @param cache - name of cache
     */
    public CacheNotFoundException(final String cache) {
      this(cache, null);
    }

    /**
     * Constructor.
     *
     * @param cache - name of cache
     * @param cause - cause for exception.
     */
    public CacheNotFoundException(final String cache, final Throwable cause) {
        super(MESSAGE_KEY, cause);
        addParameter(CACHE_KEY, cache);
    }

    /**
     * Get cache name.
     */
    public String getCache() {
      return (String) getParameters().get(CACHE_KEY);
    }
}
