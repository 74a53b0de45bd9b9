package com.vmware.horizon.messaging.api;

import com.vmware.horizon.messaging.channel.CommunicationChannel;
import com.vmware.horizon.messaging.provider.model.MessagingState;
import com.vmware.horizon.messaging.provider.model.SubscriberHealthStatus;

import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The {@link MessageConsumer} class is the base class for all stream consumers.
 * <p>Objects of this class are used to observe streams and perform the consumer-specific behavior
 * when a stream message is received.</p>
 *
 * <p>Every {@link MessageConsumer} is bound to a stream and {@link MessageConsumer}s of
 * different types can be bound to the same stream.</p>
 */
public interface MessageConsumer {

    /**
     * Initializes the consumer and get it ready to consume messages.
     */
    public void initialize();

    /**
     * Starts the message consumer.
     */
    public void start();

    /**
     * Ensures that the message listener receives 1 message.
     */
    public void getOneMessage(@Nullable Long timeout);
    /**
     * Returns id name of consumer. An id in a streaming message provider
     *
     * @return consumer id
     */
    public String getId();

    /**
     * Returns the UUID used to uniquely identify this consumer.
     */
    public UUID getConsumerId();

    /**
     * Returns tenant id of consumer owner.
     *
     * @return tenant id
     */
    public String getTenantId();

    /**
     * Returns a destination name.
     *
     * @return destination name
     */
    public String getQueue();

    /**
     * Returns the communication channel used to send messages to the consumer if any.
     *
     * @return The communication channel used to send messages to the consumer
     */
    public CommunicationChannel getCommunicationChannel();

    /**
     * Returns a number of messages received since consumption process started.
     *
     * @return a number of messages received in total
     */
    public long getMessageCount();

    /**
     * Returns true if consumers listener still attached to stream in provider.
     *
     * @return if consumer is alive
     */
    public boolean isAlive();

    /**
     * Stops the consumption of messages and release any related resources.
     */
    public void shutdown();

    /**
     * Returns the current state of this consumer
     *
     * @return the current state
     */
    @Nonnull
    MessagingState getState();

    /**
     * Indicates if the consumer is connected to its underlying data source such as a stream.
     *
     * @return Returns true if it is connected, false if it is not.
     */
    public boolean isConnected();

    /**
     * Checks consumer health.
     *
     * @return the consumer health status
     */
    @Nonnull
    SubscriberHealthStatus checkHealth();
}
