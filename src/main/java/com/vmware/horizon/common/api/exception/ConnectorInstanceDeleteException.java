package com.vmware.horizon.common.api.exception;

import com.vmware.horizon.exceptions.HorizonException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An exception thrown whenever the deletion of a connector instance is not possible due to, basically, some dependency of other objects on connector instance.
 * 
 */
public class ConnectorInstanceDeleteException extends HorizonException {
    private static final String CONNECTOR_INSTANCE_ID_KEY = "connectorInstanceId";
    /**
     * The parameter name is "directoryConfigName", and it is set only by directoryAssociated.
     */
    private static final String DIRECTORY_CONFIG_ID_KEY = "directoryConfigName";

    public static final String DEFAULT_MESSAGE_KEY = "cms.cannot.delete.connector.instance"; // NOSONAR
    public static final String DIRECTORY_ASSOCIATED_MESSAGE_KEY = "cms.cannot.delete.connector.instance.directory.associated"; // NOSONAR

    /**
     * Constructs this exception with a specified connector instance id and no cause for such an error.
     * 
     * @param connectorInstanceId the id of a connector instance causing an error
     */
    public ConnectorInstanceDeleteException(@Nonnull String connectorInstanceId) {
        // The three-argument call avoids ambiguity. With two arguments, a literal null would match
        // both the (String, Throwable) and the (String, String) constructors and fail to compile.
        this(DEFAULT_MESSAGE_KEY, connectorInstanceId, null);
    }

    /**
     * Constructs this exception with a specified connector instance id and cause for such an error.
     * 
     * @param connectorInstanceId the id of a connector instance causing an error
     */
    public ConnectorInstanceDeleteException(@Nonnull String connectorInstanceId, @Nullable Throwable cause) {
        this(DEFAULT_MESSAGE_KEY, connectorInstanceId, cause);
    }

    /**
     * The first String is the message key and there is no cause. A caller passing (id, null) must
     * cast null to pick an overload.
     */
    public ConnectorInstanceDeleteException(@Nonnull String messageKey, @Nonnull String connectorInstanceId) {
        super(messageKey, null);
        addParameter(CONNECTOR_INSTANCE_ID_KEY, connectorInstanceId);
    }

    public ConnectorInstanceDeleteException(@Nonnull String messageKey, @Nonnull String connectorInstanceId, @Nullable Throwable cause) {
        // Every constructor funnels here or into the overload above, so the connector instance ID
        // parameter is always set.
        super(messageKey, cause);
        addParameter(CONNECTOR_INSTANCE_ID_KEY, connectorInstanceId);
    }

    /**
     * Returns an instance of {@link ConnectorInstanceDeleteException} with the default message for directory being associated to this connector instance.
     * 
     * @param connectorInstanceId the id of a connector instance causing an error
     * @param directoryConfigName the name of a directory being associated to this connector instance
     * @return exception instance with a corresponding error message
     */
    public static ConnectorInstanceDeleteException directoryAssociated(@Nonnull String connectorInstanceId, @Nonnull String directoryConfigName) {
        // The two-String constructor makes the directory-associated key the message key, with no
        // cause.
        final ConnectorInstanceDeleteException connectorInstanceDeleteException = new ConnectorInstanceDeleteException(DIRECTORY_ASSOCIATED_MESSAGE_KEY,
                connectorInstanceId);
        // Added after construction, so this exception carries both the instance ID and the
        // directory name.
        connectorInstanceDeleteException.addParameter(DIRECTORY_CONFIG_ID_KEY, directoryConfigName);
        return connectorInstanceDeleteException;
    }
}
