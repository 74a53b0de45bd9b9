package com.vmware.horizon.messaging.exception;

import java.net.URI;

/**
 * The {@link ConsumerExistsException} is thrown when an attempt is made to create an consumer resource that already
 * exists.
 */
public class ConsumerExistsException extends MessagingException {

    public static final String MESSAGE_KEY = "consumer.exists";
    public static final String CALLBACK_URI_KEY = "callbackURI";
    /**
     * The key is destinationName, not destination as in the other messaging exceptions.
     * getStreamName reads it back.
     */
    public static final String DESTINATION_KEY = "destinationName";

    /**
     * Passes a null callback URI, the default-consumer case described on the full constructor.
     */
    public ConsumerExistsException(String destinationName) {
        this(null, destinationName, null);
    }
    public ConsumerExistsException(URI callbackURI, String destinationName) {
        this(callbackURI, destinationName, null);
    }

    /**
     * Constructor.
     *
     * @param callbackURI   The callback URI of the consumer that already exists. The could be {@code null} if this was
     *                      a default consumer.
     * @param destinationName The name of the stream on which the same consumer exists on.
     * @param cause         The cause of the exception
     */
    public ConsumerExistsException(URI callbackURI, String destinationName, Throwable cause) {
        super(MESSAGE_KEY, cause);

        // The URI object itself is stored, so getCallbackURI casts it back to URI.
        addParameter(CALLBACK_URI_KEY, callbackURI);
        addParameter(DESTINATION_KEY, destinationName);
    }

    public URI getCallbackURI() {
        return (URI) getParameters().get(CALLBACK_URI_KEY);
    }

    public String getStreamName() {
        return (String) getParameters().get(DESTINATION_KEY);
    }
}
