/*
 * Decides whether one request for a use case exceeds its per-minute limit. It looks up the
 * tenant's or the global configuration and asks a RateCounter to take a token under a composed
 * key. A missing configuration or limit, a blank tenant, disabled limiting, a non-positive limit,
 * a counter that cannot answer, or any exception all make it report not over limit. All rate state
 * lives in the counter; this class keeps none between calls.
 */
package com.vmware.vidm.common.resiliency.ratelimit;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.vidm.common.resiliency.UseCaseDefinition;
import com.vmware.vidm.common.resiliency.config.RateLimitConfig;
import com.vmware.vidm.common.resiliency.config.ResiliencyConfiguration;
import com.vmware.vidm.common.resiliency.config.provider.ResiliencyConfigProvider;
import com.vmware.vidm.common.resiliency.ratelimit.counter.RateCounter;

import java.util.Optional;

import javax.annotation.ParametersAreNonnullByDefault;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public class RateLimiter {
    private static final Logger log = LoggerFactory.getLogger(RateLimiter.class);
    /**
     * Joins namespace, use case, tenant and optional partition into one counter key.
     */
    static final String DELIMITER = "##";
    /**
     * Used as the tenant part of the key for global use cases, so every tenant counts against one
     * shared bucket.
     */
    static final String GLOBAL_TENANT_ID = "_G";

    private final ResiliencyConfigProvider resiliencyConfigProvider;
    private final RateCounter rateCounter;
    private final String namespace;

    public RateLimiter(String namespace, ResiliencyConfigProvider resiliencyConfigProvider, RateCounter rateCounter) {
        this.namespace = namespace;
        this.resiliencyConfigProvider = resiliencyConfigProvider;
        this.rateCounter = rateCounter;
    }

    /**
     * This method performs the rate limit checks.
     * It makes a call to the counters to check if we are allowed making the request.
     * If information is missing or counters data store is not available, even then
     * rate limiter will return false.
     */
    public boolean isOverLimit(UseCaseDefinition useCaseDefinition, String tenantId, Optional<String> partitionId) {
        try {
            String useCaseName = useCaseDefinition.getName();
            log.debug("Use case identified: {}", useCaseName);

            String tenantKey = tenantId;

            ResiliencyConfiguration config;
            // Global use cases ignore tenantId entirely, even when it is blank, and read the
            // global configuration.
            if (useCaseDefinition.isGlobal()) {
                config = resiliencyConfigProvider.getGlobalConfiguration();
                tenantKey = GLOBAL_TENANT_ID;
            } else {
                // Only tenant-scoped use cases need a tenant; a null or blank one skips limiting.
                if (StringUtils.isBlank(tenantId)) {
                    log.debug("Request does not have value for tenantId: {} specified in use case: {}, Skipping checks", tenantId, useCaseName);
                    return false;
                }
                log.debug("TenantId: {} for use case: {}", tenantId, useCaseName);
                config = resiliencyConfigProvider.getConfiguration(tenantId);
            }

            if (config == null || config.isRateLimitingDisabled()) {
                log.debug("Rate limit config is missing or disabled for use case: {}. Skipping checks", useCaseName);
                return false;
            }

            // Limits are looked up per use case within the chosen configuration, and a use case
            // without an entry is not limited.
            RateLimitConfig limits = config.getRateLimitConfigForUseCase(useCaseName);

            if (limits == null) {
                log.debug("Limits not set for use case: {}. Skipping checks", useCaseName);

                return false;
            }

            int requestLimit = limits.getRequestsPerMinute();
            if (requestLimit <= 0) {
                log.debug("Request limit is <= 0, Request limit: {} for use case: {}. Skipping checks", requestLimit, useCaseName);
                return false;
            }

            // For example, namespace "ns", use case "login", tenant "t1" and partition "p" give
            // "ns##login##t1##p"; without a partition the key ends at "t1".
            StringBuilder requestKeyBuilder = new StringBuilder()
                    .append(namespace)
                    .append(DELIMITER)
                    .append(useCaseName)
                    .append(DELIMITER)
                    .append(tenantKey);

            if (partitionId.isPresent()) {
                requestKeyBuilder.append(DELIMITER).append(partitionId.get());
            }

            String requestKey = requestKeyBuilder.toString();
            Optional<Boolean> acquired = rateCounter.acquire(requestKey, requestLimit);
            logResult(acquired, requestKey, requestLimit);
            // acquire returns true when a token was taken. An empty result means the counter could
            // not answer and is treated like true, so the request goes through. After negation,
            // true comes only from an explicit refusal.
            return !acquired.orElse(true).booleanValue();
        } catch (Exception ex) {
            // Catches everything, including runtime errors from the config provider or the
            // counter, so a failing dependency never blocks a request.
            log.error("Unknown exception during rate limit check, skipping check: {}", ex.toString());
            return false;
        }
    }

    @VisibleForTesting
    RateCounter getRateCounter() {
        return rateCounter;
    }

    private void logResult(Optional<Boolean> acquired, String requestKeyBuilder, int requestLimit) {
        // Only an explicit refusal is logged at info level; unknown and allowed outcomes stay at
        // debug.
        if (!acquired.isPresent()) {
            log.debug("Unable to enforce rate limits for request key: {}, limit: {}",
                    requestKeyBuilder, requestLimit);
        } else if (acquired.get()) {
            log.debug("Within limits: {} for request key: {}", requestLimit, requestKeyBuilder);
        } else {
            log.info("Exceeded limits: {} for request key: {}", requestLimit, requestKeyBuilder);
        }
    }

}
