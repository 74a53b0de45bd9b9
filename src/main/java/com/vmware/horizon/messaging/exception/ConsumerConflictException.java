/*
 * Messaging exception for a consumer that already exists in the message provider. It carries the
 * conflicting subscriber ID as its only parameter.
 */
package com.vmware.horizon.messaging.exception;

public class ConsumerConflictException extends MessagingException {
    public static final String MESSAGE_KEY = "consumer.conflict";

    /**
     * Private key, so callers read the value only through getConsumerUniqueId.
     */
    private static final String CONSUMER_UNIQUE_ID_KEY = "consumerUniqueId";

    public ConsumerConflictException(String subscriberId) {
        this(subscriberId, null);
    }

    public ConsumerConflictException(String subscriberId, Throwable cause) {
        super(MESSAGE_KEY, cause);

        addParameter(CONSUMER_UNIQUE_ID_KEY, subscriberId);
    }

    public String getConsumerUniqueId() {
        return (String) getParameters().get(CONSUMER_UNIQUE_ID_KEY);
    }
}
