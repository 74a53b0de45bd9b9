/*
 * Tests RetryCompletableFuture's retry with exponential backoff and CircuitBreakers' wrapping of
 * work in a Vert.x circuit breaker. The retry tests count calls with an AtomicInteger to show how
 * many attempts were made, and time the successful case. The breaker tests each create and close
 * their own Vertx instance and check the breaker's state after the calls.
 */
package com.vmware.vidm.common.resiliency;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.vidm.common.async.RetryCompletableFuture;
import com.vmware.vidm.common.resiliency.circuitbreaker.CircuitBreakers;
import com.vmware.vidm.common.retry.backoff.ExponentialBackoffStrategy;

import io.vertx.circuitbreaker.CircuitBreaker;
import io.vertx.circuitbreaker.CircuitBreakerOptions;
import io.vertx.circuitbreaker.CircuitBreakerState;
import io.vertx.core.Vertx;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class RetryAndCircuitBreakerTest {

    @Test
    void retriesWithBackoffUntilTheWorkSucceeds() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        long start = System.nanoTime();
        // The first two calls throw and the third returns, so success needs two retries.
        CompletableFuture<String> result = RetryCompletableFuture.supplyAsync(() -> {
            if (calls.incrementAndGet() < 3) {
                throw new IllegalStateException("not yet");
            }
            return "done";
        }, 5, new ExponentialBackoffStrategy(1000, 100), ForkJoinPool.commonPool());

        assertEquals("done", result.get(10, TimeUnit.SECONDS));
        assertEquals(3, calls.get());
        // the two retries waited at least 100 and 200 ms (half the exponential delay each)
        assertTrue(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) >= 300);
    }

    @Test
    void givesUpAfterMaxRetries() {
        AtomicInteger calls = new AtomicInteger();
        CompletableFuture<String> result = RetryCompletableFuture.supplyAsync(() -> {
            calls.incrementAndGet();
            throw new IllegalStateException("always");
        }, 2, new ExponentialBackoffStrategy(10, 2), ForkJoinPool.commonPool());

        // The future fails with the work's own exception as the cause once retries run out.
        ExecutionException failure = assertThrows(ExecutionException.class, () -> result.get(10, TimeUnit.SECONDS));
        assertTrue(failure.getCause() instanceof IllegalStateException);
        // A maximum of 2 retries means one first attempt plus two retries, so three calls.
        assertEquals(3, calls.get());
    }

    @Test
    void aVoidCallThroughTheBreakerSucceeds() throws Exception {
        Vertx vertx = Vertx.vertx();
        try {
            CircuitBreaker breaker = CircuitBreaker.create("void", vertx,
                    new CircuitBreakerOptions().setMaxFailures(1).setResetTimeout(60000).setTimeout(1000));
            CompletableFuture<Void> done = CircuitBreakers.executeWithBreaker(breaker,
                    () -> CompletableFuture.completedFuture(null));
            assertNull(done.get(5, TimeUnit.SECONDS));
            assertEquals(CircuitBreakerState.CLOSED, breaker.state());
        } finally {
            vertx.close();
        }
    }

    @Test
    void breakerOpensAfterMaxFailuresAndUsesTheFallback() throws Exception {
        Vertx vertx = Vertx.vertx();
        try {
            CircuitBreaker breaker = CircuitBreaker.create("test", vertx,
                    new CircuitBreakerOptions().setMaxFailures(2).setResetTimeout(60000).setTimeout(1000));
            AtomicInteger calls = new AtomicInteger();
            for (int i = 0; i < 2; i++) {
                CompletableFuture<String> failed = CircuitBreakers.executeWithBreaker(breaker, () -> {
                    calls.incrementAndGet();
                    CompletableFuture<String> f = new CompletableFuture<>();
                    f.completeExceptionally(new IllegalStateException("down"));
                    return f;
                });
                // Each failing future propagates through the breaker as an ExecutionException.
                assertThrows(ExecutionException.class, () -> failed.get(5, TimeUnit.SECONDS));
            }
            assertEquals(CircuitBreakerState.OPEN, breaker.state());

            CompletableFuture<String> fallback = CircuitBreakers.executeWithBreaker(breaker, () -> {
                calls.incrementAndGet();
                return CompletableFuture.completedFuture("up");
            }, value -> false, throwable -> "fallback");
            assertEquals("fallback", fallback.get(5, TimeUnit.SECONDS));
            // The count stays at the two failing calls, so the work was never run.
            assertEquals(2, calls.get(), "an open breaker does not call the work");
        } finally {
            vertx.close();
        }
    }
}
