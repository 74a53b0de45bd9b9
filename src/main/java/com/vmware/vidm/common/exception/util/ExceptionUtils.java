package com.vmware.vidm.common.exception.util;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;

/**
 * Helpers for exceptions that reach a caller through futures and reflection.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    /**
     * Strips the wrappers that asynchronous and reflective calls put around a failure
     * (CompletionException, ExecutionException, InvocationTargetException) and returns the first
     * throwable that is not such a wrapper. A wrapper without a cause is returned as it is; null
     * gives null.
     */
    public static Throwable cleanseTop(Throwable throwable) {
        Throwable current = throwable;
        while ((current instanceof CompletionException || current instanceof ExecutionException
                || current instanceof InvocationTargetException) && current.getCause() != null) {
            current = current.getCause();
        }
        return current;
    }
}
