/*
 * Lifecycle contract for a background task: start it, run it at once, or stop it, which may block
 * until interrupted.
 */
package com.vmware.horizon.common.api.components;

import com.google.common.annotations.VisibleForTesting;

public interface ManagedDaemon {
    public void start();

    @VisibleForTesting
    public void runNow();

    public void stop() throws InterruptedException;
}
