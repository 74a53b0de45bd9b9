/*
 * Runs rate-limit and concurrency-throttle enforcers against a live Redis server, building two
 * enforcers over the same namespace to act as two nodes. Limits come from JSON parsed by
 * ResiliencyConfigUtil and are served through a provider that returns them for every tenant except
 * "t-disabled". Methods annotated with RateLimited or ConcurrencyThrottled exist only to supply
 * annotation instances, fetched by reflection. A random namespace per run keeps counts left in
 * Redis by earlier runs from affecting the assertions.
 */
package com.vmware.vidm.common.resiliency;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lambdaworks.redis.RedisClient;
import com.lambdaworks.redis.RedisURI;
import com.vmware.vidm.common.resiliency.config.ConcurrencyThrottleConfig;
import com.vmware.vidm.common.resiliency.config.RedisConfiguration;
import com.vmware.vidm.common.resiliency.config.ResiliencyConfiguration;
import com.vmware.vidm.common.resiliency.config.provider.ResiliencyConfigProvider;
import com.vmware.vidm.common.resiliency.config.provider.util.ResiliencyConfigUtil;
import com.vmware.vidm.common.resiliency.ratelimit.RateLimitEnforcer;
import com.vmware.vidm.common.resiliency.ratelimit.RateLimited;
import com.vmware.vidm.common.resiliency.throttle.ConcurrencyThrottleEnforcer;
import com.vmware.vidm.common.resiliency.throttle.ConcurrencyThrottled;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Rate limits and concurrency throttles counted in the Redis server that .ci/run starts
 * (redis.host / redis.port, default 127.0.0.1:6379), shared by two enforcers as by two nodes.
 */
class ResiliencyOnRedisTest {

    /**
     * Host and port can be overridden with the redis.host and redis.port system properties.
     */
    private static final RedisConfiguration REDIS = new RedisConfiguration(
            System.getProperty("redis.host", "127.0.0.1"), Integer.getInteger("redis.port", 6379));

    /**
     * Per the tests below, "sync" (second flag true) is counted across all tenants and "local"
     * (third flag true) is counted on each node only.
     */
    private static final List<UseCaseDefinition> USE_CASES = Arrays.asList(
            new UseCaseDefinition("login", false), new UseCaseDefinition("sync", true),
            new UseCaseDefinition("local", false, true));

    // Limits as they are stored: JSON read by ResiliencyConfigUtil.
    private static final ResiliencyConfiguration CONFIG = ResiliencyConfigUtil.fromJson(
            "{\"rateLimits\":{\"login\":{\"requestsPerMinute\":2},\"local\":{\"requestsPerMinute\":1}},"
            + "\"concurrencyThrottle\":{\"sync\":{\"maxConcurrentRequests\":1}},\"unknownSetting\":true}").get();

    /**
     * Both the global and per-tenant lookups return the same parsed limits, apart from the tenant
     * with rate limits switched off.
     */
    private static final ResiliencyConfigProvider PROVIDER = new ResiliencyConfigProvider() {
        @Override
        public ResiliencyConfiguration getGlobalConfiguration() {
            return CONFIG;
        }

        @Override
        public ResiliencyConfiguration getConfiguration(String tenantId) {
            return "t-disabled".equals(tenantId) ? new ResiliencyConfiguration().disableRateLimits() : CONFIG;
        }
    };

    private static String namespace;

    /**
     * Runs once for the class, so all tests share one namespace, and each test uses different use
     * cases or keys to avoid clashing.
     */
    @BeforeAll
    static void freshNamespace() {
        namespace = "test-" + UUID.randomUUID();
    }

    /**
     * The method bodies are empty because only the annotations are read.
     */
    @RateLimited(useCase = "login")
    @ConcurrencyThrottled(useCase = "sync")
    void annotated() {
    }

    @RateLimited(useCase = "local")
    void nodeLevel() {
    }

    @RateLimited(useCase = "no-such-use-case")
    @ConcurrencyThrottled(useCase = "no-such-use-case")
    void unknown() {
    }

    /**
     * Reads one annotation from a no-argument method of this class; a wrong method name throws
     * NoSuchMethodException.
     */
    private static <A extends java.lang.annotation.Annotation> A annotation(String method, Class<A> type) throws Exception {
        return ResiliencyOnRedisTest.class.getDeclaredMethod(method).getAnnotation(type);
    }

    @Test
    void rateLimitIsSharedByNodesThroughRedis() throws Exception {
        RateLimited login = annotation("annotated", RateLimited.class);
        RateLimitEnforcer node1 = new RateLimitEnforcer(namespace, PROVIDER, USE_CASES, REDIS);
        RateLimitEnforcer node2 = new RateLimitEnforcer(namespace, PROVIDER, USE_CASES, REDIS);

        assertFalse(node1.isOverLimit(login, "t1"));
        assertFalse(node2.isOverLimit(login, "t1"));
        // Two calls from different nodes used the limit of 2, so this third call for t1 is
        // refused.
        assertTrue(node1.isOverLimit(login, "t1"), "the third request of the minute is over the limit of 2");
        assertFalse(node2.isOverLimit(login, "t2"), "each tenant has its own bucket");
        assertFalse(node2.isOverLimit(login, "t1", "partition"), "each partition has its own bucket");
        // Called twice for the disabled tenant to show the count never reaches the limit.
        assertFalse(node1.isOverLimit(login, "t-disabled"));
        assertFalse(node1.isOverLimit(login, "t-disabled"), "disabled rate limits never count");
    }

    @Test
    void nodeLevelRateLimitCountsOnEachNode() throws Exception {
        RateLimited local = annotation("nodeLevel", RateLimited.class);
        RateLimitEnforcer node1 = new RateLimitEnforcer(namespace, PROVIDER, USE_CASES, REDIS);
        RateLimitEnforcer node2 = new RateLimitEnforcer(namespace, PROVIDER, USE_CASES, REDIS);
        assertFalse(node1.isOverLimit(local, "t1"));
        assertTrue(node1.isOverLimit(local, "t1"));
        // With a limit of 1, node1 is over after its second call while node2's first call is still
        // allowed.
        assertFalse(node2.isOverLimit(local, "t1"), "node-level use cases are not counted in Redis");
        assertFalse(node1.isOverLimit(annotation("unknown", RateLimited.class), "t1"), "an unknown use case fails open");
    }

    @Test
    void concurrencyThrottleIsSharedThroughRedisUntilReleased() throws Exception {
        ConcurrencyThrottled sync = annotation("annotated", ConcurrencyThrottled.class);
        ConcurrencyThrottleEnforcer node1 = new ConcurrencyThrottleEnforcer(namespace, PROVIDER, USE_CASES, REDIS);
        ConcurrencyThrottleEnforcer node2 = new ConcurrencyThrottleEnforcer(namespace, PROVIDER, USE_CASES, REDIS);

        assertTrue(node1.acquireTokenFor(sync, "t1", "request-1"));
        assertFalse(node2.acquireTokenFor(sync, "t2", "request-2"), "a global use case has one count for all tenants");
        node1.releaseTokenFor(sync, "t1", "request-1");
        // release is sent asynchronously
        long deadline = System.currentTimeMillis() + 2000;
        boolean acquired = false;
        while (!acquired && System.currentTimeMillis() < deadline) {
            acquired = node2.acquireTokenFor(sync, "t2", "request-2");
        }
        assertTrue(acquired);
        // Throttling is the opposite of rate limiting here: an unknown use case is refused rather
        // than allowed.
        assertFalse(node1.acquireTokenFor(annotation("unknown", ConcurrencyThrottled.class), "t1", "request-3"),
                "an unknown use case is denied");
    }

    @Test
    void throttleScriptDropsExpiredTokens() {
        // A separate client reads and edits the sorted set directly, under the key prefixed with
        // "v1.".
        RedisClient client = RedisClient.create(RedisURI.create(REDIS.getRedisHost(), REDIS.getRedisPort()));
        try {
            com.vmware.vidm.common.resiliency.throttle.counter.RedisTokenCounter.TokenCounterRedisClient counter =
                    new com.vmware.vidm.common.resiliency.throttle.counter.RedisTokenCounter.TokenCounterRedisClient(REDIS);
            String name = namespace + "#expiry";
            ConcurrencyThrottleConfig oneAtATime = new ConcurrencyThrottleConfig().withMaxConcurrentRequests(1);
            // With a maximum of 1, r1 takes the only token and r2 is refused.
            assertTrue(counter.acquire(name, "r1", oneAtATime));
            assertFalse(counter.acquire(name, "r2", oneAtATime));
            // r1 was acquired over a second ago once the timeout is 1 s: it no longer holds its token
            client.connect().sync().zadd("v1." + name, System.currentTimeMillis() - 5000, "r1");
            // r1's score now lies 5 seconds in the past, beyond the 1-second timeout, so r2 gets
            // the token.
            assertTrue(counter.acquire(name, "r2", oneAtATime.withTimeoutInSeconds(1)));
            // One member is left, so r1 was removed when r2 was added.
            assertEquals(1L, client.connect().sync().zcard("v1." + name).longValue());
            counter.close();
        } finally {
            client.shutdown();
        }
    }
}
