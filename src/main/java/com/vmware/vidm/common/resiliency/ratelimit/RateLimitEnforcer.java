/*
 * Routes a rate-limit check for an annotated call to one of two RateLimiter instances, chosen by
 * the use case's definition. Definitions are indexed by name at construction. An annotation that
 * names an unknown use case is logged and treated as within limits. Without a Redis configuration
 * both limiters are the same in-memory one, so cluster-level use cases are counted only on this
 * node.
 */
package com.vmware.vidm.common.resiliency.ratelimit;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.vidm.common.resiliency.UseCaseDefinition;
import com.vmware.vidm.common.resiliency.config.RedisConfiguration;
import com.vmware.vidm.common.resiliency.config.provider.ResiliencyConfigProvider;
import com.vmware.vidm.common.resiliency.ratelimit.counter.InMemoryCounter;
import com.vmware.vidm.common.resiliency.ratelimit.counter.RedisCounter;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public class RateLimitEnforcer {
    private static final Logger log = LoggerFactory.getLogger(RateLimitEnforcer.class);
    private final Map<String, UseCaseDefinition> useCaseDefinitions;
    private RateLimiter clusterRateLimiter;
    private RateLimiter nodeLevelRateLimiter;

    public RateLimitEnforcer(String namespace, ResiliencyConfigProvider resiliencyConfigProvider, List<UseCaseDefinition> useCases) {
        // Use case names must be unique: Collectors.toMap throws IllegalStateException on a
        // duplicate key, which fails construction.
        useCaseDefinitions = useCases.stream().collect(Collectors.toMap(useCaseDef -> useCaseDef.getName(), useCaseDef -> useCaseDef));
        nodeLevelRateLimiter = new RateLimiter(namespace, resiliencyConfigProvider, new InMemoryCounter());
        // Both fields point to one limiter and share one counter until the Redis constructor
        // replaces the cluster limiter.
        clusterRateLimiter = nodeLevelRateLimiter;
    }

    public RateLimitEnforcer(String namespace, ResiliencyConfigProvider resiliencyConfigProvider, List<UseCaseDefinition> useCases, RedisConfiguration redisConfiguration) {
        this(namespace, resiliencyConfigProvider, useCases);
        // Runs after the delegated constructor, so node-level use cases keep the in-memory counter
        // while all others count through Redis.
        clusterRateLimiter = new RateLimiter(namespace, resiliencyConfigProvider, new RedisCounter(redisConfiguration));

    }

    public boolean isOverLimit(RateLimited rateLimitedAnnotation, String tenantId) {
        // This form builds the counter key from namespace, use case and tenant only. The partition
        // form below appends the partition id, giving each partition its own bucket.
        return checkIfOverLimit(rateLimitedAnnotation, tenantId, Optional.empty());
    }

    public boolean isOverLimit(RateLimited rateLimitedAnnotation, String tenantId, String partitionId) {
        return checkIfOverLimit(rateLimitedAnnotation, tenantId, Optional.of(partitionId));
    }

    public Optional<UseCaseDefinition> getUseCaseDefinition(RateLimited rateLimitedAnnotation) {
        return Optional.ofNullable(useCaseDefinitions.get(rateLimitedAnnotation.useCase()));
    }

    private boolean checkIfOverLimit(RateLimited rateLimitedAnnotation, String tenantId, Optional<String> partitionId) {
        Optional<UseCaseDefinition> useCaseDefinitionOptional = getUseCaseDefinition(rateLimitedAnnotation);
        if (!useCaseDefinitionOptional.isPresent()) {
            log.warn("Possible misconfiguration, use case definition not found: {}", rateLimitedAnnotation.useCase());
            // Returning false lets the call through, so a misnamed use case turns limiting off
            // instead of blocking requests.
            return false;
        }
        // When isNodeLevel is true the in-memory limiter is picked; otherwise the cluster limiter
        // is picked, which is the same object when no Redis configuration was given.
        RateLimiter rateLimiterForUseCase = useCaseDefinitionOptional.get().isNodeLevel() ? nodeLevelRateLimiter : clusterRateLimiter;

        return rateLimiterForUseCase.isOverLimit(useCaseDefinitionOptional.get(), tenantId, partitionId);

    }

    public RateLimiter getClusterRateLimiter() {
        return clusterRateLimiter;
    }

    public RateLimiter getNodeLevelRateLimiter() {
        return nodeLevelRateLimiter;
    }


    @VisibleForTesting
    void setClusterRateLimiter(RateLimiter rateLimiter) {
        this.clusterRateLimiter = rateLimiter;
    }

    @VisibleForTesting
    void setNodeLevelRateLimiter(RateLimiter rateLimiter) {
        this.nodeLevelRateLimiter = rateLimiter;
    }
}
