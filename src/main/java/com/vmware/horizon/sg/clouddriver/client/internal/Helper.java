/*
 * Treats a failure as "not found or empty" by checking its cause chain, and turns such failures of
 * an asynchronous task into a default value.
 */
package com.vmware.horizon.sg.clouddriver.client.internal;

import java.io.EOFException;
import java.util.NoSuchElementException;
import java.util.concurrent.CompletableFuture;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.web.reactive.function.client.WebClientResponseException;

import retrofit2.HttpException;

@Slf4j
public class Helper {
    /**
     * The first HTTP exception found decides by its status alone, so a 500 wrapping a 404 gives
     * false.
     */
    public static boolean is404OrEmpty(Throwable e) {
        if (e instanceof HttpException httpEx) {
            return httpEx.code() == 404;
        }
        if (e instanceof WebClientResponseException responseEx) {
            return responseEx.getStatusCode() == HttpStatus.NOT_FOUND;
        }
        if (e instanceof NoSuchElementException) {
            return true;
        }
        if (e instanceof EOFException) {
            return true;
        }
        var cause = e.getCause();
        if (cause == null) {
            return false;
        }

        return is404OrEmpty(cause);
    }

    public static <T> T onEmptyReturnDefault(CompletableFuture<T> task, T defaultValue) throws Exception {
        try {
            return task.get();
        } catch (Throwable t) {
            // get wraps task failures in ExecutionException, whose causes are checked; anything
            // else is rethrown.
            if (is404OrEmpty(t)) {
                return defaultValue;
            }
            throw t;
        }
    }
}
