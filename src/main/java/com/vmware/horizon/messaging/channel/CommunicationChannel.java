package com.vmware.horizon.messaging.channel;

import com.vmware.horizon.messaging.channel.exception.ConsistentMessageDeliveryException;
import com.vmware.horizon.messaging.channel.exception.TemporaryMessageDeliveryException;

import javax.annotation.Nonnull;

/**
 * Channel capable of delivering messages to some another entity such as an http, wse or sort of feature capable
 * of deliver messages.
 */
public interface CommunicationChannel {

    /**
     * Deliver the provided message using this communication channel.
     * @param message The message to deliver.
     * @throws ConsistentMessageDeliveryException If an error was encountered delivering this message that is likely to result
     * in consistently failing message delivery to the post method. For example, an HTTP 404 (NOT FOUND) or HTTP 400 (BAD REQUEST).
     * @throws TemporaryMessageDeliveryException If an error was encountered delivering this message does not yield any conclusions
     * about the likely behavior for the delivery of future messages such as a 500 (SERVER ERROR).
     */
    void send(@Nonnull String message) throws ConsistentMessageDeliveryException,
            TemporaryMessageDeliveryException;
}
