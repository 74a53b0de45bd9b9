package com.vmware.horizon.internal;

import java.util.logging.Logger;

/**
 * Hands out java.util.logging loggers for low-level classes (such as the security provider set-up)
 * that may run before, or without, the application's logging framework being configured.
 */
public final class LoggerHelper {

    private LoggerHelper() {
    }

    /**
     * @param clazz the class that logs
     * @return the JUL logger named after the class's fully qualified name
     */
    public static Logger getLogger(Class<?> clazz) {
        return Logger.getLogger(clazz.getName());
    }
}
