/*
 * Publish failure tied to a named connector. It uses the PublishException constructor that takes a
 * message key, passes its own key there, and adds the connector name as a second parameter next to
 * the destination that PublishException already records.
 */
package com.vmware.horizon.messaging.exception;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ConnectorPublishException extends PublishException {

    public static final String CONNECTOR = "connector";
    public static final String MESSAGE_KEY = "error.publish.connector";

    public ConnectorPublishException(@Nonnull String destination, @Nonnull String connector) {
        this(destination,
                connector,
                null);
    }

    public ConnectorPublishException(@Nonnull String destination,
            @Nonnull String connector,
            @Nullable Throwable cause) {
        super(MESSAGE_KEY, destination, cause);

        addParameter(CONNECTOR, connector);
        addParameter(KEY_DESTINATION, destination);
    }

    @Nonnull
    public String getConnector() {
        return (String) getParameters().get(CONNECTOR);
    }
}
