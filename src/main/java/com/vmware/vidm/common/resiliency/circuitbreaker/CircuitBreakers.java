package com.vmware.vidm.common.resiliency.circuitbreaker;

import com.vmware.vidm.common.exception.util.ExceptionUtils;

import io.vertx.circuitbreaker.CircuitBreaker;
import io.vertx.core.Future;
import io.vertx.core.Handler;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CircuitBreakers {

    private static final Logger log = LoggerFactory.getLogger(CircuitBreakers.class);

    /**
     * Execute a command with the circuit breaker.  If an error occurs,
     * the breaker's own fallback is used (if configured), otherwise the returned future completes exceptionally.
     */
    public static <T> CompletableFuture<T> executeWithBreaker(CircuitBreaker breaker, Supplier<CompletableFuture<T>> futureSupplier) {
        return executeWithBreaker(breaker, futureSupplier, t -> false, null);
    }

    /**
     * Execute a command with the circuit breaker.  If an error occurs,
     * the fallback function will be called (if configured), otherwise the returned future completes exceptionally.
     * A result rejected by the failure decider counts as a breaker failure but is still returned to the caller.
     */
    public static <T> CompletableFuture<T> executeWithBreaker(CircuitBreaker breaker, Supplier<CompletableFuture<T>> futureSupplier, Function<T, Boolean> failureDecider, @Nullable Function<Throwable, T> fallbackFunction) {
        // Only logs and does not change how the call is made.
        if (breaker.failureCount() > 0) {
            log.warn("Failure count for key: {} is {}", breaker.name(), breaker.failureCount());
        }

        // Keeps a value rejected by the failure decider, so the caller can still receive it after
        // the breaker records a failure.
        AtomicReference<T> resultHolder = new AtomicReference<>();
        Handler<Future<T>> executeHandler = executeFuture -> futureSupplier.get()
                .whenComplete((v, t) -> {
                    // A thrown error is taken as a failure; a null value is a successful result.
                    if (t != null) {
                        executeFuture.fail(ExceptionUtils.cleanseTop(t));
                    } else {
                        if (v != null && failureDecider.apply(v)) {
                            log.warn("Failure decider returned failure for key: {}", breaker.name());
                            resultHolder.set(v);
                            executeFuture.fail(new FailureResultException(v));
                        } else {
                            executeFuture.complete(v);
                        }
                    }
                });
        CompletableFuture<T> result = new CompletableFuture<>();
        Future<T> future;
        if (fallbackFunction == null) {
            future = breaker.execute(executeHandler);
        } else {
            future = breaker.executeWithFallback(executeHandler, fallbackFunction);
        }
        future.setHandler(respFuture -> {
            if (respFuture.failed()) {
                // Reached only when the breaker's future failed. If a fallback produced a value,
                // the future succeeds and the caller gets the fallback value instead of the held
                // one.
                if (resultHolder.get() != null) {
                    result.complete(resultHolder.get());
                } else {
                    result.completeExceptionally(respFuture.cause());
                }
            } else {
                result.complete(respFuture.result());
            }
        });
        return result;
    }

    /**
     * Signals a value the failure decider rejected and carries it, so a fallback can still read
     * it.
     */
    public static class FailureResultException extends RuntimeException {

        private Object result;

        public FailureResultException(Object result) {
            super("failure result");
            this.result = result;
        }

        /**
         * Unchecked cast: the caller chooses T, and a wrong choice fails with ClassCastException
         * where the value is used.
         */
        public <T> T getResult() {
            return (T) result;
        }
    }
}
