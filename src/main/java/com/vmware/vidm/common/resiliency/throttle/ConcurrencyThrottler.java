package com.vmware.vidm.common.resiliency.throttle;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.vidm.common.resiliency.UseCaseDefinition;
import com.vmware.vidm.common.resiliency.config.ConcurrencyThrottleConfig;
import com.vmware.vidm.common.resiliency.config.RedisConfiguration;
import com.vmware.vidm.common.resiliency.config.ResiliencyConfiguration;
import com.vmware.vidm.common.resiliency.config.provider.ResiliencyConfigProvider;
import com.vmware.vidm.common.resiliency.throttle.counter.InMemoryTokenCounter;
import com.vmware.vidm.common.resiliency.throttle.counter.RedisTokenCounter;
import com.vmware.vidm.common.resiliency.throttle.counter.TokenCounter;

import io.vertx.core.Vertx;

import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The class that handles the actual throttling logic. It calls the counter to acquire/release token
 */
@ParametersAreNonnullByDefault
public class ConcurrencyThrottler {
    private static final Logger log = LoggerFactory.getLogger(ConcurrencyThrottler.class);

    @VisibleForTesting
    static final String EMPTY_SEGMENT = "-";
    /**
     * namespace#useCase#tenant#partition. For example, namespace "ns", use case "login", tenant
     * "t1" and no partition give "ns#login#t1#-". A global use case with partition "p1" gives
     * "ns#login#-#p1".
     */
    private static final String COUNTER_NAME_FORMAT = "%s#%s#%s#%s";
    private static final int CLEAN_UP_PERIOD_IN_MIN = 10;

    private final String namespace;
    private final ResiliencyConfigProvider resiliencyConfigProvider;
    /**
     * One thread runs the cleanup task of every Redis-backed counter created by this throttler, so
     * a slow cleanup delays the others.
     */
    private final ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "concurrency-throttler-cleanup");
        thread.setDaemon(true);
        return thread;
    });
    private RedisTokenCounter.TokenCounterRedisClient redisClient;
    @VisibleForTesting
    final ConcurrentMap<String, TokenCounter> useCaseCounterMap = new ConcurrentHashMap<>();

    /**
     * Constructor of ConcurrencyThrottler.
     *
     * @param namespace A unique name that uniquely identifies the area / module where this throttler is used at.
     * @param resiliencyConfigProvider The configuration provider for resiliency feature
     */
    public ConcurrencyThrottler(String namespace, ResiliencyConfigProvider resiliencyConfigProvider) {
        this(namespace, resiliencyConfigProvider, null, null);
    }

    /**
     * Constructor of ConcurrencyThrottler.
     *
     * @param namespace A unique name that uniquely identifies the area / module where this throttler is used at.
     * @param resiliencyConfigProvider The configuration provider for resiliency feature
     * @param redisConfiguration The redis configuration for cluster-wide throttling support.
     */
    public ConcurrencyThrottler(String namespace,
                                ResiliencyConfigProvider resiliencyConfigProvider,
                                RedisConfiguration redisConfiguration) {
        this(namespace, resiliencyConfigProvider, redisConfiguration, null);
    }

    /**
     * Constructor of ConcurrencyThrottler.
     *
     * @param namespace A unique name that uniquely identifies the area / module where this throttler is used at.
     * @param resiliencyConfigProvider The configuration provider for resiliency feature
     * @param redisConfiguration The redis configuration for cluster-wide throttling support.
     * @param vertx Vert.x instance, used to run circuit breaker
     */
    public ConcurrencyThrottler(String namespace,
                                ResiliencyConfigProvider resiliencyConfigProvider,
                                @Nullable RedisConfiguration redisConfiguration,
                                @Nullable Vertx vertx) {
        this.namespace = namespace;
        this.resiliencyConfigProvider = resiliencyConfigProvider;
        // With no Redis configuration, redisClient stays null and cluster-wide use cases are
        // admitted without counting.
        if (redisConfiguration != null) {
            redisClient = createRedisClient(redisConfiguration, vertx);
        }
    }

    /**
     * Constructor of ConcurrencyThrottler. Used for unit test only to inject RedisClient.
     *
     * @param namespace A unique name that uniquely identifies the area / module where this throttler is used at.
     * @param resiliencyConfigProvider The configuration provider for resiliency feature
     * @param redisClient The client that has established connection to redis for cluster-wide counting support.
     */
    @VisibleForTesting
    ConcurrencyThrottler(String namespace,
                                ResiliencyConfigProvider resiliencyConfigProvider,
                                RedisTokenCounter.TokenCounterRedisClient redisClient) {
        this.namespace = namespace;
        this.resiliencyConfigProvider = resiliencyConfigProvider;
        this.redisClient = redisClient;
    }

    /**
     * Used to acquire a token for the target use case. The user of throttler should call
     * releaseTokenFor() after the use case is done no matter whether or not this method
     * returns true.
     *
     * @param useCaseDefinition The definition of the use case the target throttle is for.
     * @param tenantId The tenant id of the tenant who is accessing the use case
     * @param partitionId An identifier the caller optionally provides to describe a partition
     *                    for the use case.
     *                    The accessing/partition ratio is 1:1 if the target use case is configured to be tenant-level.
     *                    However, if the target use case is defined to be cluster-wide, the accessing/partition ratio
     *                    is N:1 among all tenants.
     *                    In that case, partitionId binds the tokens with use case + partition.
     * @param requestId An uniquely identifies the request to acquire token
     * @return true if the token is acquired.
     */
    public boolean acquireTokenFor(UseCaseDefinition useCaseDefinition, String tenantId, Optional<String> partitionId, String requestId) {
        ResiliencyConfiguration resiliencyConfiguration;
        // Global use cases read the global configuration, so tenantId does not affect their limits
        // or their counter name.
        if (useCaseDefinition.isGlobal()) {
            resiliencyConfiguration = resiliencyConfigProvider.getGlobalConfiguration();
        } else {
            resiliencyConfiguration = resiliencyConfigProvider.getConfiguration(tenantId);
        }
        // Returns before any counter is created. A later release then finds no counter and does
        // nothing.
        if (resiliencyConfiguration.isConcurrencyThrottlingDisabled()) {
            log.debug("Concurrency throttling is disabled");
            return true;
        }

        ConcurrencyThrottleConfig throttleConfig = resiliencyConfiguration.getConcurrencyThrottleForUseCase(useCaseDefinition.getName());
        String counterName = composeCounterName(useCaseDefinition, tenantId, partitionId);
        log.debug("Acquiring token for {} from tenant {}. Counter name: {}", requestId, tenantId, counterName);
        TokenCounter counter;
        // containsKey followed by get is consistent here because entries are never removed from
        // the map in this class.
        if (useCaseCounterMap.containsKey(counterName)) {
            counter = useCaseCounterMap.get(counterName);
        } else {
            log.info("Counter {} does not exist. Is global? {}", counterName, useCaseDefinition.isGlobal());
            // Node-level use cases count per JVM. Every other use case needs Redis to share its
            // count across nodes.
            if (useCaseDefinition.isNodeLevel()) {
                // create an in-memory counter
                counter = new InMemoryTokenCounter();
            } else {
                // Fails open. No counter is stored, so every call for this name reaches this
                // branch and logs again.
                if (redisClient == null) {
                    log.error("Important!!: Should not use cluster wide counter without Redis support. Allow the access without throttling.");
                    return true;
                }
                // create a redis-based counter
                RedisTokenCounter redisTokenCounter = new RedisTokenCounter(counterName, redisClient);
                counter = redisTokenCounter;
                // Scheduled before putIfAbsent. If another thread registers this name first, this
                // counter is dropped but its task keeps running. That task does nothing, because
                // acquire is never called on the dropped counter and its throttleConfig stays
                // null.
                scheduledExecutorService.scheduleAtFixedRate(() -> redisTokenCounter.cleanUp(), CLEAN_UP_PERIOD_IN_MIN, CLEAN_UP_PERIOD_IN_MIN, TimeUnit.MINUTES);
            }
            // Resolves the race between threads creating the same counter, so all of them end up
            // sharing one instance.
            TokenCounter existingCounter = useCaseCounterMap.putIfAbsent(counterName, counter);
            if (existingCounter != null) {
                counter = existingCounter;
            }
        }
        log.debug("Counter (name: {}) has config: {}", counterName, throttleConfig);
        // The config is looked up and passed on every call, so limit changes apply without
        // recreating the counter.
        return counter.acquire(requestId, throttleConfig);
    }

    /**
     * Release token that has been acquired.
     *
     * @param useCaseDefinition The definition of the use case the target throttle is for.
     * @param tenantId The tenant id of the tenant who is accessing the use case
     * @param partitionId An identifier the caller optionally provides to describe a partition
     *                    for the use case.
     *                    The accessing/partition ratio is 1:1 if the target use case is configured to be tenant-level.
     *                    However, if the target use case is defined to be cluster-wide, the accessing/partition ratio
     *                    is N:1 among all tenants.
     *                    In that case, partitionId binds the tokens with use case + partition.
     * @param requestId An uniquely identifies the request that has tried to acquire token
     */
    public void releaseTokenFor(UseCaseDefinition useCaseDefinition, String tenantId, Optional<String> partitionId, String requestId) {
        // The name must be composed from the same tenant and partition as in acquire, or the
        // release targets a different counter or none.
        String counterName = composeCounterName(useCaseDefinition, tenantId, partitionId);
        TokenCounter counter = useCaseCounterMap.get(counterName);
        // No counter exists when acquire returned early (throttling disabled or no Redis), so
        // there is nothing to release.
        if (counter != null) {
            counter.release(requestId);
        }
    }


    @VisibleForTesting
    String composeCounterName(UseCaseDefinition useCaseDefinition, String tenantId, Optional<String> partitionId) {
        return String.format(COUNTER_NAME_FORMAT,
                namespace,
                useCaseDefinition.getName(),
                useCaseDefinition.isGlobal() ? EMPTY_SEGMENT : tenantId,
                partitionId.isPresent() ? partitionId.get() : EMPTY_SEGMENT);
    }

    private RedisTokenCounter.TokenCounterRedisClient createRedisClient(RedisConfiguration redisConfiguration,
                                                                        Vertx vertx) {
        // Without a shared Vertx instance, the client creates its own Vertx for the circuit
        // breaker.
        if (vertx == null) {
            return new RedisTokenCounter.TokenCounterRedisClient(redisConfiguration);
        }
        return new RedisTokenCounter.TokenCounterRedisClient(redisConfiguration, vertx);
    }
}
