/*
 * Publishes messages through a messaging provider as the JSON of their MessageTO, keeping
 * publishers in a map keyed by producer id and finding the one for a destination by asking each
 * publisher's health status for its destination. A send qualifies the destination name with the
 * tenant, checks the stop flag and asks the provider whether the destination exists, then uses the
 * named producer or finds or creates one before publishing. A synchronous send subscribes to a
 * tenant-qualified temporary reply queue, sends the request with the bare reply name in its
 * replyTo property, and waits on the subscriber until a response arrives or the timeout passes,
 * removing the queue afterwards. Once stop has run, adds and sends fail with messaging.stopped.
 */
package com.vmware.horizon.messaging.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.horizon.messaging.api.MessageProducerService;
import com.vmware.horizon.messaging.exception.DestinationNotFoundException;
import com.vmware.horizon.messaging.exception.InvalidMessageException;
import com.vmware.horizon.messaging.exception.MessagingNotAvailableException;
import com.vmware.horizon.messaging.exception.ProducerConflictException;
import com.vmware.horizon.messaging.exception.ProducerNotAvailableException;
import com.vmware.horizon.messaging.exception.PublishException;
import com.vmware.horizon.messaging.model.DestinationTO;
import com.vmware.horizon.messaging.model.MessageTO;
import com.vmware.horizon.messaging.model.ProducersHealthStatus;
import com.vmware.horizon.messaging.provider.MessagePublisher;
import com.vmware.horizon.messaging.provider.MessageSubscriber;
import com.vmware.horizon.messaging.provider.MessagingProvider;
import com.vmware.horizon.messaging.provider.exception.MessagePublishingException;
import com.vmware.horizon.messaging.provider.exception.ProviderNotAvailableException;
import com.vmware.horizon.messaging.provider.model.DistributionModel;
import com.vmware.horizon.messaging.provider.model.MessagingConfig;
import com.vmware.horizon.messaging.provider.model.MessagingState;
import com.vmware.horizon.messaging.provider.model.PublisherHealthStatus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.PreDestroy;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The message producer service over a messaging provider: one publisher per destination, each
 * message sent as the JSON of its MessageTO. A tenant's destinations are named "tenant.name"; a
 * null tenant names a global destination. A synchronous send waits on a temporary destination
 * ("responseV2-" + id) named in the message's "replyTo" property.
 */
@Service("messageProducerService")
public class MessageProducerServiceImpl implements MessageProducerService {
    private static final Logger logger = LoggerFactory.getLogger(MessageProducerServiceImpl.class);

    /**
     * Property key under which sendSynchronousMessage stores the reply destination name, which is
     * the temporary prefix plus a random UUID without the tenant.
     */
    public static final String REPLY_TO = "replyTo";

    private final MessagingProvider provider;
    private final ObjectMapper objectMapper = new ObjectMapper();
    /**
     * Keyed by producer id (the MessagingConfig id), not by destination, so every lookup by
     * destination scans the values and calls checkHealth once per producer.
     */
    private final Map<String, MessagePublisher<String>> producers = new ConcurrentHashMap<>();
    /**
     * Set by stop and never cleared; it is volatile because checkRunning and checkHealth read it
     * without holding the lock.
     */
    private volatile boolean stopped;

    @Autowired
    public MessageProducerServiceImpl(@Nonnull MessagingProvider provider) {
        this.provider = provider;
    }

    /**
     * Synchronized, so the destination scan and the put form one step and two concurrent adds for
     * the same destination cannot both pass. A null id becomes a random UUID, and the returned id
     * is the map key. If initialize fails, the publisher is not stored and the caller gets
     * MessagingNotAvailableException.
     */
    @Override
    public synchronized String addProducer(@Nullable String id, @Nonnull DestinationTO to) throws MessagingNotAvailableException,
            ProducerConflictException {
        checkRunning(to.getName());
        for (MessagePublisher<String> producer : producers.values()) {
            if (producer.checkHealth().getDestination().equals(to.getName())) {
                throw new ProducerConflictException(null, to.getName());
            }
        }
        MessagingConfig config = new MessagingConfig();
        config.setId(id == null ? UUID.randomUUID().toString() : id);
        config.setDestination(to.getName());
        config.setDistributionModel(to.getDistributionModel());
        config.setDurable(to.isDurable());
        config.setExpiration(to.getExpiration());
        config.setDestinationAutoDelete(to.isAutoDelete());
        config.setAllowDelayedDelivery(to.isAllowDelayedDelivery());
        MessagePublisher<String> publisher = provider.createMessagePublisher(config);
        try {
            publisher.initialize();
        } catch (ProviderNotAvailableException e) {
            throw new MessagingNotAvailableException("messaging.not.available", to.getName(), e);
        }
        producers.put(config.getId(), publisher);
        return config.getId();
    }

    /**
     * The producer leaves the map before it shuts down, so no send can pick it afterwards. An
     * unknown id throws. There is no running check, so this still works after stop.
     */
    @Override
    public void removeProducer(@Nonnull String id) throws ProducerNotAvailableException {
        MessagePublisher<String> producer = producers.remove(id);
        if (producer == null) {
            throw new ProducerNotAvailableException(id);
        }
        producer.shutdown();
    }

    /**
     * The short forms pass no producer id, so the publisher is found or created by destination.
     */
    @Override
    public void sendMessage(@Nullable String tenantId, @Nonnull String destinationName, @Nonnull MessageTO message)
            throws PublishException, MessagingNotAvailableException, InvalidMessageException, ProducerNotAvailableException,
            DestinationNotFoundException {
        sendMessage(tenantId, destinationName, message, null, false);
    }

    @Override
    public void sendMessage(String tenantId, String destinationName, MessageTO message, boolean deduplicate)
            throws PublishException, MessagingNotAvailableException, InvalidMessageException, ProducerNotAvailableException,
            DestinationNotFoundException {
        sendMessage(tenantId, destinationName, message, null, deduplicate);
    }

    @Override
    public void sendMessage(String tenantId, String destinationName, MessageTO message, String producerId, boolean deduplicate)
            throws PublishException, MessagingNotAvailableException, InvalidMessageException, ProducerNotAvailableException,
            DestinationNotFoundException {
        // Validation sees the bare name, while the availability check uses the qualified one; for
        // example, tenant t1 and name events give t1.events.
        validate(destinationName, message);
        String destination = destinationOf(tenantId, destinationName);
        checkRunning(destination);
        try {
            // The provider must already know the destination: this method creates only a publisher
            // for it, never the destination itself.
            if (!provider.isDestinationAvailable(destination)) {
                throw new DestinationNotFoundException(destination);
            }
        } catch (ProviderNotAvailableException e) {
            throw new MessagingNotAvailableException("messaging.not.available", destination, e);
        }
        MessagePublisher<String> publisher;
        // A given producer id is used as is. Without one, an existing producer for the destination
        // is reused, or a new one is added with the message's expiration.
        if (producerId != null) {
            publisher = producers.get(producerId);
            if (publisher == null) {
                throw new ProducerNotAvailableException(producerId);
            }
        } else {
            publisher = producerFor(destination, message.getExpiration());
        }
        String body;
        try {
            body = objectMapper.writeValueAsString(message);
        } catch (JsonProcessingException e) {
            throw new InvalidMessageException("Message cannot be written as JSON", e);
        }
        try {
            // With deduplicate the id argument is null. Otherwise each send gets a fresh UUID, so
            // two sends of the same message carry different ids.
            publisher.publishMessage(body, 0L, deduplicate ? null : UUID.randomUUID().toString());
        } catch (MessagePublishingException e) {
            throw new PublishException(destination, e);
        } catch (ProviderNotAvailableException e) {
            throw new MessagingNotAvailableException("messaging.not.available", destination, e);
        }
    }

    @Nullable
    @Override
    public MessageTO sendSynchronousMessage(@Nonnull String tenantId, @Nonnull String destinationName, @Nonnull MessageTO message,
                                            long timeout) throws MessagingNotAvailableException, InvalidMessageException, PublishException {
        validate(destinationName, message);
        // The timeout is checked before subscribing, so a rejected call leaves nothing to clean
        // up.
        if (timeout <= 0) {
            throw new InvalidMessageException("Timeout must be positive: " + timeout, null);
        }
        String replyTo = TEMP_DESTINATION_PREFIX + UUID.randomUUID();
        // The queue holds one entry: the first response is kept, and offer returns false for any
        // later one, which is then dropped.
        BlockingQueue<String> responses = new ArrayBlockingQueue<>(1);
        MessagingConfig config = new MessagingConfig();
        config.setId(replyTo);
        // The reply queue is tenant-qualified like any destination, while the replyTo property set
        // below carries the bare name.
        config.setDestination(destinationOf(tenantId, replyTo));
        config.setDistributionModel(DistributionModel.WORK_QUEUE);
        config.setQueueAutoDelete(true);
        MessageSubscriber<String> subscriber;
        try {
            subscriber = provider.createMessageSubscriber(config, responses::offer);
        } catch (ProviderNotAvailableException e) {
            throw new MessagingNotAvailableException("messaging.not.available", config.getDestination(), e);
        }
        try {
            // Copies the caller's properties so that adding replyTo leaves the original message
            // unchanged; a null map starts empty.
            Map<String, String> properties = message.getProperties() == null ? new HashMap<>() : new HashMap<>(message.getProperties());
            properties.put(REPLY_TO, replyTo);
            MessageTO request = new MessageTO(message.getType(), message.getExpiration(), properties, message.getBody());
            request.setTimestamp(message.getTimestamp());
            sendMessage(tenantId, destinationName, request);
            long deadline = System.currentTimeMillis() + timeout;
            // Waits in slices of the remaining time. Math.max keeps each wait at least 1 ms when
            // the deadline is reached between the checks. Example: with a 3000 ms timeout, if the
            // first wait returns after 1200 ms without a message, the next wait is 1800 ms.
            while (responses.isEmpty() && System.currentTimeMillis() < deadline) {
                subscriber.getOneMessage(Math.max(1L, deadline - System.currentTimeMillis()));
            }
            String response = responses.poll();
            // A null result means no response arrived before the deadline.
            return response == null ? null : objectMapper.readValue(response, MessageTO.class);
        } catch (DestinationNotFoundException | ProducerNotAvailableException e) {
            throw new PublishException(destinationName, e);
        } catch (IOException e) {
            throw new InvalidMessageException("Response is not a message", e);
        } finally {
            subscriber.shutdown(true);
            try {
                provider.removeDestination(config.getDestination());
            } catch (ProviderNotAvailableException e) {
                logger.warn("Cannot remove " + config.getDestination() + ": " + e.getMessage());
            }
            removeProducersOf(config.getDestination());
        }
    }

    @Override
    public void initializeProducers() throws MessagingNotAvailableException {
        // Stops at the first failure, which leaves the remaining producers uninitialized.
        for (MessagePublisher<String> producer : producers.values()) {
            try {
                producer.initialize();
            } catch (ProviderNotAvailableException e) {
                throw new MessagingNotAvailableException("messaging.not.available", producer.getId(), e);
            }
        }
    }

    @Override
    public void removeExpiredProducers() {
        // The value iterator of a ConcurrentHashMap supports remove. A producer whose destination
        // the provider reports missing is shut down and dropped. If the provider cannot be
        // reached, the producer is kept and the failure is logged.
        for (Iterator<MessagePublisher<String>> it = producers.values().iterator(); it.hasNext(); ) {
            MessagePublisher<String> producer = it.next();
            try {
                if (!provider.isDestinationAvailable(producer.checkHealth().getDestination())) {
                    producer.shutdown();
                    it.remove();
                }
            } catch (ProviderNotAvailableException e) {
                logger.warn("Cannot check destination of producer " + producer.getId() + ": " + e.getMessage());
            }
        }
    }

    @Override
    public ProducersHealthStatus checkHealth() {
        Map<String, PublisherHealthStatus> statuses = new HashMap<>();
        // allOK is false once stopped or when any producer is not CONNECTED. With no producers and
        // no stop, it stays true with a count of 0.
        boolean allOK = !stopped;
        for (MessagePublisher<String> producer : producers.values()) {
            PublisherHealthStatus status = producer.checkHealth();
            statuses.put(producer.getId(), status);
            allOK &= status.getState() == MessagingState.CONNECTED;
        }
        return new ProducersHealthStatus(statuses.size(), statuses, allOK);
    }

    @PreDestroy
    @Override
    public void stop() {
        // The flag is set first, so new adds and sends fail while the existing producers shut
        // down.
        stopped = true;
        for (MessagePublisher<String> producer : producers.values()) {
            producer.shutdown();
        }
        producers.clear();
    }

    /**
     * This method is not synchronized. If another thread adds a producer for the same destination
     * between the scan and addProducer, the conflict exception triggers a rescan that finds that
     * producer. addProducer also applies the running check.
     */
    private MessagePublisher<String> producerFor(String destination, long expiration) throws MessagingNotAvailableException {
        for (MessagePublisher<String> producer : producers.values()) {
            if (producer.checkHealth().getDestination().equals(destination)) {
                return producer;
            }
        }
        try {
            return producers.get(addProducer(null, new DestinationTO(destination, "*/*", DistributionModel.PUB_SUB,
                                                                       expiration, false, false)));
        } catch (ProducerConflictException e) {
            return producerFor(destination, expiration);
        }
    }

    private void removeProducersOf(String destination) {
        // Removes through the live values view, calling checkHealth once per producer.
        producers.values().removeIf(producer -> destination.equals(producer.checkHealth().getDestination()));
    }

    private void validate(String destinationName, MessageTO message) throws InvalidMessageException {
        if (StringUtils.isBlank(destinationName)) {
            throw new InvalidMessageException("No destination given", null);
        }
        if (message == null || message.getBody() == null) {
            throw new InvalidMessageException("Message without body to " + destinationName, null);
        }
        // An expiration of zero passes; only a negative one is rejected.
        if (message.getExpiration() < 0) {
            throw new InvalidMessageException("Negative expiration " + message.getExpiration() + " of message to "
                                              + destinationName, null);
        }
    }

    private void checkRunning(String destination) throws MessagingNotAvailableException {
        if (stopped) {
            throw new MessagingNotAvailableException("messaging.stopped", destination);
        }
    }

    /**
     * For example, tenant t1 and name events give t1.events, while a null tenant leaves events
     * unchanged.
     */
    private static String destinationOf(@Nullable String tenantId, String destinationName) {
        return tenantId == null ? destinationName : tenantId + "." + destinationName;
    }
}
