package com.vmware.horizon.common;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Thread pool executor decorator which interposes a blocking queue as its worker queue.
 * Users of this thread pool should the execute or submit methods of this class to avoid having the producing thread block
 * due to capacity constraints and any {@link RejectedExecutionHandler}, other than the default one {@link BlockThenRunPolicy},
 * set into this class.
 * <p>Users of this class should always turn on some kind of coordination among threads supplying tasks to this executor by providing a {@link Callable}
 * that is invoked before {@link RejectedExecutionException} is thrown.</p>
 */
public class BlockingThreadPoolExecutor extends ThreadPoolExecutor implements com.vmware.horizon.common.ExecutorService {

    /**
     * Create a new instance of a {@link BlockingThreadPoolExecutor}.
     * @param name base name of threads created under this pool
     * @param poolSize maximum number concurrently running tasks allowed by this pool
     * @param maxBlockingTime maximum amount of blocking before notifying the decision maker callback (if present) or
     * before throwing a {@link RejectedExecutionException}. If value is zero or negative, a {@link RejectedExecutionException}
     * is thrown inline if the capacity is exhausted.
     * @param maxBlockingTimeUnit maximum amount of time unit. If null, TimeUnit.MILLISECONDS is used instead.
     * @param blockingTimeCallback User supplied callback which is invoked if the max blocking time is reached. Allows decisions about stopping
     * blocking based on external conditions.
     */
    public BlockingThreadPoolExecutor(final String name, final int poolSize, final int queueSize, final long maxBlockingTime, @Nonnull final TimeUnit maxBlockingTimeUnit, final Callable<Boolean> blockingTimeCallback) {
        // Queue capacity is never below poolSize, e.g. poolSize 8 with queueSize 2 gives a
        // capacity of 8. Rejection, and so blocking, starts only once this queue is full.
        this(name, poolSize, new LinkedBlockingQueue<Runnable>(Math.max(poolSize, queueSize)), new BlockThenRunPolicy(maxBlockingTime, maxBlockingTimeUnit, blockingTimeCallback));
    }

    /**
     * Protected constructor. Doesn't ensure that a valid rejection policy is
     * passed to this class.
     * @param name base name of threads created under this pool
     * @param poolSize maximum number concurrently running tasks allowed by this pool
     * @param workerQueue target blocking worker queue that is passed to the underlying thread pool executor.
     * @param rejectedExecutionHandler handler for rejected tasks
     */
    protected BlockingThreadPoolExecutor(final String name, final int poolSize, final BlockingQueue<Runnable> workerQueue, final RejectedExecutionHandler rejectedExecutionHandler) {
        // Core and maximum size are equal, so the pool never grows past poolSize and the handler
        // runs only when the queue is full. The handler can be chosen only here; the setter below
        // always throws.
        super(poolSize, poolSize /* coreSize and maxSize are fixed */, 0 /* no time to live for threads */, TimeUnit.MILLISECONDS, workerQueue, new ThreadFactoryImpl(name), rejectedExecutionHandler);
    }

    /**
     * Attempting to use this method will result in an exception as the valid RejectionExecutionHandler is always {@link BlockThenRunPolicy} and
     * this method should not be used.
     * @param handler new {@link RejectedExecutionHandler} to be set. Ignored.
     */
    @Override
    public void setRejectedExecutionHandler(final RejectedExecutionHandler handler) {
        // Always throws, so the handler given at construction stays in place for the life of the
        // pool.
        throw new UnsupportedOperationException("BlockingThreadPoolExecutor: setRejectedExecutionHandler is not allowed on this class.");
    }

    /**
     * Safe delegator to super class.
     * @param task task to be submitted. Fails if null
     * @param <T> type of the callable
     * @return future representing the completion of this task
     */
    @Override
    public <T> Future<T> submit( final Callable<T> task ) {
        return super.submit( task );
    }

    /**
     * Safe delegator to super class.
     * @param task task to be submitted. Fails if null
     * @return future representing the completion of this task
     */
    @Override
    public Future<?> submit( final Runnable task ) {
        return super.submit( task );
    }

    /**
     * Safe delegator to super class.
     * @param task task to be submitted. Fails if null
     * @param result the result to return upon completion
     * @param <T> result type of the callable
     * @return future representing the completion of this task
     */
    @Override
    public <T> Future<T> submit( final Runnable task, final T result ) {
        return super.submit( task, result );
    }

    /**
     * @return current number of tasks waiting in the submission queue
     */
    @Override
    public int getQueueSize() {
        // Counts only tasks still waiting in the queue, not the ones workers are running.
        return getQueue().size();
    }

    /**
     * Rejection policy that allows blocking of task submitter if the insertion into the task queue fails due to capacity constraints.
     * Blocking decisions can be further veto-ed by external conditions (eg. give up after 1 minute of blocking).
     * RejectedExecutionException is thrown if insertion proves to be impossible, e.g. because the executor has shut down.
     */
    public static class BlockThenRunPolicy implements RejectedExecutionHandler {
        private long maxBlockingTime;
        private TimeUnit maxBlockingTimeUnit;
        private Callable<Boolean> blockingTimeCallback;

        /**
         * Create a new instance of a {@link BlockThenRunPolicy}.
         * @param maxBlockingTime maximum amount of blocking before notifying the decision maker callback (if present) or
         * before throwing a {@link RejectedExecutionException}. If value is zero or negative, a {@link RejectedExecutionException}
         * is thrown inline.
         * @param maxBlockingTimeUnit maximum amount of time unit. If null, TimeUnit.MILLISECONDS is used instead.
         * @param blockingTimeCallback decision maker callback which is invoked if the max blocking time is reached. Allows decisions about stopping
         * blocking based on external conditions.
         */
        public BlockThenRunPolicy(final long maxBlockingTime, @Nonnull final TimeUnit maxBlockingTimeUnit, @Nullable final Callable<Boolean> blockingTimeCallback) {
            this.maxBlockingTime = maxBlockingTime;
            this.maxBlockingTimeUnit = null == maxBlockingTimeUnit ? TimeUnit.MILLISECONDS : maxBlockingTimeUnit;
            this.blockingTimeCallback = blockingTimeCallback;
        }

        /**
         * Callback method invoked by the pool when a task submission triggers an exception, typically an internal capacity exhausted.
         * @param task the runnable requested for submission. Fails if null
         * @param executor reference to the current executor pool. Fails if null
         */
        @Override
        public void rejectedExecution( final Runnable task, final ThreadPoolExecutor executor) {
            // Zero or negative disables waiting entirely: the task is rejected at once and the
            // callback is never consulted.
            if (maxBlockingTime <= 0) {
                throw new RejectedExecutionException("BlockThenRunPolicy: Task " + task.toString() +
                        " rejected from " + executor.toString());
            }

            // Each round waits up to maxBlockingTime for queue space. The callback returning true
            // starts another round, so the total wait is unbounded while it keeps agreeing.
            boolean taskSent = false;
            while(!taskSent) {
                // shutting down
                if (executor.isShutdown()) {
                    throw new RejectedExecutionException("BlockThenRunPolicy: ThreadPoolExecutor has shutdown while attempting to offer a new task.");
                }
                try {
                    // If interrupted by the signaler, just leave this call
                    if(Thread.currentThread().isInterrupted()) {
                        throw new InterruptedException();
                    }
                    // Offer the task so that the user can actively wait...
                    if(tryOffer(executor, task, maxBlockingTime, maxBlockingTimeUnit)) {
                        taskSent = true;
                        continue;
                    }
                    // after timeout expires, ask the user what to do with this task
                    if (blockingTimeCallback != null) {
                        Boolean result;
                        try {
                            // Any exception from the callback rejects the task, with that
                            // exception as the cause.
                            result = blockingTimeCallback.call();
                        } catch (Exception ex) {
                            throw new RejectedExecutionException(ex);
                        }
                        // The callback must return non-null. A null result unboxes into a
                        // NullPointerException instead of a RejectedExecutionException.
                        if (!result) {
                            throw new RejectedExecutionException("BlockThenRunPolicy: User decided to stop waiting for task insertion");
                        }
                    } else {
                        // Without a callback, the first timed-out offer rejects the task.
                        throw new RejectedExecutionException("BlockThenRunPolicy: Failed task insertion and no callback available");
                    }
                } catch (InterruptedException iex) {
                    throw new RejectedExecutionException(iex);
                }
            }
        }

        /**
         * Template method allowing sub-classed to decide how offering to the blocking queue works.
         * @param executor reference to the current executor pool. Fails if null
         * @param task task requested for submission. Fails if null
         * @param timeout time, in {@code unit}s to wait for the task enqueue
         * @param unit unit for time, in {@code unit}s to wait for the task enqueue
         * @return true if the task is enqueue, false otherwise
         * @throws InterruptedException if the call was interrupted during the enqueue operation
         */
        protected boolean tryOffer(final ThreadPoolExecutor executor, final Runnable task, final long timeout, final TimeUnit unit ) throws InterruptedException {
            // Returns false when no space frees up within the timeout. Throws InterruptedException
            // if the waiting thread is interrupted.
            return executor.getQueue().offer(task, timeout, unit);
        }
    }

    /**
     * Implementation of the thread factory pattern.
     */
    private static class ThreadFactoryImpl implements ThreadFactory {

        /**
         * Numbering starts at 1 and is per factory, e.g. "pool-thread-1", "pool-thread-2".
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        ThreadFactoryImpl(final String namePrefix) {
            this.namePrefix = namePrefix;
        }

        /**
         * Delegate thread creation almost completely but nevertheless perform some initialization afterwards.
         * @see ThreadFactory#newThread(Runnable)
         */
        @Override
        public Thread newThread(final Runnable r) {
            // A new thread inherits daemon status and priority from the thread that creates it,
            // which can be any submitting thread. Both are reset below so every worker is
            // non-daemon with normal priority.
            final Thread t = new Thread(r, namePrefix + "-thread-" + threadNumber.getAndIncrement());
            // isDaemon modifies the thread configuration so perform the minimum work necessary
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            // only worry if we need to actually modify the priority.
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }
}
