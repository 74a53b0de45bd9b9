/*
 * Counts concurrent holders of a named token across processes by keeping one Redis sorted set per
 * counter, with request ids as members and acquire times as scores. The outer counter wraps the
 * nested client: an exception during acquire becomes a permitted acquire, and one during release
 * is only logged. It also remembers the last throttle config so the scheduled cleanUp can drop
 * stale members. The nested client opens three Redis connections and loads a Lua script once. It
 * runs acquire through that script inside a Vert.x circuit breaker with a short wait, and sends
 * release and cleanup asynchronously without waiting for a reply.
 */
package com.vmware.vidm.common.resiliency.throttle.counter;

import com.google.common.annotations.VisibleForTesting;
import com.lambdaworks.redis.Range;
import com.lambdaworks.redis.RedisClient;
import com.lambdaworks.redis.RedisCommandExecutionException;
import com.lambdaworks.redis.RedisURI;
import com.lambdaworks.redis.ScriptOutputType;
import com.lambdaworks.redis.api.async.RedisAsyncCommands;
import com.lambdaworks.redis.api.sync.RedisCommands;
import com.vmware.vidm.common.exception.util.ExceptionUtils;
import com.vmware.vidm.common.resiliency.config.ConcurrencyThrottleConfig;
import com.vmware.vidm.common.resiliency.config.RedisConfiguration;

import io.vertx.circuitbreaker.CircuitBreaker;
import io.vertx.circuitbreaker.CircuitBreakerOptions;
import io.vertx.core.Future;
import io.vertx.core.Vertx;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.ParametersAreNonnullByDefault;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A "cluster-wide" counter backed by Redis to throttle concurrent requests across
 * all nodes sharing the same Redis instance.
 */
@ParametersAreNonnullByDefault
public class RedisTokenCounter implements TokenCounter {
    private static final Logger log = LoggerFactory.getLogger(RedisTokenCounter.class);
    private final String name;
    private final TokenCounterRedisClient redisClient;
    /**
     * Set by each acquire and null until the first one, so cleanUp does nothing before then.
     */
    private ConcurrencyThrottleConfig throttleConfig;

    public RedisTokenCounter(String name,
                             TokenCounterRedisClient redisClient) {
        this.name = name;
        this.redisClient = redisClient;
    }

    /**
     * Acquire a token. Intended to call at the time the access is initiated.
     *
     * @param requestId The identifier of the request that is requesting for token in the context
     *                  of this counter
     * @param throttleConfig The configuration for this particular throttle (counter)
     * @return true if the token is acquired.
     */
    @Override
    public boolean acquire(String requestId, ConcurrencyThrottleConfig throttleConfig) {
        try {
            this.throttleConfig = throttleConfig;
            return redisClient.acquire(name, requestId, throttleConfig);
        } catch (Exception e) {
            log.error("Exception happens when acquiring token (name: {}) for {}", name, requestId, e);
            // Any failure lets the request through by returning true, so a Redis problem does not
            // block callers.
            return true;
        }
    }

    /**
     * Release a token.
     *
     * @param requestId The identifier of the request that is released
     */
    @Override
    public void release(String requestId) {
        try {
            // Errors are only logged here. A member left behind may later be removed by cleanUp
            // based on its acquire timestamp.
            redisClient.release(name, requestId);
        } catch (Exception e) {
            log.warn("Unable to release token (name: {}) for {}", name, requestId, e);
        }
    }

    public void cleanUp() {
        if (throttleConfig != null) {
            // Uses the timeout of the most recently seen config. The throttler calls this on its
            // scheduled cleanup thread.
            redisClient.clean(name, throttleConfig);
        }
    }

    public static class TokenCounterRedisClient {
        private static final String LUA_SCRIPT_RESOURCE_FILE_NAME = "token_counter_concurrent_throttle.lua";
        /**
         * Script result meaning no token was free. Any other result counts as acquired.
         */
        private static final int TOKENS_USED_UP = -1;
        @VisibleForTesting
        static final String KEY_PREFIX = "v1.";
        /**
         * Applied to the sync and async connections. The breaker wait below is set slightly above
         * it, at 25 ms.
         */
        private static final long REDIS_TIMEOUT_MILLIS = 20L;
        private static final long REDIS_TIMEOUT_LUA_SCRIPT_LOAD_MILLIS = TimeUnit.SECONDS.toMillis(5L);
        private final RedisClient redisClient;
        private final Vertx vertx;
        /**
         * True only when the one-argument constructor created the Vert.x instance, so close shuts
         * it down. An instance supplied by the caller is left running.
         */
        private boolean ownsVertx;
        @VisibleForTesting
        final RedisCommands<String, String> syncCommands;
        private final RedisAsyncCommands<String, String> asyncCommands;
        private final RedisCommands<String, String> scriptLoadCommand;

        private static final long CIRCUIT_BREAKER_TIMEOUT_MILLIS = 25L;
        /**
         * The breaker opens after 10 failures and retries after this 5 second reset period. While
         * it is open, calls go straight to the fallback.
         */
        private static final long CIRCUIT_BREAKER_RESET_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(5L);
        @VisibleForTesting
        static final int CIRCUIT_BREAKER_MAX_FAILURES = 10;
        @VisibleForTesting
        final CircuitBreaker circuitBreaker;
        @VisibleForTesting
        AtomicBoolean reloadLuaScript = new AtomicBoolean(false);
        /**
         * SHA returned by SCRIPT LOAD. Every acquire calls EVALSHA with it.
         */
        String rateLimitScriptSha;

        public TokenCounterRedisClient(RedisConfiguration redisConfiguration) {
            this(redisConfiguration, Vertx.vertx());
            // Set after delegation, because the delegated constructor cannot tell whether the
            // instance was supplied.
            ownsVertx = true;
        }

        public TokenCounterRedisClient(RedisConfiguration redisConfiguration,
                                       Vertx vertx) {
            this.vertx = vertx;
            redisClient = RedisClient.create(RedisURI.create(
                    redisConfiguration.getRedisHost(),
                    redisConfiguration.getRedisPort()));
            redisClient.setDefaultTimeout(REDIS_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
            syncCommands = redisClient.connect().sync();
            syncCommands.setTimeout(REDIS_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
            // A second connection for release and cleanup commands, whose results are never
            // awaited.
            asyncCommands = redisClient.connect().async();
            asyncCommands.setTimeout(REDIS_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
            // create a separate connection just for loading LUA script
            scriptLoadCommand = redisClient.connect().sync();
            // 5 second timeout, since loading the script can take longer than the 20 ms command
            // timeout.
            scriptLoadCommand.setTimeout(REDIS_TIMEOUT_LUA_SCRIPT_LOAD_MILLIS, TimeUnit.MILLISECONDS);

            // setFallbackOnFailure makes failed or timed-out calls resolve through the fallback,
            // not only calls made while the circuit is open.
            CircuitBreakerOptions circuitBreakerOptions = new CircuitBreakerOptions()
                    .setMaxFailures(CIRCUIT_BREAKER_MAX_FAILURES)
                    .setTimeout(CIRCUIT_BREAKER_TIMEOUT_MILLIS)
                    .setResetTimeout(CIRCUIT_BREAKER_RESET_TIMEOUT_MILLIS)
                    .setFallbackOnFailure(true);

            circuitBreaker = CircuitBreaker.create(this.getClass().getSimpleName(),
                    vertx,
                    circuitBreakerOptions);
            setupCircuitBreakerForAcquireCall();

            // Loads the script synchronously. An IO error while reading it makes construction fail
            // with a RuntimeException.
            loadLuaScript();
        }

        public boolean acquire(String name, String requestId, ConcurrencyThrottleConfig throttleConfig) {
            CompletableFuture<Long> resultFuture = new CompletableFuture<>();
            // resultFuture carries the script's count out of the breaker, because the breaker's
            // own future is completed without a value.
            Future<Long> executionFuture = circuitBreaker.execute(future -> {
                try {
                    resultFuture.complete(runAcquireLuaScript(name, requestId, throttleConfig));
                    future.complete();
                } catch (Exception ex) {
                    log.warn("Failed to acquire token from counter: {}", name, ex);
                    future.fail(ex);
                    resultFuture.completeExceptionally(ex);
                }
            });
            // If the breaker finishes before the script has produced a result, for example through
            // the fallback, the handler tries to fail resultFuture with the breaker's cause.
            executionFuture.setHandler(tokensUsed -> {
                if (!resultFuture.isDone()) {
                    // when the call times out, circuit breaker's fallback handler would be called instead.
                    resultFuture.completeExceptionally(tokensUsed.cause());
                }
            });
            try {
                // Waits at most 25 ms. A result of 3 returns true and a result of -1 returns
                // false. A timeout or any other exception returns true, letting the request
                // through.
                long tokensUsed = resultFuture.get(CIRCUIT_BREAKER_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
                log.debug("Number of tokens used: {} for {}", tokensUsed, name);
                if (tokensUsed == TOKENS_USED_UP) {
                    return false;
                }
                return true;

            } catch (Exception ex) {
                Throwable t = ExceptionUtils.cleanseTop(ex);
                log.error("Unexpected error during acquire call. {}:{}", t.getClass().getName(), t.getMessage());
                return true;
            }
        }

        public void release(String name, String requestId) {
            // Removes this request id from the set, freeing its slot, and an unknown id removes
            // nothing. KEY_PREFIX is added here because these commands do not go through the
            // script.
            asyncCommands.zrem(KEY_PREFIX + name, requestId);
        }

        /**
         * Removes members scored from 0 up to the cutoff. With a 60 s timeout at now = 1,000,000
         * ms, members scored up to 940,000 are removed.
         */
        public void clean(String name, ConcurrencyThrottleConfig throttleConfig) {
            // remove all members whose score (acquire timestamp) is older than the configured timeout
            long expiringTimestamp = System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(throttleConfig.getTimeoutInSeconds());
            asyncCommands.zremrangebyscore(KEY_PREFIX + name, Range.create(0, expiringTimestamp));
        }

        /**
         * Closes the three connections and the breaker before shutting down the client. Vert.x is
         * closed only if this client created it.
         */
        public void close() {
            syncCommands.close();
            asyncCommands.close();
            scriptLoadCommand.close();
            circuitBreaker.close();
            redisClient.shutdown();
            if (ownsVertx) {
                vertx.close();
            }
        }

        @VisibleForTesting
        long runAcquireLuaScript(String name, String requestId, ConcurrencyThrottleConfig throttleConfig) {
            // A timeout of 0 or less leaves the expiry at 0. With a 30 s timeout at now =
            // 1,000,000 ms, the expiry sent to the script is 970,000.
            long currentTimestamp = System.currentTimeMillis();
            long expiredTimestamp = 0;
            if (throttleConfig.getTimeoutInSeconds() > 0) {
                expiredTimestamp = currentTimestamp - TimeUnit.SECONDS.toMillis(throttleConfig.getTimeoutInSeconds());
            }

            try {
                // The argument order (key, max, requestId, now, expiry) must match what the Lua
                // script reads. The script adds KEY_PREFIX to the name itself.
                return syncCommands.evalsha(rateLimitScriptSha,
                        ScriptOutputType.INTEGER,
                        name,
                        String.valueOf(throttleConfig.getMaxConcurrentRequests()),
                        String.valueOf(requestId),
                        String.valueOf(currentTimestamp),
                        String.valueOf(expiredTimestamp));
            } catch (Exception ex) {
                // NOSCRIPT means the server does not have the script, as after a Redis restart.
                // The current call still fails through the rethrow below, and a background reload
                // is started.
                if (ex instanceof RedisCommandExecutionException && ex.getMessage().contains("NOSCRIPT No matching script")) {
                    log.warn("LUA script is not loaded. Could be a new Redis instance or restart of redis. Reloading script asynchronously");
                    if (!reloadLuaScript.get()) {
                        reloadLuaScript.set(true);
                        // The reload runs off the caller's thread. handle clears the flag whether
                        // or not loading succeeded, so a later NOSCRIPT can start another reload.
                        CompletableFuture.runAsync(this::loadLuaScript)
                                .handle((v, throwable) -> reloadLuaScript.getAndSet(false));

                    }
                }
                // Rethrown so the breaker counts the failure and acquire takes its error path.
                throw ex;
            }
        }

        private void setupCircuitBreakerForAcquireCall() {
            // The breaker's future completes with this value when a call fails, times out, or the
            // circuit is open.
            circuitBreaker.fallback(ex -> {
                log.warn("Circuit breaker status: {}, Task failed due to: {}:{}", circuitBreaker.state(), ex.getClass().getName(), ex.getMessage());
                //TODO: make this configurable
                return false;
            });
            circuitBreaker.openHandler(v -> log.warn("Circuit Breaker transitioned to OPEN state"))
                    .halfOpenHandler(v -> log.warn("Circuit Breaker transitioned to HALF-OPEN state"))
                    .closeHandler(v -> log.info("Circuit Breaker transitioned to CLOSED state"));
        }

        /**
         * Synchronized so the constructor's load and background reloads never run at the same
         * time. It loads when no SHA is known yet, or during a reload when the server reports the
         * script missing. Otherwise it returns without loading.
         */
        private synchronized void loadLuaScript() {
            if (rateLimitScriptSha == null || (reloadLuaScript.get() && !scriptLoadCommand.scriptExists(rateLimitScriptSha).get(0))) {
                try (InputStream scriptStream = getClass().getClassLoader().getResourceAsStream(LUA_SCRIPT_RESOURCE_FILE_NAME)) {
                    rateLimitScriptSha = scriptLoadCommand
                            .scriptLoad(IOUtils.toString(scriptStream, StandardCharsets.UTF_8));
                } catch (IOException e) {
                    log.error("Exception when loading LUA script {}", LUA_SCRIPT_RESOURCE_FILE_NAME, e);
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
