package com.vmware.horizon.messaging.provider;

import com.vmware.horizon.messaging.provider.exception.RecoverableMessageProcessingException;
import com.vmware.horizon.messaging.provider.exception.UnrecoverableMessageProcessingException;

import javax.annotation.Nonnull;

/**
 * Message processor faces business logic to process message.
 * 
 * @param <T> type of incoming message
 */
public interface MessageProcessor<T> {
    /**
     * Process message.
     * 
     * @param message message to process.
     * @throws RecoverableMessageProcessingException exception when message processed provides recoverable error.
     * @throws UnrecoverableMessageProcessingException exception when message processed provides un-recoverable error.
     */
    void process(@Nonnull T message) throws RecoverableMessageProcessingException, UnrecoverableMessageProcessingException;
}
