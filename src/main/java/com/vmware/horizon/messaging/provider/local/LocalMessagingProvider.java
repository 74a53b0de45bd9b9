/*
 * Runs messaging inside one JVM: a map from destination name to named in-memory queues, publishers
 * that add each message to every queue of their destination, and subscribers that poll their own
 * queue on whichever thread calls run. createMessageSubscriber derives the queue name and binds
 * the queue; a message sent to a destination with no queues is dropped. Delayed messages go
 * through a single daemon scheduler thread. closeConnection sets the shared closed flag. After
 * that, checkOpen throws, subscriber loops end after their current poll, and scheduled deliveries
 * that have not run yet are discarded.
 */
package com.vmware.horizon.messaging.provider.local;

import com.vmware.horizon.messaging.provider.MessageProcessor;
import com.vmware.horizon.messaging.provider.MessagePublisher;
import com.vmware.horizon.messaging.provider.MessageSubscriber;
import com.vmware.horizon.messaging.provider.MessagingProvider;
import com.vmware.horizon.messaging.provider.exception.MessagePublishingException;
import com.vmware.horizon.messaging.provider.exception.ProviderNotAvailableException;
import com.vmware.horizon.messaging.provider.exception.RecoverableMessageProcessingException;
import com.vmware.horizon.messaging.provider.model.DistributionModel;
import com.vmware.horizon.messaging.provider.model.MessagingConfig;
import com.vmware.horizon.messaging.provider.model.MessagingState;
import com.vmware.horizon.messaging.provider.model.ProviderHealthStatus;
import com.vmware.horizon.messaging.provider.model.PublisherHealthStatus;
import com.vmware.horizon.messaging.provider.model.SubscriberHealthStatus;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * The LOCAL messaging provider: destinations and queues held in this process. A destination exists
 * once a publisher or subscriber declares it; each subscriber reads a queue bound to it (WORK_QUEUE
 * subscribers of one queue name share it, PUB_SUB and TOPIC subscribers each get their own), and
 * a published message goes to every queue bound to its destination.
 */
@Component
public class LocalMessagingProvider implements MessagingProvider {
    private static final Logger logger = LoggerFactory.getLogger(LocalMessagingProvider.class);
    /**
     * Poll timeout used by run, so a loop notices shutdown or close within about 200 ms even when
     * no message arrives.
     */
    private static final long POLL_MILLIS = 200L;

    /**
     * Destination name to (queue name to queue); the inner maps are concurrent too, since
     * publishers, subscribers and removals can touch them from different threads.
     */
    private final Map<String, Map<String, BlockingQueue<Serializable>>> destinations = new ConcurrentHashMap<>();
    /**
     * A daemon thread does not keep the JVM alive just because delayed deliveries are still
     * pending.
     */
    private final ScheduledExecutorService delayedDelivery = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Local-Messaging-Delayed-Delivery");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Volatile, so publishers and subscriber loops on other threads see the close without locking.
     */
    private volatile boolean closed;

    @Nonnull
    @Override
    public <T extends Serializable> MessagePublisher<T> createMessagePublisher(@Nonnull MessagingConfig messagingConfig) {
        // Unlike subscriber creation there is no checkOpen here; the open check happens in the
        // publisher's initialize and publishMessage.
        declare(messagingConfig.getDestination());
        return new LocalPublisher<>(messagingConfig);
    }

    @Nonnull
    @Override
    public <T extends Serializable> MessageSubscriber<T> createMessageSubscriber(@Nonnull MessagingConfig messagingConfig,
                                                                              @Nonnull MessageProcessor<T> messageProcessor)
            throws ProviderNotAvailableException {
        checkOpen();
        String queueName = messagingConfig.getQueue();
        // Only a WORK_QUEUE subscriber with a queue name uses that name as is. Otherwise the
        // destination is put in front. Example, destination "events": WORK_QUEUE with queue "jobs"
        // gives "jobs"; PUB_SUB with queue "jobs" gives "events.jobs"; no queue and id "s1" gives
        // "events.s1".
        if (queueName == null || messagingConfig.getDistributionModel() != DistributionModel.WORK_QUEUE) {
            queueName = messagingConfig.getDestination() + "." + (queueName == null ? messagingConfig.getId() : queueName);
        }
        // computeIfAbsent gives a later subscriber with the same queue name the same queue object,
        // so those subscribers compete for its messages. Messages published before the queue
        // exists never reach it.
        BlockingQueue<Serializable> queue = declare(messagingConfig.getDestination())
                .computeIfAbsent(queueName, name -> new LinkedBlockingQueue<>());
        return new LocalSubscriber<>(messagingConfig, queueName, queue, messageProcessor);
    }

    @Override
    public boolean isDestinationAvailable(@Nonnull String libraryEventDestination) throws ProviderNotAvailableException {
        checkOpen();
        // True once any publisher or subscriber has declared the destination, even if no queue is
        // bound to it.
        return destinations.containsKey(libraryEventDestination);
    }

    @Override
    public void removeDestination(@Nonnull String libraryEventDestination) throws ProviderNotAvailableException {
        checkOpen();
        // Subscribers keep polling the queue objects they already hold but receive nothing new.
        // publishMessage then throws until a publisher's initialize declares the destination
        // again.
        destinations.remove(libraryEventDestination);
    }

    @Override
    public void removeQueue(@Nonnull String libraryEventQueue) throws ProviderNotAvailableException {
        checkOpen();
        // The name is removed under every destination; a subscriber holding that queue keeps its
        // reference.
        for (Map<String, BlockingQueue<Serializable>> queues : destinations.values()) {
            queues.remove(libraryEventQueue);
        }
    }

    @Nonnull
    @Override
    public ProviderHealthStatus checkHealth() {
        ProviderHealthStatus status = new ProviderHealthStatus();
        status.setHost("local");
        status.setState(getState());
        return status;
    }

    @Nonnull
    @Override
    public MessagingState getState() {
        return closed ? MessagingState.NOT_CONNECTED : MessagingState.CONNECTED;
    }

    @Override
    public boolean isConnected() {
        return !closed;
    }

    @PreDestroy
    @Override
    public void closeConnection() {
        // The flag is set first so loops and publishers stop. shutdownNow then interrupts a
        // delivery in progress and discards the scheduled ones.
        closed = true;
        delayedDelivery.shutdownNow();
    }

    private Map<String, BlockingQueue<Serializable>> declare(String destination) {
        // Idempotent: a second declare returns the existing queue map, and any queues already
        // bound to it are kept.
        return destinations.computeIfAbsent(destination, name -> new ConcurrentHashMap<>());
    }

    private void checkOpen() throws ProviderNotAvailableException {
        if (closed) {
            throw new ProviderNotAvailableException("Local messaging provider is closed", null);
        }
    }

    private void deliver(String destination, Serializable message) {
        Map<String, BlockingQueue<Serializable>> queues = destinations.get(destination);
        if (queues == null || queues.isEmpty()) {
            logger.debug("No queue bound to " + destination + ", message dropped");
            return;
        }
        // The same message object goes into every queue, so all subscribers of the destination
        // receive one shared instance.
        for (BlockingQueue<Serializable> queue : queues.values()) {
            // LinkedBlockingQueue is created without a capacity here, so add does not fail for
            // lack of space.
            queue.add(message);
        }
    }

    private class LocalPublisher<T extends Serializable> implements MessagePublisher<T> {
        private final MessagingConfig config;
        /**
         * Counts publishes that were accepted, including delayed ones not yet delivered and
         * messages dropped because no queue was bound.
         */
        private final AtomicLong count = new AtomicLong();
        private volatile boolean shutdown;

        LocalPublisher(MessagingConfig config) {
            this.config = config;
        }

        @Override
        public void initialize() throws ProviderNotAvailableException {
            checkOpen();
            // Declaring again lets a publisher whose destination was removed publish again.
            // Clearing shutdown undoes an earlier shutdown.
            declare(config.getDestination());
            shutdown = false;
        }

        @Override
        public void publishMessage(@Nonnull T message, long delay, @Nullable String messageKey)
                throws MessagePublishingException, ProviderNotAvailableException {
            checkOpen();
            if (shutdown) {
                throw new MessagePublishingException("Publisher " + config.getId() + " is shut down", null);
            }
            if (!destinations.containsKey(config.getDestination())) {
                throw new MessagePublishingException("Destination " + config.getDestination() + " was removed", null);
            }
            // A delay only counts when the config allows delayed delivery; otherwise the message
            // goes out at once. A delayed deliver looks up the destination when it runs, so a
            // destination removed in the meantime drops the message.
            if (delay > 0 && config.isAllowDelayedDelivery()) {
                delayedDelivery.schedule(() -> deliver(config.getDestination(), message), delay, TimeUnit.MILLISECONDS);
            } else {
                deliver(config.getDestination(), message);
            }
            count.incrementAndGet();
        }

        @Override
        public long getMessageCount() {
            return count.get();
        }

        @Nonnull
        @Override
        public PublisherHealthStatus checkHealth() {
            PublisherHealthStatus status = new PublisherHealthStatus();
            status.setDestination(config.getDestination());
            status.setMessageCount(count.get());
            status.setState(getState());
            return status;
        }

        @Override
        public void shutdown() {
            shutdown = true;
        }

        @Nonnull
        @Override
        public MessagingState getState() {
            return shutdown || closed ? MessagingState.NOT_CONNECTED : MessagingState.CONNECTED;
        }

        @Override
        public boolean isConnected() {
            return getState() == MessagingState.CONNECTED;
        }

        @Nonnull
        @Override
        public String getId() {
            return config.getId();
        }
    }

    private class LocalSubscriber<T extends Serializable> implements MessageSubscriber<T> {
        private final MessagingConfig config;
        private final String queueName;
        private final BlockingQueue<Serializable> queue;
        private final MessageProcessor<T> processor;
        private final AtomicLong count = new AtomicLong();
        private final AtomicLong errorsInARow = new AtomicLong();
        private volatile boolean running;
        private volatile Thread worker;

        LocalSubscriber(MessagingConfig config, String queueName, BlockingQueue<Serializable> queue, MessageProcessor<T> processor) {
            this.config = config;
            this.queueName = queueName;
            this.queue = queue;
            this.processor = processor;
        }

        @Override
        public void initialize() {
            running = true;
        }

        @Override
        public void run() {
            // Setting running here also undoes a shutdown that came before run started. worker
            // records the thread that shutdown(true) interrupts and isAlive checks.
            running = true;
            worker = Thread.currentThread();
            // The loop ends on shutdown, on close, or when an interrupt during a poll clears
            // running.
            while (running && !closed) {
                getOneMessage(POLL_MILLIS);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void getOneMessage(@Nullable Long timeout) {
            Serializable message;
            try {
                // A null timeout blocks in take until a message comes; with a timeout, poll
                // returns null when it expires.
                message = timeout == null ? queue.take() : queue.poll(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // The interrupt flag is restored for the caller, and clearing running ends the
                // loop in run.
                Thread.currentThread().interrupt();
                running = false;
                return;
            }
            if (message == null) {
                return;
            }
            try {
                processor.process((T) message);
                count.incrementAndGet();
                // A success resets the failure streak reported by checkHealth.
                errorsInARow.set(0);
            } catch (RecoverableMessageProcessingException e) {
                errorsInARow.incrementAndGet();
                logger.warn("Processing failed on " + queueName + ", message put back: " + e.getMessage());
                // The message goes to the tail, behind messages already waiting; errorsInARow
                // keeps rising while it keeps failing.
                queue.add(message);
            } catch (Exception e) {
                errorsInARow.incrementAndGet();
                logger.error("Processing failed on " + queueName + ", message dropped: " + e.getMessage(), e);
            }
        }

        @Override
        public long getMessageCount() {
            return count.get();
        }

        @Override
        public boolean isAlive() {
            // The volatile field is read once, so the null check and isAlive use the same thread.
            Thread thread = worker;
            return running && thread != null && thread.isAlive();
        }

        @Override
        public void shutdown(boolean force) {
            // Without force, the loop stops after its current poll (up to 200 ms in run). With
            // force, the interrupt makes a blocked take or poll return at once.
            running = false;
            Thread thread = worker;
            if (force && thread != null) {
                thread.interrupt();
            }
        }

        @Nonnull
        @Override
        public MessagingState getState() {
            // Close takes priority. After initialize or run, and until shutdown, the subscriber
            // reports CONNECTED.
            return closed ? MessagingState.NOT_CONNECTED : running ? MessagingState.CONNECTED : MessagingState.NOT_INITIALIZED;
        }

        @Override
        public boolean isConnected() {
            return getState() == MessagingState.CONNECTED;
        }

        @Nonnull
        @Override
        public SubscriberHealthStatus checkHealth() {
            SubscriberHealthStatus status = new SubscriberHealthStatus();
            status.setDestination(config.getDestination());
            status.setMessageCount(count.get());
            status.setErrorsInARow(errorsInARow.get());
            status.setState(getState());
            // Example: three messages in queue "events.s1" give "3 waiting on events.s1".
            status.setDetailedStatus(queue.size() + " waiting on " + queueName);
            return status;
        }

        @Nonnull
        @Override
        public MessageProcessor<T> getMessageProcessor() {
            return processor;
        }

        @Nonnull
        @Override
        public String getId() {
            return config.getId();
        }

        @Nonnull
        @Override
        public String getQueue() {
            return queueName;
        }
    }
}
