package com.vmware.horizon.messaging.api;

import com.vmware.horizon.messaging.exception.MessagingNotAvailableException;
import com.vmware.horizon.messaging.exception.PublishException;
import com.vmware.horizon.messaging.provider.model.MessagingState;
import com.vmware.horizon.messaging.provider.model.PublisherHealthStatus;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The {@link MessageProducer} class is a generic message publisher that can use different
 * message providers (Kafka, Workspace One, JMS, etc).
 */
public interface MessageProducer {

    /**
     * Get a caller assigned identifier for the producer.
     * @return The caller assigned identifier
     */
    String getId();

    /**
     * Initialize the message producer that will deliver messages to external messaging providers.
     */
    public void initialize() throws MessagingNotAvailableException;

    /**
     * Publishes a message to the messaging provider.
     * @param messages The message to publish to a destination.
     * @throws PublishException An error occurred during publish.
     */
    public void publishMessage(@Nonnull String destination, long timeout, @Nullable String messages) throws
            PublishException, MessagingNotAvailableException;

    /**
     * Returns a number of messages sent since publishing process started.
     *
     * @return a number of messages sent
     */
    public long getMessageCount();

    /**
     * Returns producer health status.
     *
     * @return producer health status
     */
    PublisherHealthStatus checkHealth();

    /**
     * Stops the producer and release related resources.
     */
    public void shutdown();

    /**
     * Returns the current lifecycle state of the message producer.
     *
     * @return the current lifecycle state.
     */
    MessagingState getState();

    /**
     * Indicates if the producer is connected to its underlying data source such as a stream.
     * @return Returns true if it is connected, false if it is not.
     */
    boolean isConnected();
}
