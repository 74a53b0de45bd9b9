package com.vmware.horizon.messaging.provider;

import com.vmware.horizon.messaging.provider.exception.MessagePublishingException;
import com.vmware.horizon.messaging.provider.exception.ProviderNotAvailableException;
import com.vmware.horizon.messaging.provider.model.MessagingState;
import com.vmware.horizon.messaging.provider.model.PublisherHealthStatus;

import java.io.Serializable;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Abstracts messaging publisher. 
 * 
 * @param <T> type of publishing messages. 
 */
public interface MessagePublisher<T extends Serializable> {
    /**
     * Initialize publisher.
     * 
     * @throws ProviderNotAvailableException if underlying resource is not available.
     */
    void initialize() throws ProviderNotAvailableException;
    
    /**
     * Publish message.
     * 
     * @param message message to publish
     * @param delay delivery delay
     * @param messageKey message key
     * @throws MessagePublishingException if messages can not be published.
     * @throws ProviderNotAvailableException if underlying resource is not available.
     */
    void publishMessage(@Nonnull T message, long delay, @Nullable String messageKey) throws MessagePublishingException, ProviderNotAvailableException;

    /**
     * Get publishing message count.
     * 
     * @return publishing message count
     */
    long getMessageCount();

    /**
     * Check and get health status of publisher.
     * 
     * @return publisher health status
     */
    @Nonnull PublisherHealthStatus checkHealth();

    /**
     * Shutdown publisher.
     */
    void shutdown();
    
    /**
     * Gets instance state.
     * @return publisher instance state.
     */
    @Nonnull MessagingState getState();
    
    /**
     * Indicates whether publisher connected.
     * @return true if publisher connected, false otherwise.
     */
    boolean isConnected();

    /**
     * @return Publisher id.
     */
    @Nonnull String getId();
}
