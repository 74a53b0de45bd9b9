/*
 * Builds a HorizonException with a fixed message key and stores the hostname as a named parameter.
 * The second constructor also chains a cause.
 */
package com.vmware.horizon.common.api.exception;

import com.vmware.horizon.exceptions.HorizonException;

public class MultipleConnectorInstancesFoundException extends HorizonException {

    public static final String MESSAGE_KEY = "multiple.connector.instances.found";
    public static final String CONNECTOR_INSTANCE_HOSTNAME = "connectorInstanceHostName";

    public MultipleConnectorInstancesFoundException(final String hostname) {
        // The cause is null here, so only the key goes up. The hostname is added after super
        // returns.
        super(MESSAGE_KEY, null);
        addParameter(CONNECTOR_INSTANCE_HOSTNAME, hostname);
    }

    public MultipleConnectorInstancesFoundException(final String hostName, final Throwable cause) {
        super(MESSAGE_KEY, cause);
        addParameter(CONNECTOR_INSTANCE_HOSTNAME, hostName);
    }
}
