/*
 * Counts requests against per-key token buckets held in Redis, so limits apply across every node
 * that shares that Redis instance. Each acquire evaluates a preloaded Lua script by its SHA inside
 * a Vert.x circuit breaker and waits briefly for the reply, where a non-negative remaining-token
 * count means the request was granted. Failures, timeouts and an open breaker all surface as an
 * empty Optional, not an exception. Breaker transitions are reported to the caller's state
 * handler. close releases both Redis connections, the breaker and, when it was created here, the
 * Vert.x instance.
 */
package com.vmware.vidm.common.resiliency.ratelimit.counter;

import com.google.common.annotations.VisibleForTesting;
import com.lambdaworks.redis.RedisClient;
import com.lambdaworks.redis.RedisCommandExecutionException;
import com.lambdaworks.redis.RedisURI;
import com.lambdaworks.redis.ScriptOutputType;
import com.lambdaworks.redis.api.sync.RedisCommands;
import com.vmware.vidm.common.exception.util.ExceptionUtils;
import com.vmware.vidm.common.resiliency.config.RedisConfiguration;

import io.vertx.circuitbreaker.CircuitBreaker;
import io.vertx.circuitbreaker.CircuitBreakerOptions;
import io.vertx.circuitbreaker.CircuitBreakerState;
import io.vertx.core.Future;
import io.vertx.core.Vertx;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.annotation.ParametersAreNonnullByDefault;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Thread safe distributed coordinated counter
 */
@ParametersAreNonnullByDefault
public class RedisCounter implements RateCounter {
    private static final Logger log = LoggerFactory.getLogger(RedisCounter.class);

    /**
     * Classpath resource holding the script that is loaded into Redis and then invoked by its SHA.
     */
    private static final String LUA_SCRIPT_RESOURCE_FILE_NAME = "token_bucket_rate_limiter.lua";

    /**
     * Applies to the per-request connection. Script loading gets the longer timeout below because
     * it runs rarely and sends the whole script.
     */
    private static final long REDIS_TIMEOUT_MILLIS = 50;
    private static final long REDIS_TIMEOUT_LUA_SCRIPT_LOAD_MILLIS = TimeUnit.SECONDS.toMillis(5l);
    /**
     * The acquire caller waits at most this long, only slightly more than the Redis timeout, so a
     * slow Redis adds about 60 ms to a request before it gets an empty answer.
     */
    private static final long CIRCUIT_BREAKER_TIMEOUT_MILLIS = 60;
    /**
     * After this many failed or timed-out calls the breaker opens and short-circuits calls to the
     * fallback for the 30-second reset timeout, then allows a half-open trial.
     */
    private static final int CIRCUIT_BREAKER_MAX_FAILURES = 10;
    private static final long CIRCUIT_BREAKER_RESET_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(30l);

    private final RedisClient redisClient;
    private final RedisCommands<String, String> commands;
    private final CircuitBreaker circuitBreaker;
    private final Consumer<CounterState> stateChangeHandler;
    private final RedisCommands<String, String> scriptLoadCommand;
    /**
     * Set while an asynchronous reload is pending, so later NOSCRIPT errors skip scheduling
     * another one until it finishes.
     */
    private AtomicBoolean reloadLuaScript = new AtomicBoolean(false);
    /**
     * Set by loadLuaScript. acquire needs it to be non-null, and the constructor guarantees this
     * by loading the script before returning.
     */
    private String rateLimitScriptSha;
    private long fillIntervalInMillis = DEFAULT_FILL_INTERVAL_IN_MILLIS;
    private final Vertx ownedVertx;

    /**
     * Creates and owns its own Vert.x instance, which close() shuts down; state changes are
     * ignored.
     */
    public RedisCounter(RedisConfiguration redisConfiguration) {
        this(Vertx.vertx(), redisConfiguration, state -> {
        }, true);
    }

    public RedisCounter(RedisConfiguration redisConfiguration, Consumer<CounterState> stateChangeHandler) {
        this(Vertx.vertx(), redisConfiguration, stateChangeHandler, true);
    }

    /**
     * Uses the caller's Vert.x without owning it, so close() leaves that instance running.
     */
    public RedisCounter(Vertx vertx, RedisConfiguration redisConfiguration, Consumer<CounterState> stateChangeHandler) {
        this(vertx, redisConfiguration, stateChangeHandler, false);
    }

    private RedisCounter(Vertx vertx, RedisConfiguration redisConfiguration, Consumer<CounterState> stateChangeHandler,
                         boolean ownsVertx) {
        ownedVertx = ownsVertx ? vertx : null;

        redisClient = RedisClient.create(RedisURI.create(redisConfiguration.getRedisHost(), redisConfiguration.getRedisPort()));
        redisClient.setDefaultTimeout(REDIS_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        // There are two separate connections: one serves per-request evalsha with the short
        // timeout, and one serves script loading with the long timeout, so the short timeout never
        // cuts off a load.
        commands = redisClient.connect().sync();
        commands.setTimeout(REDIS_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        scriptLoadCommand = redisClient.connect().sync();
        scriptLoadCommand.setTimeout(REDIS_TIMEOUT_LUA_SCRIPT_LOAD_MILLIS, TimeUnit.MILLISECONDS);

        CircuitBreakerOptions circuitBreakerOptions = new CircuitBreakerOptions()
                .setMaxFailures(CIRCUIT_BREAKER_MAX_FAILURES)
                .setTimeout(CIRCUIT_BREAKER_TIMEOUT_MILLIS)
                .setResetTimeout(CIRCUIT_BREAKER_RESET_TIMEOUT_MILLIS)
                .setFallbackOnFailure(true);
        circuitBreaker = CircuitBreaker.create(this.getClass().getSimpleName(), vertx, circuitBreakerOptions);
        this.stateChangeHandler = stateChangeHandler;
        setupCircuitBreakerForAcquireCall();
        // Order matters here: the breaker handlers are registered and the script SHA is obtained
        // before the object is returned. An IOException while reading the script fails
        // construction with a RuntimeException.
        loadLuaScript();
    }

    @Override
    public Optional<Boolean> acquire(String key, int requestsPerMinute) {
        return acquire(key, requestsPerMinute, 1);
    }

    @Override
    public Optional<Boolean> acquire(String key, int requestsPerMinute, int tokensRequested) {
        CompletableFuture<Optional<Long>> resultFuture = new CompletableFuture<>();
        // The Redis call runs inside the breaker, so its failures and timeouts count toward
        // opening it.
        Future<Optional<Long>> executionFuture = circuitBreaker.execute(future -> {
            try {
                future.complete(Optional.of(runAcquireLuaScript(key, requestsPerMinute, tokensRequested)));
            } catch (Exception ex) {
                future.fail(ex);
            }
        });

        // Hands the breaker's result to the blocking future; after a failure that result is the
        // fallback's empty Optional.
        executionFuture.setHandler(tokensRemaining -> {
            resultFuture.complete(tokensRemaining.result());
        });

        try {
            // A remaining count of zero or more maps to true and a negative count maps to false,
            // so a reply of 0 yields true and -1 yields false. An empty result stays empty.
            return resultFuture.get(CIRCUIT_BREAKER_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                    .map(tokensRemaining -> (tokensRemaining >= 0));
        } catch (InterruptedException | ExecutionException | TimeoutException ex) {
            log.error("Unexpected error during acquire call. {}:{}", ExceptionUtils.cleanseTop(ex).getMessage());
            return Optional.empty();
        }
    }

    @Override
    public CounterState getCounterState() {
        // Only CLOSED counts as available; both OPEN and HALF_OPEN report UNAVAILABLE.
        return circuitBreaker.state() == CircuitBreakerState.CLOSED ? CounterState.AVAILABLE : CounterState.UNAVAILABLE;
    }

    @VisibleForTesting
    void setFillIntervalInMillis(long fillIntervalInMillis) {
        this.fillIntervalInMillis = fillIntervalInMillis;
    }

    @VisibleForTesting
    long runAcquireLuaScript(String key, int requestsPerMinute, int tokensRequested) {
        try {
            // The keys are the counter key and the requested token count. The arguments are the
            // per-minute limit and the refill interval, all passed as strings.
            long tokenRemaining = (Long) commands.evalsha(rateLimitScriptSha,
                    ScriptOutputType.INTEGER,
                    new String[]{key, String.valueOf(tokensRequested)},
                    String.valueOf(requestsPerMinute), String.valueOf(fillIntervalInMillis));
            return tokenRemaining;
        } catch (Exception ex) {
            // NOSCRIPT means Redis no longer holds a script under this SHA, so a reload is
            // scheduled off the request thread.
            if (ex instanceof RedisCommandExecutionException &&
                    ex.getMessage().contains("NOSCRIPT No matching script")) {
                log.warn("LUA script is not loaded. Could be a new Redis instance or restart of redis. " +
                        "Reloading script asynchronously");
                if (!reloadLuaScript.get()) {
                    reloadLuaScript.set(true);
                    // The flag is cleared when the reload ends, whether it succeeded or failed, so
                    // a later NOSCRIPT can try again.
                    CompletableFuture.runAsync(this::loadLuaScript).handle((v, throwable) -> reloadLuaScript.getAndSet(false));
                }
            }
            // Rethrown so the breaker records the failure and this request gets the empty fallback
            // result.
            throw ex;
        }
    }

    private void setupCircuitBreakerForAcquireCall() {
        circuitBreaker.fallback(v -> {
            log.warn("Circuit breaker status: {}, Task failed due to: {}:{}", circuitBreaker.state(), v.getClass().getName(), v.getMessage());
            // An empty result makes acquire report unknown, which RateLimiter treats as not over
            // limit.
            return Optional.empty();
        });

        //Called when failures reach the threshold specified in the options.
        circuitBreaker.openHandler(v -> {
            log.warn("Circuit Breaker transitioned to OPEN state"); //Circuit breaker opened
            // Only the open and close transitions reach the caller's handler; half-open is only
            // logged.
            stateChangeHandler.accept(CounterState.UNAVAILABLE);
        }).halfOpenHandler(v -> {
            log.warn("Circuit Breaker transitioned to HALF-OPEN state"); //Circuit breaker is half-open
        }).closeHandler(v -> {
            log.info("Circuit Breaker transitioned to CLOSED state"); //Circuit breaker closed
            stateChangeHandler.accept(CounterState.AVAILABLE);
        });
    }

    private synchronized void loadLuaScript() {
        // Loads on the first call, or during a reload when Redis reports the known SHA missing; if
        // the script is present again, no second upload happens. Being synchronized keeps
        // concurrent loads from racing on rateLimitScriptSha.
        if (rateLimitScriptSha == null ||
                (reloadLuaScript.get() && !scriptLoadCommand.scriptExists(rateLimitScriptSha).get(0))) {

            try (InputStream scriptStream = getClass().getClassLoader()
                    .getResourceAsStream(LUA_SCRIPT_RESOURCE_FILE_NAME)) {
                rateLimitScriptSha = scriptLoadCommand.scriptLoad(
                        IOUtils.toString(scriptStream, StandardCharsets.UTF_8));

            } catch (IOException ex) {
                log.error("Exception when loading LUA script", ex);
                throw new RuntimeException(ex);
            }
        }
    }

    public void close() {
        // Both connections close before the client shuts down; the Vert.x instance is closed only
        // when this counter created it.
        commands.close();
        scriptLoadCommand.close();
        circuitBreaker.close();
        redisClient.shutdown();
        if (ownedVertx != null) {
            ownedVertx.close();
        }
    }
}
