/*
 * Stand-in for the maker's logging helpers (vwsa utils LogHelper): a one-line description of what
 * caused a throwable, for logs and task messages.
 */
package com.vmware.vwsa.utils;

public final class LogHelper {
    private LogHelper() {
    }

    /** The root cause's class and message, e.g. "java.net.ConnectException: Connection refused"; null for null. */
    public static String getCause(Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        Throwable root = throwable;
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        return root.getMessage() == null ? root.getClass().getName() : root.getClass().getName() + ": " + root.getMessage();
    }
}
