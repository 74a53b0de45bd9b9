package com.vmware.horizon.common.api.exception;

import com.vmware.horizon.exceptions.HorizonException;

import javax.annotation.Nonnull;

/**
 * An exception thrown when a connector instance is trying to join a domain that another instance is actively joined to.
 */
public class ConnectorInstanceDomainJoinConflictException extends HorizonException {

    /**
     * Parameter names read by the message for this key.
     */
    private static final String ID_KEY = "id";
    private static final String DOMAIN_KEY = "domainName";

    public static final String MESSAGE_KEY = "cms.connector.instance.domain.join.conflict"; // NOSONAR

    /**
     * Constructs this exception with a specified connector instance id and cause for such an error.
     *
     * @param connectorInstanceId the id of the connector instance causing an error
     * @param domainName          the name of the domain that is being joined to that isn't allowed
     */
    public ConnectorInstanceDomainJoinConflictException(@Nonnull String connectorInstanceId, @Nonnull String domainName) {
        // No cause is ever attached by this class.
        super(MESSAGE_KEY, null);
        // Both parameters are always set; @Nonnull declares neither may be null.
        addParameter(ID_KEY, connectorInstanceId);
        addParameter(DOMAIN_KEY, domainName);
    }
}
