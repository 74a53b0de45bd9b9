/*
 * Implements a time-limited lock on a named entry through SyncTokenDataService. acquireLock
 * refuses while the database is read-only, then gets a lock instance for the hold duration in
 * milliseconds and tries to lock it. On success it replaces any previous keeper with a new
 * single-thread daemon scheduler that calls lock() again several times per hold period. The keeper
 * counts consecutive failures; at the configured maximum it notifies the client's callback and
 * shuts its scheduler down. releaseLock and close stop the keeper, and releaseLock also clears the
 * callback.
 */
package com.vmware.horizon.components.lock.provider;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.horizon.common.api.LockAcquisitionFailureCallbackHandler;
import com.vmware.horizon.common.api.LockProvider;
import com.vmware.horizon.common.api.datastore.SyncLockInstance;
import com.vmware.horizon.common.datastore.ReadOnlyService;
import com.vmware.horizon.datastore.impl.SyncTokenDataService;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.PreDestroy;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Provides lock functionality backed by the SyncToken table.
 */
@Component
@Scope(value = ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class SyncLockProvider implements LockProvider {
    private static final Logger log =  LoggerFactory.getLogger(SyncLockProvider.class);
    /**
     * Assigned to the callback field on release, so a keeper that still runs afterwards finds no
     * handler to notify.
     */
    @SuppressWarnings("NullableProblems")
    private static final LockAcquisitionFailureCallbackHandler RELEASE_CALLBACK_HANDLER = null;

    @VisibleForTesting
    static final String DEFAULT_NOTIFICATION_LOCK_NAME = "defaultNotificationLock";
    /**
     * Lock holding period.
     */
    @VisibleForTesting
    long lockHoldDurationMillis;
    /**
     * Used only to derive lockHoldDurationMillis and the keeper's delay and period.
     */
    private int lockHoldDurationInSeconds;
    /**
     * lockReacquireFrequency (integer) parameter states how many times the lock must be re-acquired per lock hold period
     */
    private int lockReacquireFrequency;
    /**
     * Number of consecutive lock acquisition failures after which the <code>LockProvider</code> client is
     * notified and the lock keeper is stopped.
     */
    private int maxLockFailedAttempts;
    /**
     * lockHolderDaemon spawned (initial delay)
     */
    private long lockHolderInitialDelay;
    /**
     * Seconds between keeper runs, always equal to lockHolderInitialDelay.
     */
    private long lockHolderExecutionFrequency;

    @Autowired
    private SyncTokenDataService syncTokenDataService;

    @Autowired
    private ReadOnlyService readOnlyService;

    /**
     * Name of the lock, defaults to <code>DEFAULT_NOTIFICATION_LOCK_NAME</code>.
     */
    private String lockName = DEFAULT_NOTIFICATION_LOCK_NAME;
    /**
     * SyncLockProvider lock, to lock by this provider.
     */
    private SyncLockInstance syncLockInstance;
    /**
     * Scheduler used for assigning lockHolder task once lock was obtained successfully for the provided lockName
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Lock holder on top of SyncLock provider lock to re-acquire the same at every execution frequency
     */
    private ScheduledFuture<?> lockHolderDaemon;
    /**
     * Optional callback interface implemented by the client, gets called based on <code>maxLockFailedAttempts</code>
     */
    private LockAcquisitionFailureCallbackHandler lockAcquisitionFailureCallbackHandler;

    /**
     * Constructor meant for tests.
     */
    @VisibleForTesting
    SyncLockProvider(int lockHoldDurationInSeconds, int lockReacquireFrequency, int maxLockFailedAttempts, @Nonnull String lockName) {
        // Validation runs before any field is set, so an instance with zero or negative settings
        // is never built.
        validateParameters(lockHoldDurationInSeconds, lockReacquireFrequency, maxLockFailedAttempts);
        this.lockHoldDurationInSeconds = lockHoldDurationInSeconds;
        this.lockReacquireFrequency = lockReacquireFrequency;
        this.maxLockFailedAttempts = maxLockFailedAttempts;
        this.lockName = lockName;
        // The 1000L literal makes this a long multiplication, so large second counts do not
        // overflow int.
        this.lockHoldDurationMillis = lockHoldDurationInSeconds * 1000L;
        // Integer division, e.g. 30 seconds with frequency 4 gives 7, so the first re-lock runs
        // after 7 seconds and then every 7. validateParameters ensures the result is at least 1,
        // which scheduleAtFixedRate needs as a positive period.
        this.lockHolderInitialDelay = lockHoldDurationInSeconds / lockReacquireFrequency;
        this.lockHolderExecutionFrequency = this.lockHolderInitialDelay;
    }

    @PreDestroy
    public void close() {
        log.debug("Shutting down the SyncLockProvider for lock {}.", this.lockName);
        // Passes the current future; stopLockKeeperDaemon also shuts down the executor that holds
        // it.
        stopLockKeeperDaemon(lockHolderDaemon);
    }

    @Override
    public boolean acquireLock(final LockAcquisitionFailureCallbackHandler lockAcquisitionFailureCallbackHandler) {
        // Checked before any datastore call, so no lock attempt is made against a read-only
        // database.
        if (readOnlyService.isDatabaseReadOnly()) {
            log.debug("Database is in read-only so cannot aquire a lock");
            return false;
        }

        if (!canObtainSyncLock()) {
            return false;
        }
        // Stored only after a successful lock, so a failed attempt leaves the earlier handler in
        // place.
        this.lockAcquisitionFailureCallbackHandler = lockAcquisitionFailureCallbackHandler;
        // Cancels the previous keeper and shuts down its executor, so repeated acquisitions never
        // leave two keepers running. A shut-down executor cannot take new tasks, which is why a
        // fresh one is created next.
        stopLockKeeperDaemon(this.lockHolderDaemon);
        /* Keep re-acquiring the lock periodically while it is held by this provider instance. */
        scheduledExecutorService = createScheduledThreadPoolExecutor(new BasicThreadFactory.Builder().daemon(true).namingPattern(lockName + ".LockKeeper.%s").build());
        this.lockHolderDaemon = startLockKeeperDaemon();
        return true;
    }

    @Override
    public void releaseLock() {
        stopLockKeeperDaemon(this.lockHolderDaemon);
        // With the handler cleared, the keeper's failure path skips notification.
        lockAcquisitionFailureCallbackHandler = RELEASE_CALLBACK_HANDLER;
    }

    @VisibleForTesting
    ScheduledExecutorService createScheduledThreadPoolExecutor(BasicThreadFactory basicThreadFactory) {
        // One thread, so keeper runs never execute concurrently.
        return Executors.newScheduledThreadPool(1, basicThreadFactory);
    }

    private void validateParameters(int lockHoldDurationInSeconds, int lockReacquireFrequency, int maxLockFailedAttempts) {
        if (lockHoldDurationInSeconds <= 0 || lockReacquireFrequency <= 0 || maxLockFailedAttempts <= 0) {
            throw new IllegalArgumentException("Invalid input. Only positive non zero values are allowed.");
        }

        // Guarantees the division that sets lockHolderInitialDelay is at least 1.
        if (lockHoldDurationInSeconds < lockReacquireFrequency) {
            throw new IllegalArgumentException("Invalid input, lockHoldDurationInSeconds cannot be lesser than lockReacquireFrequency.");
        }
    }

    /**
     * Checks in the datastore about the ownership of the lock
     *
     * @return true if the lock owner is the current instance on which this method was called.
     */
    private boolean canObtainSyncLock() {
        // Each call replaces the stored instance; the keeper built afterwards captures this one.
        syncLockInstance = syncTokenDataService.obtainLockInstance(lockName, lockHoldDurationMillis);
        return syncLockInstance.lock();
    }

    private ScheduledFuture<?> startLockKeeperDaemon() {
        LockKeeper lockKeeper = new LockKeeper(this.syncLockInstance, this.scheduledExecutorService);
        // With a fixed rate, a run that overruns delays the next one rather than overlapping it.
        return this.scheduledExecutorService.scheduleAtFixedRate(lockKeeper, lockHolderInitialDelay, lockHolderExecutionFrequency, TimeUnit.SECONDS);
    }

    private void stopLockKeeperDaemon(ScheduledFuture<?> lockKeeperDaemon) {
        if (lockKeeperDaemon != null) {
            // true interrupts a keeper run that is in progress.
            lockKeeperDaemon.cancel(true);
        }
        // The keeper may already have shut down this executor after too many failures, so the
        // state checks skip a second shutdown.
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown() && !scheduledExecutorService.isTerminated()) {
            scheduledExecutorService.shutdownNow();
        }
    }

    /**
     * The failure counter is touched only by the executor's single thread and starts at zero for
     * each new keeper.
     */
    private final class LockKeeper implements Runnable {
        private int lockFailedAttempts;
        private final SyncLockInstance lockInstance;
        private final ScheduledExecutorService scheduledExecutorService;

        private LockKeeper(SyncLockInstance lockInstance, ScheduledExecutorService scheduledExecutorService) {
            lockFailedAttempts = 0;
            this.lockInstance = lockInstance;
            this.scheduledExecutorService = scheduledExecutorService;
        }

        @Override
        public void run() {
            try {
                // A success resets the counter, so only consecutive failures count: with a maximum
                // of 3, the sequence fail, fail, success, fail leaves it at 1.
                if (!lockInstance.lock()) {
                    shutdownExecutorServiceIfTooManyFailedAttempts();
                } else {
                    lockFailedAttempts = 0;
                }
            } catch (Exception e) {
                // An exception counts as a failure. Catching it keeps the task scheduled, because
                // an exception thrown out of a fixed-rate task cancels its later runs.
                log.error("Could not acquire lock on {}", SyncLockProvider.this.lockName, e);
                shutdownExecutorServiceIfTooManyFailedAttempts();
            }
        }

        private void shutdownExecutorServiceIfTooManyFailedAttempts() {
            lockFailedAttempts++;
            // Uses >=, so with a maximum of 1 the first failure already triggers shutdown.
            if (lockFailedAttempts >= maxLockFailedAttempts) {
                log.warn("Failed to obtain lock more often than the maximum allowed({}).", maxLockFailedAttempts);
                // Reads the outer field, which is null when the client passed no handler or after
                // releaseLock.
                if (lockAcquisitionFailureCallbackHandler != null) {
                    lockAcquisitionFailureCallbackHandler.onNotifyFailure();
                }
                // Shuts down the executor captured at construction, not whatever the outer field
                // holds now, so a stale keeper never stops a newer one.
                scheduledExecutorService.shutdownNow();
            }
        }
    }

}
