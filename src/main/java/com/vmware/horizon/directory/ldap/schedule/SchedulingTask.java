/*
 * Base for scheduled jobs: run wraps the subclass's execute with start and finish log lines and
 * reports the elapsed time in milliseconds.
 */
package com.vmware.horizon.directory.ldap.schedule;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SchedulingTask implements Runnable {

    protected abstract void execute();

    private static final Logger logger = LoggerFactory.getLogger(SchedulingTask.class);

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        logger.info("Starting schedule for task {} ", this.getClass().getSimpleName());
        // If execute throws, the finish line is not logged and the exception propagates out of
        // run.
        execute();
        long executionTime = System.currentTimeMillis() - startTime;
        logger.info("Finished schedule for task {} in time(millis) {} ", this.getClass().getSimpleName(), executionTime);
    }
}
