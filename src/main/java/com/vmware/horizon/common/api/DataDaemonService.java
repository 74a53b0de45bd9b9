/*
 * Schedules Runnable tasks on a managed daemon, either once after a delay or repeatedly with a
 * period. Callers can look up or remove a task through the Runnable they passed.
 */
package com.vmware.horizon.common.api;

import com.vmware.horizon.common.api.components.ManagedDaemon;

import java.util.concurrent.ScheduledFuture;

import javax.annotation.Nonnull;

public interface DataDaemonService extends ManagedDaemon
{
    void addTask(Runnable task, long initialDelay);

    void addTask(Runnable task, long initialDelay, long period);

    ScheduledFuture findTaskFuture(Runnable task);

    void removeTask(@Nonnull Runnable task);
}
