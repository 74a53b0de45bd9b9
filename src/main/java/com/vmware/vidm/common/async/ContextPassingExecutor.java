/*
 * Wraps another Executor so each task runs with the ContextHolder values captured on the
 * submitting thread. Capture happens when execute is called; the worker thread's own values are
 * saved before the task runs and put back afterwards, even if the task throws.
 */
package com.vmware.vidm.common.async;

import com.vmware.vidm.common.ContextHolder;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Executor that does not loose context accross multiple threads. Context can be only some object of known type {@link ContextHolder}
 */
public class ContextPassingExecutor implements Executor
{
    private final Executor executor;
    private final Set<ContextHolder<?>> contextHolders;

    public ContextPassingExecutor(Executor executor)
    {
        this.executor = executor;
        // Holders are discovered once, when the executor is built; holders registered later are
        // not seen.
        contextHolders = ContextHolder.getContextHolders();
    }

    @Override
    public void execute(Runnable command)
    {
        executor.execute(wrap(command));
    }

    private <T> Runnable wrap(Runnable task)
    {
        Map<ContextHolder<T>, T> context = ContextHolder.getContext(contextHolders);

        return () ->
        {
            Map<ContextHolder<T>, T> oldContext = ContextHolder.getContext(contextHolders);
            ContextHolder.setContext(context);
            try
            {
                task.run();
            }
            finally
            {
                ContextHolder.setContext(oldContext);
            }
        };
    }
}
