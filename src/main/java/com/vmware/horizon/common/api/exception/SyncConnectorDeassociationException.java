/*
 * Builds a HorizonException under a fixed key, storing the connector id as parameter "id" and the
 * directory configuration id as parameter "directoryId". The two-argument constructor delegates to
 * the three-argument one with a null cause, so both parameters are always added in one place.
 */
package com.vmware.horizon.common.api.exception;

import com.vmware.horizon.exceptions.HorizonException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class SyncConnectorDeassociationException extends HorizonException {

    private static final String ID_KEY = "id";
    private static final String DIRECTORY_ID_KEY = "directoryId";
    public static final String MESSAGE_KEY = "cms.connector.deassociation.failed";

    public SyncConnectorDeassociationException(@Nonnull final String connectorId,
                                               @Nonnull final String directoryConfigId) {
        this(connectorId, directoryConfigId, null);
    }

    public SyncConnectorDeassociationException(@Nonnull final String connectorId,
                                               @Nonnull final String directoryConfigId,
                                               @Nullable final Throwable cause) {
        super(MESSAGE_KEY, cause);
        addParameter(ID_KEY, connectorId);
        addParameter(DIRECTORY_ID_KEY, directoryConfigId);
    }
}
