package com.vmware.horizon.messaging.provider;

import com.vmware.horizon.messaging.provider.exception.ProviderNotAvailableException;
import com.vmware.horizon.messaging.provider.model.MessagingConfig;
import com.vmware.horizon.messaging.provider.model.MessagingState;
import com.vmware.horizon.messaging.provider.model.ProviderHealthStatus;

import java.io.Serializable;

import javax.annotation.Nonnull;

/**
 * Creates publishers and subscribers from a MessagingConfig and manages destinations and queues.
 * Only createMessagePublisher declares no checked exception. Creating a subscriber and checking or
 * removing a destination or queue can throw ProviderNotAvailableException, so callers of those
 * must handle an unreachable provider. T is chosen per call, so one provider can hand out
 * publishers and subscribers for different Serializable message types.
 */
public interface MessagingProvider {
    
    /**
     * Creates message publisher for passed destination.
     * @param messagingConfig Publisher configuration.
     * @param <T> Message type.
     * @return Publisher.
     */
    @Nonnull
    <T extends Serializable> MessagePublisher<T> createMessagePublisher(@Nonnull MessagingConfig messagingConfig);

    /**
     * Creates consumer for passed destination.
     * @param messagingConfig Subscriber configuration.
     * @param messageProcessor Object to process messages.
     * @param <T> Message type.
     * @return Consumer.
     * @throws ProviderNotAvailableException If underlying resource is not reachable.
     */
    @Nonnull
    <T extends Serializable> MessageSubscriber<T> createMessageSubscriber(@Nonnull MessagingConfig messagingConfig, 
                                                                                     @Nonnull MessageProcessor<T> messageProcessor) 
                                                                                     throws ProviderNotAvailableException;

    /**
     * Indicates if passed destination is available.
     * @param libraryEventDestination Destination to resolve.
     * @return True if exists, false if not.
     */
    boolean isDestinationAvailable(@Nonnull String libraryEventDestination) throws ProviderNotAvailableException;

    /**
     * Remove passed destination, delete all published data.
     * @param libraryEventDestination Destination to remove.
     * @throws ProviderNotAvailableException If underlying resource is not reachable.
     */
    void removeDestination(@Nonnull String libraryEventDestination) throws ProviderNotAvailableException;

    /**
     * Removes passed queue, delete all published data.
     * @param libraryEventQueue Queue to remove.
     * @throws ProviderNotAvailableException If underlying resource is not reachable.
     */
    void removeQueue(@Nonnull String libraryEventQueue) throws ProviderNotAvailableException;
    
    /**
     * Gets provider health status.
     * @return Provider health status.
     */
    @Nonnull ProviderHealthStatus checkHealth();
    
    /**
     * Gets instance state.
     * @return Provider instance state.
     */
    @Nonnull MessagingState getState();
    
    /**
     * Indicates whether provider instance connected.
     * @return True if provider connected, false otherwise.
     */
    boolean isConnected();
    
    /**
     * Closes connection.
     */
    void closeConnection();
}
