package com.vmware.horizon.cache.exception;

import com.vmware.horizon.exceptions.HorizonException;

/**
 * Exception class for cache.
 */
public class ObjectNotFoundException extends HorizonException {

    /** The MESSAGE_KEY. */
    public static final String MESSAGE_KEY = "cache.object.not.found";
    public static final String CACHE_KEY = "cache";
    public static final String ID_KEY = "id";

    /**
     * Constructor.
     *
     * @param cache - name of cache
     * @param id - object id
     */
    public ObjectNotFoundException(final String cache, final String id) {
      this(cache, id, null);
    }

    /**
     * Constructor.
     *
     * @param cause - cause for exception.
     * @param cache - name of cache
     * @param id - object id
     */
    public ObjectNotFoundException(final String cache, final String id, final Throwable cause) {
        // Checked, unlike CacheNotFoundException, so callers of getObject have to handle a miss.
        // The cache name and id are kept as message parameters for the text behind MESSAGE_KEY.
        super(MESSAGE_KEY, cause);
        addParameter(CACHE_KEY, cache);
        addParameter(ID_KEY, id);
    }

    /**
     * Get object ID.
     */
    public String getId() {
      // The cast holds because the constructor stores the id as a String.
      return (String) getParameters().get(ID_KEY);
    }

    /**
     * Get cache name.
     */
    public String getCache() {
      return (String) getParameters().get(CACHE_KEY);
    }
}
