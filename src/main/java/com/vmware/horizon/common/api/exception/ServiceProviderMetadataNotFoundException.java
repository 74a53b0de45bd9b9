/*
 * Specializes NotFoundException with five constructors: the default key alone or with a cause, and
 * a key supplied by the caller alone, with arguments, or with a cause and arguments.
 */
package com.vmware.horizon.common.api.exception;

public class ServiceProviderMetadataNotFoundException extends NotFoundException {

    public final static String KEY = "service.provider.metadata.not.found";

    public ServiceProviderMetadataNotFoundException() {
        super(KEY);
    }

    public ServiceProviderMetadataNotFoundException(Throwable e) {
        super(KEY, e);
    }

    /**
     * Java tries non-varargs overloads first, so a call with a single String resolves here and not
     * to the varargs constructor.
     */
    public ServiceProviderMetadataNotFoundException(String key) {
        super(key);
    }

    public ServiceProviderMetadataNotFoundException(String key, Object... args) {
        super(key, args);
    }

    public ServiceProviderMetadataNotFoundException(String key, Throwable e, Object... args) {
        super(key, e, args);
    }
}
