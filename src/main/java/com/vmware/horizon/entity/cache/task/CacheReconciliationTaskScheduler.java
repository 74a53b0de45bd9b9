package com.vmware.horizon.entity.cache.task;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.horizon.common.api.LockAcquisitionFailureCallbackHandler;
import com.vmware.horizon.common.api.LockProvider;
import com.vmware.horizon.entity.cache.CacheReconciler;
import com.vmware.horizon.entity.cache.EntityChangePublisher;
import com.vmware.horizon.entity.cache.ReconciliationTaskConfigurationService;

import java.util.Date;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Profile;
import org.springframework.scheduling.Trigger;
import org.springframework.scheduling.TriggerContext;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.stereotype.Component;
import org.springframework.util.ErrorHandler;

/**
 * This is the driver class for the Cache Reconciliation task. It is responsible for talking to the {@link ThreadPoolTaskScheduler}
 * framework to schedule the execution of the task.
 *
 * This is the L2 Cache reconciliation task that runs on a scheduled thread periodically.
 *
 * It uses a distributed lock (the {@code cacheReconciliationTaskLock} {@link LockProvider}) so that only one node runs
 * this task at any given time. If the lock cannot be re-acquired while the task is running, this is logged.
 *
 * The {@link CacheReconciler} bean does the actual work of reconciling discrepancies between the primary
 * and replica.
 *
 * This class only gets created if the {@code cloud} bean profile is flagged.
 *
 *
 * @see  EntityChangePublisherTaskScheduler
 */
@Component
@Profile("cloud")
public class CacheReconciliationTaskScheduler {

    private static final Logger log = LoggerFactory.getLogger(CacheReconciliationTaskScheduler.class);

    private static final String RECONCILE_TASK_PREFIX = "CacheReconciliationTask-";

    private final CacheReconciler cacheReconciler;

    private final ReconciliationTaskConfigurationService configuration;

    private final LockProvider lockProvider;

    private final LockAcquisitionFailureCallbackHandler lockAcquisitionFailureCallbackHandler;

    private final Trigger reconciliationTaskTrigger;

    private final ErrorHandler reconciliationTaskErrorHandler;

    @Autowired
    public CacheReconciliationTaskScheduler(CacheReconciler cacheReconciler,
                                            EntityChangePublisher entityChangePublisher,
                                            ReconciliationTaskConfigurationService reconciliationTaskConfigurationService,
                                            @Qualifier("cacheReconciliationTaskLock") LockProvider lockProvider) {

        this.cacheReconciler = cacheReconciler;
        this.configuration = reconciliationTaskConfigurationService;
        this.lockProvider = lockProvider;

        // Only logs. The reconcile already running carries on to the end.
        this.lockAcquisitionFailureCallbackHandler = new LockAcquisitionFailureCallbackHandler() {

            @Override
            public void onNotifyFailure() {
                log.info("Failed to re-acquire lock, will finish the current task but will not be able "
                        + "to run new tasks");
            }
        };

        // Fixed delay from the end of the last run, so a long reconciliation never overlaps the
        // next. Before any run has completed there is no completion time. The first run therefore
        // lands at now plus the delay, 15 minutes with the default.
        this.reconciliationTaskTrigger = new Trigger() {

            @Override
            public Date nextExecutionTime(TriggerContext triggerContext) {
                Date date = triggerContext.lastCompletionTime();

                long completionTime = date == null ? System.currentTimeMillis() : date.getTime();

                Date nextRunTime = new Date(completionTime + configuration.getReconciliationTaskExecutionDelayMillis());

                log.debug("Next run time for L2 Cache Reconciliation task : [{}]", nextRunTime);

                return nextRunTime;
            }
        };

        // A run that throws is handed to this handler, and the trigger still schedules the next
        // run.
        this.reconciliationTaskErrorHandler = new LoggingErrorHandler("CacheReconciliationTask");
    }

    @PostConstruct
    public void scheduleTasks() {
        ThreadPoolTaskScheduler singleNodeTaskScheduler = getThreadPoolTaskScheduler();

        singleNodeTaskScheduler.initialize();
        // One thread, so two reconciliation runs never execute at once on this node.
        singleNodeTaskScheduler.setPoolSize(1);
        singleNodeTaskScheduler.setThreadNamePrefix(RECONCILE_TASK_PREFIX);
        singleNodeTaskScheduler.setErrorHandler(reconciliationTaskErrorHandler);

        singleNodeTaskScheduler.schedule(new Runnable() {

            @Override
            public void run() {
                try {
                    // Only the node holding cacheReconciliationTaskLock reconciles. The others
                    // skip this run and try again at the next trigger time.
                    if (lockProvider.acquireLock(lockAcquisitionFailureCallbackHandler)) {
                        log.info("Acquired task lock on this node, running reconciliation task");
                        cacheReconciler.reconcileL2Cache();
                    } else {
                        log.debug("Did not acquire lock, not running reconciliation task on this node");
                    }
                } finally {
                    // In finally, so a reconcile that throws still gives up the lock before the
                    // next scheduled run.
                    lockProvider.releaseLock();
                }
            }
        }, reconciliationTaskTrigger);
    }

    /**
     * Package-private so tests can supply their own scheduler.
     */
    @VisibleForTesting
    ThreadPoolTaskScheduler getThreadPoolTaskScheduler() {
        return new ThreadPoolTaskScheduler();
    }
}
