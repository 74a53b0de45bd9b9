package com.vmware.horizon.messaging.api;

import com.vmware.horizon.messaging.channel.CommunicationChannel;
import com.vmware.horizon.messaging.exception.CallbackUriConnectionException;
import com.vmware.horizon.messaging.exception.ConsumerConflictException;
import com.vmware.horizon.messaging.exception.ConsumerExistsException;
import com.vmware.horizon.messaging.exception.ConsumerNotFoundException;
import com.vmware.horizon.messaging.exception.DestinationNotFoundException;
import com.vmware.horizon.messaging.exception.InvalidConsumerException;
import com.vmware.horizon.messaging.exception.MessagingNotAvailableException;
import com.vmware.horizon.messaging.model.ConsumerTO;
import com.vmware.horizon.messaging.model.ConsumersHealthStatus;
import com.vmware.horizon.messaging.model.DestinationTO;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Message consumer registry (temporarily stream consumers only)
 */
public interface MessageConsumerService {

    /**
     * Returns a specific consumer resource on a tenant.
     *
     * @param tenant     The tenant ID of the tenant on which to return the consumer resource.
     * @param consumerId The ID of the consumer resource to return.
     * @return Returns the consumer resource that must be returned.
     * @throws ConsumerNotFoundException The consumer could not be found.
     */
    @Nonnull
    ConsumerTO getConsumer(@Nonnull String tenant, @Nonnull UUID consumerId) throws ConsumerNotFoundException;

    /**
     * Returns the list of consumer resources on a tenant.
     *
     * @param tenant The tenant ID on which to return the list of consumer resources.
     * @return The list of consumer resource on the specified tenant.
     */
    @Nonnull
    List<ConsumerTO> getConsumers(@Nonnull String tenant);

    /**
     * Creates a new consumer resource with the specified criteria
     *
     * @param tenant       The tenant ID of the tenant on which to create the consumer resource.
     * @param consumerResource The consumer resource to create.
     * @return Returns a consumer resource.
     * @throws ConsumerExistsException    The consumer resource already exists.
     * @throws InvalidConsumerException   The specified consumer criteria are invalid. See {@link #addInMemoryConsumer}.
     * @throws ConsumerConflictException  The same consumer already exists in the message provider.
     * @throws CallbackUriConnectionException Cannot connect to callback URI.
     */
    ConsumerTO addConsumer(@Nonnull String tenant, @Nonnull ConsumerTO consumerResource) throws
            ConsumerExistsException,
            InvalidConsumerException,
            ConsumerConflictException,
            MessagingNotAvailableException,
            CallbackUriConnectionException;

    /**
     * Creates a new in memory consumer in the context of the specified tenant, for the specified stream.
     * The consumer is functionally complete and ready to receive messages when this returns. It is not returned
     * until {@link MessageConsumer#initialize()} has been called.
     * <p>
     * <p>
     * See child interfaces such as {@link MessageConsumer}
     * <p>
     * If the consumer is being created for an HTTP callback, the following must also be true
     * <ul><li>the Auth Metadata must be set if the callback has any user-based authentication</li>
     * <li>The callbackURI must be set</li>
     * </ul>
     * </p>
     *
     * @param tenantId      tenant ID of the tenant to create the consumer in. This may be {@code null} for global
     *                      consumers.
     * @param consumerTO    The consumer resource
     * @param destinationTO The destination resource to attach to
     * @return the consumer
     * @throws ConsumerConflictException    The consumer already exists.
     * @throws MessagingNotAvailableException The messaging provider could not be reached to be initialized.
     * @throws InvalidConsumerException IFF a consumer callback with principal authentication has not principal
     */
    MessageConsumer addInMemoryConsumer(@Nullable String tenantId,
            @Nonnull ConsumerTO consumerTO,
            @Nonnull DestinationTO destinationTO) throws ConsumerConflictException, MessagingNotAvailableException;

    /**
     * Creates a new in memory consumer in the context of the specified tenant, for the specified stream.
     * The consumer is functionally complete and ready to receive messages when this returns. It is not returned
     * until {@link MessageConsumer#initialize()} has been called.
     * <p>
     * <p>If the consumer is being created for an HTTP callback, the following must also be true</p>
     * <ul><li>the Auth Metadata must be set if the callback has any user-based authentication</li>
     * <li>The callbackURI must be set</li>
     * </ul>
     *
     * @param tenantId       tenant ID of the tenant to create the consumer in. This may be {@code null} for global
     *                       consumers.
     * @param consumerTO     The consumer resource
     * @param destinationTO  The destination resource to attach to
     * @param selector A message selector to restrict messages delivered to this consumer
     * @return the consumer
     * @throws ConsumerConflictException    The consumer already exists.
     * @throws MessagingNotAvailableException The messaging provider could not be reached to be initialized.
     */
    MessageConsumer addInMemoryConsumer(@Nullable String tenantId,
            @Nonnull ConsumerTO consumerTO,
            @Nonnull DestinationTO destinationTO,
            @Nullable String selector) throws ConsumerConflictException, MessagingNotAvailableException;

    /**
     * Creates a new in memory consumer in the context of the specified tenant, for the specified stream.
     * <p>The consumer is functionally complete and ready to receive messages when this returns. It is not returned
     * until {@link MessageConsumer#initialize()} has been called.</p>
     * <p>
     * <p>If the consumer is being created for an HTTP callback, the following must also be true</p>
     * <ul><li>the Auth Metadata must be set if the callback has any user-based authentication</li>
     * <li>The callbackURI must be set</li>
     * </ul>
     *
     * @param tenant         The tenant to create the consumer in. This may be {@code null} for global consumers.
     * @param destinationName   The name of the stream that the consumer will bind to.
     * @param channel        The CommunicationChannel instance used to send messages to the consumer
     * @param selector A message selector to restrict messages delivered to this consumer
     * @return The consumer.
     * @throws ConsumerConflictException    The consumer already exists
     * @throws MessagingNotAvailableException The messaging provider could not be reached to be initialized.
     */
    MessageConsumer addInMemoryConsumer(String tenant, String destinationName, CommunicationChannel channel,
            String selector) throws ConsumerConflictException, DestinationNotFoundException,
            MessagingNotAvailableException;

    /**
     * Creates a new in memory consumer in the context of the specified tenant, for the specified stream.
     * <p>The consumer is functionally complete and ready to receive messages when this returns. It is not returned
     * until {@link MessageConsumer#initialize()} has been called.</p>
     * <p>
     * <p>If the consumer is being created for an HTTP callback, the following must also be true</p>
     * <ul><li>the Auth Metadata must be set if the callback has any user-based authentication</li>
     * <li>The callbackURI must be set</li>
     * </ul>
     *
     * @param tenant         The tenant to create the consumer in. This may be {@code null} for global consumers.
     * @param destinationName   The name of the stream that the consumer will bind to.
     * @param channel        The CommunicationChannel instance used to send messages to the consumer
     * @param selector       A message selector to restrict messages delivered to this consumer
     * @param consumerId     The ID that will be assigned to this consumer. Derived from the connection string if absent
     * @return The consumer.
     * @throws ConsumerConflictException    The consumer already exists
     * @throws MessagingNotAvailableException The messaging provider could not be reached to be initialized.
     */
    MessageConsumer addInMemoryConsumer(String tenant, String destinationName, CommunicationChannel channel,
            String selector,
            String consumerId) throws ConsumerConflictException, DestinationNotFoundException,
            MessagingNotAvailableException;

    /**
     * Creates a new in memory consumer in the context of the specified tenant, for the specified stream.
     * The consumer is functionally complete and ready to receive messages when this returns. It is not returned
     * until {@link MessageConsumer#initialize()} has been called.
     * <p>
     * <p>
     * See child interfaces such as {@link MessageConsumer}
     * <p>
     * If the consumer is being created for an HTTP callback, the following must also be true
     * <ul><li>the Auth Metadata must be set if the callback has any user-based authentication</li>
     * <li>The callbackURI must be set</li>
     * </ul>
     * </p>
     *
     * @param tenantId         tenant ID of the tenant to create the consumer in. This may be {@code null} for global
     *                         consumers.
     * @param consumerTO       The consumer resource
     * @param destinationTO    The destination resource to attach to
     * @param selector         The message selector to use to filter delivered messages
     * @param channel          The CommunicationChannel instance used to send messages to the consumer
     * @param consumerId       An optional ID to set on the consumer. Will be derived from a HTTP consumer connection
     *                         string if not set.
     * @return the consumer
     * @throws ConsumerConflictException    The consumer already exists.
     * @throws MessagingNotAvailableException The messaging provider could not be reached to be initialized.
     */
    MessageConsumer addInMemoryConsumer(@Nullable String tenantId,
            @Nonnull ConsumerTO consumerTO,
            @Nonnull DestinationTO destinationTO,
            @Nullable String selector,
            @Nonnull CommunicationChannel channel,
            @Nullable String consumerId) throws ConsumerConflictException, MessagingNotAvailableException;



    /**
     * Remove a consumer from a tenant.
     *
     * @param tenantId   The tenant on which the consumer to be removed exists.
     * @param consumerId The ID of the consumer to be removed
     * @throws ConsumerNotFoundException The consumer could not be found.
     */
    void removeConsumer(@Nonnull String tenantId, @Nonnull UUID consumerId) throws ConsumerNotFoundException;

    /**
     * Remove a consumer resource from the in-memory map serving as the local consumer cache.
     *
     * @param consumerId The ID of the consumer to remove.
     */
    void removeInMemoryConsumer(@Nonnull String consumerId) throws ConsumerNotFoundException;

    /**
     * Removes consumers that are no longer valid.
     */
    void removeExpiredConsumers();

    /**
     * Re-creates running consumers for all tenants
     *
     * @throws MessagingNotAvailableException The messaging provider is not available
     */
    void initializeConsumers(@Nonnull List<String> tenants) throws MessagingNotAvailableException;

    /**
     * Checks the consumer health status.
     *
     * @return THe consumers health status
     */
    ConsumersHealthStatus checkHealth();

    /**
     * Checks if there are consumers on the specified stream for the specified tenant
     *
     * @param tenant         The tenant to look on. This may be {@code null} for global consumers.
     * @param destinationName The stream to look for consumers of
     * @return Returns true if there are consumers on the stream.
     * @throws MessagingNotAvailableException The messaging provider could not be reached.
     */
    boolean hasConsumers(@Nullable String tenant, @Nonnull String destinationName) throws
            MessagingNotAvailableException, DestinationNotFoundException;

    /**
     * Return the HTTP consumer for the specified message provider stream reference
     *
     * @param callbackURI         The callback URI of the consumer to search for.
     * @param destinationName The name of the stream to search for the consumer on.
     * @return Returns the consumer if it is found.
     */
    @Nullable
    ConsumerTO getHttpConsumer(@Nonnull String callbackURI, @Nonnull String destinationName);

    /**
     * Retrieves a map of all the running consumers that are currently running on this vRAC instance.
     *
     * @return Map of running consumers keyed by their consumer ID.
     */
    @Nonnull
    Map<String, MessageConsumer> getLocalConsumers();

    /**
     * Sets the list of unmanaged destinations that need to be cleared up.
     *
     * @param destinations The names of the unmanaged destinations
     */
    void setUnmanagedDestinations(Set<String> destinations);

    /**
     * Stops the consumer service to allow quiescing its operations. After this is called some default behaviors
     * will be modified to expedite the shutdown of the consumer service.
     */
    void stop();
}
