package com.vmware.horizon.entity.cache.task;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.horizon.entity.cache.EntityChangePublisher;
import com.vmware.horizon.entity.cache.ReconciliationTaskConfigurationService;

import java.util.Date;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Profile;
import org.springframework.scheduling.Trigger;
import org.springframework.scheduling.TriggerContext;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.stereotype.Component;
import org.springframework.util.ErrorHandler;

/**
 * This is the driver class for the entity change publish task. It is responsible for talking
 * to the {@link ThreadPoolTaskScheduler} to schedule the execution of the task.
 *
 * Tied in very closely with {@link CacheReconciliationTaskScheduler} and is responsible for
 * scheduling the execution of {@link EntityChangePublisher} on a scheduler thread.
 *
 * The difference though from the cache reconciliation task is that this runs on every node,
 * without taking a distributed lock.
 *
 * The {@link EntityChangePublisher} is responsible for draining the blocking queue and writing to
 * the external cache.
 *
 * This class only gets created if the {@code cloud} bean profile is flagged.
 *
 */
@SuppressWarnings("deprecation")
@Component
@Profile("cloud")
public class EntityChangePublisherTaskScheduler {

    private static final Logger log = LoggerFactory.getLogger(CacheReconciliationTaskScheduler.class);

    private static final String PUBLISH_TASK_PREFIX = "EntityChangePublishTask-";

    private final EntityChangePublisher entityChangePublisher;

    private final ReconciliationTaskConfigurationService configuration;

    private final Trigger publishTaskTrigger;

    private final ErrorHandler publishTaskErrorHandler;

    @Autowired
    public EntityChangePublisherTaskScheduler(EntityChangePublisher entityChangePublisher,
            ReconciliationTaskConfigurationService reconciliationTaskConfigurationService) {

        this.entityChangePublisher = entityChangePublisher;
        this.configuration = reconciliationTaskConfigurationService;

        // Delay counts from the end of the previous publish, so runs never overlap. With the
        // 2-minute default the first run comes about 2 minutes after startup.
        this.publishTaskTrigger = new Trigger() {
            @Override
            public Date nextExecutionTime(TriggerContext triggerContext) {
                Date date = triggerContext.lastCompletionTime();
                long completionTime = date == null ? System.currentTimeMillis() : date.getTime();

                // The delay is re-read from global config each time, so a change applies from the
                // next run on.
                Date nextRunTime = new Date(completionTime + configuration.getEntityChangePublishDelayMillis());

                log.debug("Next run time for Entity Change Publish task : [{}]", nextRunTime);

                return nextRunTime;
            }
        };

        // publishDirtyEntities catches its own exceptions, so this handler only sees what escapes
        // that catch, such as Errors.
        this.publishTaskErrorHandler = new LoggingErrorHandler("EntityChangePublishTask");
    }

    @PostConstruct
    public void scheduleTasks() {

        ThreadPoolTaskScheduler multiNodeTaskScheduler = getThreadPoolTaskScheduler();

        multiNodeTaskScheduler.initialize();
        // One thread, so the publisher's failures map is touched by only one run at a time on this
        // node.
        multiNodeTaskScheduler.setPoolSize(1);
        multiNodeTaskScheduler.setThreadNamePrefix(PUBLISH_TASK_PREFIX);
        multiNodeTaskScheduler.setErrorHandler(publishTaskErrorHandler);

        multiNodeTaskScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                log.info("Running Entity change publish task for this node");
                // No lock: each node publishes the changes held in its own in-memory queue.
                entityChangePublisher.publishDirtyEntities();
                log.info("Finished running Entity change publish task for this node");
            }
        }, publishTaskTrigger);
    }

    /**
     * Package-private so tests can supply their own scheduler.
     */
    @VisibleForTesting
    ThreadPoolTaskScheduler getThreadPoolTaskScheduler() {
        return new ThreadPoolTaskScheduler();
    }
}
