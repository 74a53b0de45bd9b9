package com.vmware.vidm.common.async;

import com.vmware.vidm.common.retry.backoff.BackoffStrategy;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.function.BiPredicate;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helpers whose returned future completes once: with the first attempt the predicate accepts, or
 * else with the last attempt.
 */
public class RetryCompletableFuture {

    private static final Logger log = LoggerFactory.getLogger(RetryCompletableFuture.class);

    /**
     * Attempts count from 0. With maxRetries = 3, attempts 0 to 3 run, so the work runs at most 4
     * times.
     */
    private static final int INITIAL_ATTEMPT = 0;

    /**
     * It will retry the {@param supplier} if it failed with some exception for {@param maxRetries} number of times with
     * intermittent gap governed by the {@param backOffStrategy}.
     *
     * It will not retry if {@param supplier} is successful.
     *
     * @param supplier This method will execute this asynchronously to get the result
     * @param maxRetries This method will not retry more than {@param maxRetries}
     * @param backOffStrategy The actual backOffStrategy is not the responsibility of this method.
     *                        A strategy should be provided.
     */
    public static <T> CompletableFuture<T> supplyAsync(
            Supplier<T> supplier,
            int maxRetries,
            BackoffStrategy backOffStrategy,
            Executor executor) {
        return supplyAsync(
                supplier,
                maxRetries,
                backOffStrategy,
                (r, throwable) -> throwable != null,// retries only in case of an exception
                executor);
    }

    /**
     * It will retry the {@param supplier} if it failed with some exception for {@param maxRetries} number of times with
     * intermittent gap governed by the {@param backOffStrategy}.
     *
     * It will not retry if {@param supplier} is successful.
     *
     * @param supplier This method will execute this asynchronously to get the result
     * @param maxRetries This method will not retry more than {@param maxRetries}
     * @param backOffStrategy The actual backOffStrategy is not the responsibility of this method.
     *                        A strategy should be provided.
     * @param shouldRetryPredicate This predicate tells about whether to retry or not in case of exception or not.
     */
    public static <T> CompletableFuture<T> supplyAsync(
            Supplier<T> supplier,
            int maxRetries,
            BackoffStrategy backOffStrategy,
            BiPredicate<T, Throwable> shouldRetryPredicate,
            Executor executor) {
        // Only executeFutureWithRetries completes this future. Cancelling it does not stop
        // attempts that are running or still to come.
        CompletableFuture<T> retledFuture = new CompletableFuture<>();
        executeFutureWithRetries(
                retledFuture,
                INITIAL_ATTEMPT,
                () -> CompletableFuture.supplyAsync(supplier, executor),
                maxRetries,
                backOffStrategy,
                shouldRetryPredicate,
                executor);
        return retledFuture;
    }

    /**
     * It will retry the {@param futureSupplier} if it returns a failed {@link CompletableFuture}
     * for {@param maxRetries} number of times with intermittent gap governed by the {@param backOffStrategy}.
     *
     * It will not retry if {@param futureSupplier}'s {@link CompletableFuture} is successful.
     *
     * @param futureSupplier This method will execute this to get a {@link CompletableFuture}
     * @param maxRetries This method will not retry more than {@param maxRetries}
     * @param backOffStrategy The actual backOffStrategy is not the responsibility of this method.
     *                        A strategy should be provided.
     */
    public static <T> CompletableFuture<T> retryFuture(
            Supplier<CompletableFuture<T>> futureSupplier,
            int maxRetries,
            BackoffStrategy backOffStrategy,
            Executor executor
    ) {
        return retryFuture(
                futureSupplier,
                maxRetries,
                backOffStrategy,
                // retries only in case of an exception
                (r, throwable) -> throwable != null,
                executor);
    }

    /**
     * It will retry the {@param futureSupplier} if it returns a failed {@link CompletableFuture}
     * for {@param maxRetries} number of times with intermittent gap governed by the {@param backOffStrategy}.
     *
     * It will not retry if {@param futureSupplier}'s {@link CompletableFuture} is successful.
     *
     * @param futureSupplier This method will execute this to get a {@link CompletableFuture}
     * @param maxRetries This method will not retry more than {@param maxRetries}
     * @param backOffStrategy The actual backOffStrategy is not the responsibility of this method.
     *                        A strategy should be provided.
     * @param shouldRetryPredicate This predicate tells about whether to retry or not in case of exception or not.
     */
    public static <T> CompletableFuture<T> retryFuture(
            Supplier<CompletableFuture<T>> futureSupplier,
            int maxRetries,
            BackoffStrategy backOffStrategy,
            BiPredicate<T, Throwable> shouldRetryPredicate,
            Executor executor
    ) {
        CompletableFuture<T> retriedFuture = new CompletableFuture<>();

        executeFutureWithRetries(
                retriedFuture,
                INITIAL_ATTEMPT,
                futureSupplier,
                maxRetries,
                backOffStrategy,
                shouldRetryPredicate,
                executor);

        return retriedFuture;
    }

    private static <T> void executeFutureWithRetries(
            CompletableFuture<T> retriedFuture,
            int retryAttempt,
            Supplier<CompletableFuture<T>> futureSupplier,
            int maxRetries,
            BackoffStrategy backOffStrategy,
            BiPredicate<T, Throwable> shouldRetryPredicate,
            Executor executor
    ) {
        // futureSupplier runs on the given executor. thenCompose flattens the returned future, so
        // its failure, or an exception thrown by futureSupplier itself, reaches whenComplete. That
        // throwable is generally a CompletionException wrapping the cause, and it is passed on as
        // is.
        CompletableFuture
                .supplyAsync(futureSupplier, executor)
                .thenCompose(f -> f)
                .whenComplete((result, throwable) -> {
                    // Retrying stops when the attempt number reaches maxRetries. A negative
                    // maxRetries is never reached, so retries then go on until the predicate
                    // returns false. A custom predicate may also reject a successful result.
                    if (retryAttempt != maxRetries && shouldRetryPredicate.test(result, throwable)) {
                        // The delay is asked for the upcoming attempt, counted from 1: the first
                        // retry calls getNextDelayMillis(1).
                        long delayMillis = backOffStrategy.getNextDelayMillis(retryAttempt + 1);
                        logRetryAttempt(retryAttempt + 1, throwable, delayMillis);
                        new DelayedExecutor(delayMillis,
                                TimeUnit.MILLISECONDS,
                                executor).execute(() -> executeFutureWithRetries(
                                        retriedFuture,
                                        retryAttempt + 1,
                                        futureSupplier,
                                        maxRetries,
                                        backOffStrategy,
                                        shouldRetryPredicate,
                                        executor));
                    } else {
                        // If the last attempt was rejected without an exception, the future still
                        // completes normally with that result.
                        if (throwable != null) {
                            log.error("Failed after max retries: " + maxRetries, throwable);
                            retriedFuture.completeExceptionally(throwable);
                        } else {
                            retriedFuture.complete(result);
                        }
                    }
                });
    }

    private static void logRetryAttempt(int retryAttempt, Throwable throwable, long nextDelay) {
        if (throwable != null) {
            log.debug("Failed with exception. Next retry attempt: " + retryAttempt, throwable);
        } else {
            log.debug("Result was deemed as failure. Next retry attempt: " + retryAttempt);
        }

        // Logged at info on every retry. The cause is only at debug level.
        log.info("Failed, will retry after delay: {} millis", nextDelay);
    }

}
