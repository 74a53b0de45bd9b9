/*
 * Exception for a channel delivery failure that says nothing about later deliveries; it keeps the
 * destination as a parameter next to the cause.
 */
package com.vmware.horizon.messaging.channel.exception;

import com.vmware.horizon.exceptions.HorizonException;

public class TemporaryMessageDeliveryException extends HorizonException {

    private static final String DESTINATION_KEY = "destination";

    public TemporaryMessageDeliveryException(String msgKey, String destination, Throwable cause) {
        super(msgKey, cause);
        addParameter(DESTINATION_KEY, destination);
    }
}
