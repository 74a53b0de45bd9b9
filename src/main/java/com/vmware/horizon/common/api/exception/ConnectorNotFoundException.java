package com.vmware.horizon.common.api.exception;

import com.vmware.horizon.exceptions.HorizonException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An exception thrown whenever the operation performed (as part of an API) on the connector is not found, probably because it is invalid.
 * 
 */
public class ConnectorNotFoundException extends HorizonException {
    /**
     * Every construction path stores its identifier under this one parameter name.
     */
    private static final String ID_KEY = "id";

    /**
     * Default key used by both public constructors.
     */
    public static final String MESSAGE_KEY = "cms.connector.not.found"; // NOSONAR
    public static final String DIRECTORY_CONNECTOR_NOTFOUND_KEY = "cms.directory.connector.not.found"; // NOSONAR
    public static final String IDP_NOTFOUND_KEY = "cms.idp.connector.not.found"; // NOSONAR

    /**
     * Constructs this exception with a specified connector id and no cause for such an error.
     * 
     * @param id the id of a connector causing an error
     */
    public ConnectorNotFoundException(@Nonnull String id) {
        // Resolves to the (String, Throwable) constructor, with no cause.
        this(id, null);
    }

    /**
     * Returns an instance of {@link ConnectorNotFoundException} with a corresponding directory-related message.
     * 
     * @param directoryConfigId the id of a directory config associated to a failed-on connector
     * @return exception instance with a corresponding error message
     */
    public static ConnectorNotFoundException aConnectorNotFoundForDirectoryException(String directoryConfigId) {
        final ConnectorNotFoundException connectorNotFoundException = new ConnectorNotFoundException(null, DIRECTORY_CONNECTOR_NOTFOUND_KEY);
        connectorNotFoundException.addParameter(ID_KEY, directoryConfigId);
        return connectorNotFoundException;
    }

    /**
     * Returns an instance of {@link ConnectorNotFoundException} with a corresponding identity-provider-related message.
     * 
     * @param idpName the id of an identity provider associated to a failed-on connector
     * @return exception instance with a corresponding error message
     */
    public static ConnectorNotFoundException aConnectorNotFoundForIdentityProviderException(String idpName) {
        final ConnectorNotFoundException connectorNotFoundException = new ConnectorNotFoundException(null, IDP_NOTFOUND_KEY);
        connectorNotFoundException.addParameter(ID_KEY, idpName);
        return connectorNotFoundException;
    }

    /**
     * Constructs this exception with a specified connector id and cause for such an error.
     * 
     * @param id the id of a connector causing an error
     */
    public ConnectorNotFoundException(@Nonnull String id, @Nullable Throwable cause) {
        // MESSAGE_KEY is fixed here, so every instance built through the public constructors uses it.
        super(MESSAGE_KEY, cause);
        addParameter(ID_KEY, id);
    }

    private ConnectorNotFoundException(@Nullable Throwable cause, @Nonnull String messageKey) {
        super(messageKey, cause);
    }
}
