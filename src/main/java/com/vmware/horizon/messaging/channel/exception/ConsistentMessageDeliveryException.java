/*
 * Exception for a failed delivery through a communication channel that, by the
 * CommunicationChannel contract, is likely to keep failing for later messages. It stores a message
 * key and keeps the tenant and destination as named parameters.
 */
package com.vmware.horizon.messaging.channel.exception;

import com.vmware.horizon.exceptions.HorizonException;

public class ConsistentMessageDeliveryException extends HorizonException {

    public static final String COMMUNICATION_CHANNEL_UNAVAILABLE = "communication.channel.unavailable";
    public static final String MESSAGE_DELIVERY_FAILURE = "communication.channel.delivery.failure";

    public static final String TENANT_KEY = "tenant";
    public static final String DESTINATION_KEY = "destination";


    public ConsistentMessageDeliveryException(String msgKey, String tenant, String destination) {
        super(msgKey);
        addParameter(TENANT_KEY, tenant);
        addParameter(DESTINATION_KEY, destination);
    }

    /**
     * No tenant parameter is recorded here; use the four-argument form when the tenant is known.
     */
    public ConsistentMessageDeliveryException(String msgKey, String destination, Throwable cause) {
        super(msgKey, cause);
        addParameter(DESTINATION_KEY, destination);
    }

    public ConsistentMessageDeliveryException(String msgKey, String tenant, String destination, Throwable cause) {
        super(msgKey, cause);
        addParameter(TENANT_KEY, tenant);
        addParameter(DESTINATION_KEY, destination);
    }
}
