/*
 * Reports an invalid federation configuration as a bad request, reusing BadRequestException's
 * key-and-arguments constructor.
 */
package com.vmware.horizon.common.api.exception;

public class InvalidFederationConfigurationException extends BadRequestException {
    public static final String KEY = "federation.configuration.invalid";

    /**
     * Passes the fixed key with an empty argument list.
     */
    public InvalidFederationConfigurationException() { super( KEY ); }

    public InvalidFederationConfigurationException(
            final String key,
            final Object ... args )
    {
        super( key, args );
    }
}
