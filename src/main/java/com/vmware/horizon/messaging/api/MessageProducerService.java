package com.vmware.horizon.messaging.api;

import com.vmware.horizon.messaging.exception.DestinationNotFoundException;
import com.vmware.horizon.messaging.exception.InvalidMessageException;
import com.vmware.horizon.messaging.exception.MessagingNotAvailableException;
import com.vmware.horizon.messaging.exception.ProducerConflictException;
import com.vmware.horizon.messaging.exception.ProducerNotAvailableException;
import com.vmware.horizon.messaging.exception.PublishException;
import com.vmware.horizon.messaging.model.DestinationTO;
import com.vmware.horizon.messaging.model.MessageTO;
import com.vmware.horizon.messaging.model.ProducersHealthStatus;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Message producer service.
 */
public interface MessageProducerService {

    /**
     * Default prefix for all temporary destinations.
     */
    public static final String TEMP_DESTINATION_PREFIX = "responseV2-";

    /**
     * Initializes a message producer.
     *
     * @param id jobID
     * @param to destination for producer
     * @throws MessagingNotAvailableException The messaging provider is not available to be initialized with.
     * @throws ProducerConflictException      A producer to the specified destination already exists
     * @return the ID of the newly created producer
     */
    String addProducer(@Nullable String id, @Nonnull DestinationTO to) throws MessagingNotAvailableException,
            ProducerConflictException;

    /**
     * Removes a property publisher and closes all bound resources.
     *
     * @param id producer id
     */
    void removeProducer(@Nonnull String id) throws ProducerNotAvailableException;

    /**
     * Sends a message to the specified destination
     * <p>The destination must be present in the messaging provider for this to work.</p>
     *
     * @param tenantId         The tenant that is sending the message.
     * @param destinationName  The destination which the message is sent to.
     * @param message         The message to send.
     * @throws PublishException               The message could not be published.
     * @throws MessagingNotAvailableException The messaging provider is not available
     * @throws InvalidMessageException        The message to publish has errors such as zero values for timeout,
     *                                        first level request cache.
     * @throws ProducerNotAvailableException  - The producer doesn't exist
     * @throws DestinationNotFoundException   The destination does not exist in the message provider
     */
    void sendMessage(@Nullable String tenantId, @Nonnull String destinationName, @Nonnull MessageTO message) throws
            PublishException,
            MessagingNotAvailableException,
            InvalidMessageException,
            ProducerNotAvailableException,
            DestinationNotFoundException;

    /**
     * Sends a message to the specified destination
     * <p>The destination must be present in the messaging provider for this to work.</p>
     *
     * @param tenantId        The tenant that is sending the message.
     * @param destinationName The destination which the message is sent to.
     * @param message         The message to send.
     * @param deduplicate     True to use a producer with deduplication disabled.
     * @throws PublishException               The message could not be published.
     * @throws MessagingNotAvailableException The messaging provider is not available
     * @throws InvalidMessageException        The message to publish has errors
     * @throws ProducerNotAvailableException  - The producer doesn't exist
     * @throws DestinationNotFoundException   - Destination not found
     */
    void sendMessage(String tenantId, String destinationName, MessageTO message, boolean deduplicate) throws
            PublishException,
            MessagingNotAvailableException,
            InvalidMessageException,
            ProducerNotAvailableException,
            DestinationNotFoundException;

    /**
     * Sends a message to the specified destination
     * <p>The destination must be present in the messaging provider for this to work.</p>
     *
     * @param tenantId        The tenant that is sending the message.
     * @param destinationName The destination which the message is sent to.
     * @param message         The message to send.
     * @param producerId      The ID of the producer that sent the message
     * @param deduplicate     True to use a producer with deduplication disabled.
     * @throws PublishException               The message could not be published.
     * @throws MessagingNotAvailableException The messaging provider is not available
     * @throws InvalidMessageException        The message to publish has errors
     * @throws ProducerNotAvailableException  - The producer doesn't exist
     * @throws DestinationNotFoundException   - Destination not found
     */
    void sendMessage(String tenantId, String destinationName, MessageTO message, String producerId, boolean deduplicate) throws
            PublishException,
            MessagingNotAvailableException,
            InvalidMessageException,
            ProducerNotAvailableException,
            DestinationNotFoundException;

    /**
     * Sends a message to the specified destination then immediately waits for a response and returns that response.
     *
     * @param tenantId        The tenant that is sending the message.
     * @param destinationName The destination which the message is sent to.
     * @param message         The message to send
     * @param timeout         The timeout value, in ms, to wait for the response in milliseconds.
     * @return Returns the response message if one is provided within the timeout. If there isn't, {@code null}.
     * @throws PublishException               The message could not be published.
     * @throws MessagingNotAvailableException The message provider is not available.
     * @throws InvalidMessageException        The message is invalid.
     */
    @Nullable
    MessageTO sendSynchronousMessage(@Nonnull String tenantId,
            @Nonnull String destinationName,
            @Nonnull MessageTO message,
            long timeout)
            throws MessagingNotAvailableException, InvalidMessageException, PublishException;

    /**
     * Initializes all existing message producers.
     *
     * @throws MessagingNotAvailableException One or more of the producers could not be initialized.
     */
    void initializeProducers() throws MessagingNotAvailableException;

    /**
     * Removes producers which are no matching to any existing destination.
     */
    void removeExpiredProducers();

    /**
     * Check health of the service.
     *
     * @return the status of the service
     */
    ProducersHealthStatus checkHealth();

    /**
     * Stops the message producer service. After this method is called the service can no longer
     * be used to publish any messages.
     */
    public void stop();
}
