/*
 * Raises INTERNAL_SERVER_ERROR ServiceExceptions, either with the fixed metadata-configuration key
 * and no arguments or with a key chosen by the caller plus format arguments.
 */
package com.vmware.horizon.common.api.exception;

public class ServiceProviderMetadataConfigurationException extends ServiceException {
    public final static String KEY = "service.provider.metadata.config.exception";

    public ServiceProviderMetadataConfigurationException() {
        super(HttpStatus.INTERNAL_SERVER_ERROR, KEY);
    }

    /**
     * @param messageKey message key
     * @param args       message arguments
     */
    public ServiceProviderMetadataConfigurationException(String messageKey, Object... args) {
        // The status stays INTERNAL_SERVER_ERROR even when the key is overridden.
        super(HttpStatus.INTERNAL_SERVER_ERROR, messageKey, args);
    }
}
