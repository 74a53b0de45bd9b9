package com.vmware.horizon.messaging.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.net.URI;
import java.util.UUID;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;

/**
 * Transport object used for carrying information between involved parties<br/>
 * Provides constructors to create consumers for different types of
 * communication channels
 * 
 */
public class ConsumerTO {
	/**
	 * The validation annotations only take effect when a javax.validation validator checks the
	 * object; the constructors themselves accept blank or null values.
	 */
	@NotBlank(message = "consumer.name.required")
	private String name;
	/**
	 * callbackURI and authMetadata are set only by the HTTP constructors and stay null for LOCAL
	 * and SOCKJS consumers.
	 */
	private URI callbackURI;
	private AuthMetadata authMetadata;
	@NotBlank(message = "destination.name.required")
	private String destinationName;
	@NotNull(message = "channel.type.required")
	private ChannelType channelType;
	/**
	 * consumerId and autoDelete are skipped by Jackson in both directions, so a consumer built
	 * from JSON always has a null id and autoDelete false.
	 */
	@JsonIgnore
	private UUID consumerId;
	@JsonIgnore
	private boolean autoDelete = false;

    /**
     * Create new instance for {@link ChannelType#LOCAL} communication - the
     * communication that is backed by in-memory queue.
     * 
     * @param destinationName
     *            The name of the destination, also used as the name of the
     *            consumer
     */
    public ConsumerTO(String destinationName) {
        // A LOCAL consumer takes the destination name as its own name, so the two fields always
        // hold the same string.
        this.name = destinationName;
        this.destinationName = destinationName;
        this.channelType = ChannelType.LOCAL;
    }

    /**
     * Create new instance for {@link ChannelType#SOCKJS} communication
     * 
     * @param name
     *            The name of the consumer
     * @param destinationName
     *            The name of the destination from which the consumer would
     *            receive messages
     */
    public ConsumerTO(String name, String destinationName) {
        this.name = name;
        this.destinationName = destinationName;
        this.channelType = ChannelType.SOCKJS;
    }

    /**
     * Create new instance for {@link ChannelType#SOCKJS} communication
     * 
     * @param consumerId
     *            The id of the consumer to be associated with the new instance
     * @param name
     *            The name of the consumer
     * @param destinationName
     *            The name of the destination from which the consumer would
     *            receive messages
     */
    public ConsumerTO(UUID consumerId, String name, String destinationName) {
        // Delegating here fixes channelType to SOCKJS before the id is added; the id is stored as
        // given, so it may still be null.
        this(name, destinationName);
        this.consumerId = consumerId;
    }

    /**
     * Create new instance for {@link ChannelType#HTTP} communication
     * 
     * @param name
     *            The name of the consumer
     * @param callbackURI
     *            The HTTP URI that would be called with messages
     * @param authMetadata
     *            The data to pass through when calling the HTTP callback
     *            service end-point
     * @param destinationName
     *            The name of the destination from which the consumer would
     *            receive messages
     */
    public ConsumerTO(String name, URI callbackURI, AuthMetadata authMetadata,
            String destinationName) {
        this.name = name;
        this.callbackURI = callbackURI;
        this.authMetadata = authMetadata;
        this.destinationName = destinationName;
        this.channelType = ChannelType.HTTP;
    }

    /**
     * Create new instance for {@link ChannelType#HTTP} communication
     * 
     * @param consumerId
     *            The id of the consumer to be associated with the new instance
     * @param name
     *            The name of the consumer
     * @param callbackURI
     *            The HTTP URI that would be called with messages
     * @param authMetadata
     *            The data to pass through when calling the HTTP callback
     *            service end-point
     * @param destinationName
     *            The name of the destination from which the consumer would
     *            receive messages
     */
    public ConsumerTO(UUID consumerId, String name, URI callbackURI,
            AuthMetadata authMetadata, String destinationName) {
        // Delegating fixes channelType to HTTP; only the id is added afterwards.
        this(name, callbackURI, authMetadata, destinationName);
        this.consumerId = consumerId;
    }

    /**
     * Create new instance for {@link ChannelType#SOCKJS} communication with
     * autoDelete flag
     * 
     * @param consumerId
     *            The id of the consumer to be associated with the new instance
     * @param name
     *            The name of the consumer
     * @param destinationName
     *            The name of the destination from which the consumer would
     *            receive messages
     * @param autoDeleteQueue
     *            The value of the autoDelete flag
     */
    public ConsumerTO(UUID consumerId, String name, String destinationName,
            boolean autoDeleteQueue) {
        this(consumerId, name, destinationName);
        // Apart from the setter, this is the only way autoDelete becomes true; every other
        // constructor leaves it false.
        setAutoDelete(autoDeleteQueue);
    }

    public String getName() {
        return name;
    }

    public URI getCallbackURI() {
        return callbackURI;
    }

    public AuthMetadata getAuthMetadata() {
        return authMetadata;
    }

    public UUID getConsumerId() {
        return consumerId;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public ChannelType getChannelType() {
        return channelType;
    }

    public boolean isAutoDelete() {
        return autoDelete;
    }

    public void setAutoDelete(boolean autoDelete) {
        this.autoDelete = autoDelete;
    }
}
