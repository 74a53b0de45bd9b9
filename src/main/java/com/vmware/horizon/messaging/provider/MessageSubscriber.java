package com.vmware.horizon.messaging.provider;

import com.vmware.horizon.messaging.provider.model.MessagingState;
import com.vmware.horizon.messaging.provider.model.SubscriberHealthStatus;

import java.io.Serializable;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Represents message listener.
 * @param <T> type of incoming message 
 */
public interface MessageSubscriber<T extends Serializable> extends Runnable {
    /**
     * Initialize subscriber.
     */
    void initialize();
    
    /**
     * Get single message from destination within some timeout.
     * @param timeout timeout, may be null
     */
    void getOneMessage(@Nullable Long timeout);
    
    /**
     * Get number of messages listener processed.
     * @return number of received messages
     */
    long getMessageCount();
    
    /**
     * Indicates listening status of subscriber.
     * @return true if subscriber listening, false otherwise.
     */
    boolean isAlive();
    
    /**
     * Shutdown subscriber.
     * @param force indicates whether shutdown subscriber even if it not idle.
     */
    void shutdown(boolean force);
    
    /**
     * Gets subscriber instance state.
     * @return subscriber instance state.
     */
    @Nonnull MessagingState getState();
    
    /**
     * Indicates whether subscriber connected.
     * @return true if subscriber connected, false otherwise.
     */
    boolean isConnected();
    
    /**
     * Gets health status of subscriber.
     * @return health status of subscriber.
     */
    @Nonnull SubscriberHealthStatus checkHealth();

    /**
     * @return Passed by argument message processor.
     */
    @Nonnull MessageProcessor<T> getMessageProcessor();

    /**
     * @return Subscriber identifier.
     */
    @Nonnull String getId();
    
    /**
     * Gets subscriber queue name.
     * @return queue name.
     */
    @Nonnull String getQueue();
}
