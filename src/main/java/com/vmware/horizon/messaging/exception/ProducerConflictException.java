/*
 * Signals that a producer for the given destination already exists. It keeps the tenant and
 * destination under private keys, which are read back only through the getters.
 */
package com.vmware.horizon.messaging.exception;

public class ProducerConflictException extends MessagingException {

    public static final String MESSAGE_KEY = "producer.exists";

    private static final String TENANT_ID_KEY = "tenant";
    private static final String DESTINATION_KEY = "destination";

    public ProducerConflictException(String tenantId, String destination) {
        this(tenantId, destination, null);
    }

    public ProducerConflictException(String tenantId, String destination, Throwable cause) {
        super(MESSAGE_KEY, cause);

        addParameter(TENANT_ID_KEY, tenantId);
        addParameter(DESTINATION_KEY, destination);
    }

    /**
     * The String cast is valid because the constructors store only String values under these keys.
     */
    public String getTenant() {
        return (String) getParameters().get(TENANT_ID_KEY);
    }

    public String getDestination() {
        return (String) getParameters().get(DESTINATION_KEY);
    }
}
