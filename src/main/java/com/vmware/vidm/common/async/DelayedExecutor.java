package com.vmware.vidm.common.async;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Hands each task to the given executor once the delay has passed. One daemon thread, shared by
 * all instances, only waits out the delays; the tasks themselves run on the given executor.
 */
public class DelayedExecutor implements Executor {

    private static final ScheduledExecutorService DELAYER = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DelayedExecutor");
        thread.setDaemon(true);
        return thread;
    });

    private final long delay;
    private final TimeUnit unit;
    private final Executor executor;

    public DelayedExecutor(long delay, TimeUnit unit, Executor executor) {
        this.delay = delay;
        this.unit = unit;
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        DELAYER.schedule(() -> executor.execute(command), delay, unit);
    }
}
