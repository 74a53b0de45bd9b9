/*
 * Separates audit producers from storage. publish adds a document to an in-memory queue after
 * checking its size against the configured capacity. One daemon dispatcher thread, begun by start
 * and ended by stop, drains the queue in batches of up to 100 and waits up to 30 seconds for the
 * adapter's answer on each batch. Failed or timed-out batches are logged and not retried.
 * Documents still queued when stop runs remain in the queue.
 */
package com.vmware.vidm.audit.publish;

import com.vmware.vidm.audit.config.AuditConfiguration;
import com.vmware.vidm.audit.model.DocumentBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Queues audit documents and hands them, in batches, to the publisher adapter from one dispatcher
 * thread. While the queue holds the configured capacity, new documents are dropped.
 */
public class AuditEventPublisher {
    private static final Logger logger = LoggerFactory.getLogger(AuditEventPublisher.class);

    private static final int MAX_BATCH_SIZE = 100;
    private static final long POLL_INTERVAL_MILLIS = 1000L;
    private static final long PUBLISH_TIMEOUT_SECONDS = 30L;

    private final AuditEventPublisherAdapter adapter;
    private final AuditConfiguration configuration;
    /**
     * The queue has no bound of its own, so offer normally succeeds at once; the size check in
     * publish is what limits it.
     */
    private final LinkedBlockingQueue<DocumentBase> queue = new LinkedBlockingQueue<>();
    private volatile Thread dispatcher;
    /**
     * Volatile so the dispatcher loop sees stop's write without taking the lock.
     */
    private volatile boolean running;

    public AuditEventPublisher(@Nonnull AuditEventPublisherAdapter adapter, @Nonnull AuditConfiguration configuration) {
        this.adapter = adapter;
        this.configuration = configuration;
    }

    @PostConstruct
    public synchronized void start() {
        // Repeated start calls keep the single existing dispatcher.
        if (running) {
            return;
        }
        running = true;
        dispatcher = new Thread(this::dispatch, "Audit-Event-Publisher-Dispatcher");
        // A daemon thread does not keep the JVM running.
        dispatcher.setDaemon(true);
        dispatcher.start();
    }

    @PreDestroy
    public synchronized void stop() {
        running = false;
        if (dispatcher != null) {
            // Interrupting wakes a blocked poll or get, and the loop then returns through its
            // InterruptedException branch.
            dispatcher.interrupt();
        }
    }

    /**
     * Queues the document, waiting at most the given time for room.
     *
     * @return false when the document was dropped
     */
    public boolean publish(@Nonnull DocumentBase document, long timeout, @Nonnull TimeUnit unit) {
        // Example: with capacity 1000 and 1000 documents queued, the new document is dropped and
        // false is returned.
        if (queue.size() >= configuration.getPublisherQueueCapacity()) {
            logger.warn("Audit queue is full (" + queue.size() + "), dropping " + document.getBaseType());
            return false;
        }
        try {
            return queue.offer(document, timeout, unit);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    public Integer getQueueSize() {
        return queue.size();
    }

    public boolean isDispatcherAlive() {
        Thread thread = dispatcher;
        return thread != null && thread.isAlive();
    }

    private void dispatch() {
        while (running) {
            try {
                // The timed poll lets the loop re-check running about once a second even when
                // nothing arrives.
                DocumentBase first = queue.poll(POLL_INTERVAL_MILLIS, TimeUnit.MILLISECONDS);
                if (first == null) {
                    continue;
                }
                List<DocumentBase> batch = new ArrayList<>();
                batch.add(first);
                // Adds at most 99 more, so a batch never exceeds MAX_BATCH_SIZE.
                queue.drainTo(batch, MAX_BATCH_SIZE - 1);
                // A timeout or a failed future lands in the generic catch; the batch is logged
                // there and not sent again.
                Boolean sent = adapter.publish(batch).get(PUBLISH_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                if (!Boolean.TRUE.equals(sent)) {
                    logger.error("Failed to publish " + batch.size() + " audit documents");
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag before the thread ends.
                Thread.currentThread().interrupt();
                return;
            } catch (Exception e) {
                logger.error("Failed to publish audit documents: " + e.getMessage(), e);
            }
        }
    }
}
