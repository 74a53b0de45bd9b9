package com.vmware.horizon.entity.cache.task;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ErrorHandler;

/**
 * A general error handler that just logs the exception along with a task name.
 */
public class LoggingErrorHandler implements ErrorHandler {

    private static final Logger log = LoggerFactory.getLogger(LoggingErrorHandler.class);

    private final String taskName;

    /**
     * Package-private, so only classes in this package can create one.
     */
    LoggingErrorHandler(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskName() {
        return taskName;
    }

    @Override
    public void handleError(Throwable t) {
        // The throwable as the last argument is logged with its stack trace rather than filling a
        // placeholder.
        log.error("Unexpected error while running [{}]", taskName, t);
    }
}
