/*
 * Maps a throttling annotation to its registered use case definition and passes token acquire and
 * release calls to one ConcurrencyThrottler built in the constructor. Each constructor turns the
 * use case list into a name-keyed map and picks a throttler variant: config provider only, with
 * Redis settings added, or with Redis settings and a Vert.x instance. The public overloads differ
 * only in whether a partition id is given. They wrap it in an Optional and share one private
 * acquire path and one private release path.
 */
package com.vmware.vidm.common.resiliency.throttle;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.vidm.common.resiliency.UseCaseDefinition;
import com.vmware.vidm.common.resiliency.config.RedisConfiguration;
import com.vmware.vidm.common.resiliency.config.provider.ResiliencyConfigProvider;

import io.vertx.core.Vertx;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The main entry point of the resiliency feature for callers.
 */
@ParametersAreNonnullByDefault
public class ConcurrencyThrottleEnforcer {

    private static final Logger log = LoggerFactory.getLogger(ConcurrencyThrottleEnforcer.class);

    /**
     * Definitions keyed by getName() and built once per constructor. Lookups use the annotation's
     * useCase() string as the key, so the two must match exactly.
     */
    @VisibleForTesting
    Map<String, UseCaseDefinition> useCaseDefinitions;

    ConcurrencyThrottler throttler;

    /**
     * Without Redis settings the throttler has no Redis client. Use cases that are not node-level
     * are then let through unthrottled, and only node-level use cases are counted.
     */
    public ConcurrencyThrottleEnforcer(String namespace,
                                       ResiliencyConfigProvider resiliencyConfigProvider,
                                       List<UseCaseDefinition> useCases) {
        useCaseDefinitions = toUseCaseDefinitionsMap(useCases);
        throttler = new ConcurrencyThrottler(namespace, resiliencyConfigProvider);
    }

    public ConcurrencyThrottleEnforcer(String namespace,
                                       ResiliencyConfigProvider resiliencyConfigProvider,
                                       List<UseCaseDefinition> useCases,
                                       RedisConfiguration redisConfiguration) {
        useCaseDefinitions = toUseCaseDefinitionsMap(useCases);
        throttler = new ConcurrencyThrottler(namespace, resiliencyConfigProvider, redisConfiguration);
    }

    /**
     * The given Vert.x instance is passed down to the Redis client's circuit breaker instead of
     * the client creating its own.
     */
    public ConcurrencyThrottleEnforcer(String namespace,
                                       ResiliencyConfigProvider resiliencyConfigProvider,
                                       List<UseCaseDefinition> useCases,
                                       RedisConfiguration redisConfiguration, Vertx vertx) {
        useCaseDefinitions = toUseCaseDefinitionsMap(useCases);
        throttler = new ConcurrencyThrottler(namespace, resiliencyConfigProvider, redisConfiguration, vertx);
    }

    /**
     * Returns true when the caller may proceed. Call releaseTokenFor afterwards whatever this
     * returns, using the same annotation, tenant, partition and request id, because these rebuild
     * the same counter name.
     */
    public boolean acquireTokenFor(ConcurrencyThrottled concurrencyThrottledAnnotation,
                                   String tenantId,
                                   String requestId) {
        return acquireTokenFor(concurrencyThrottledAnnotation, tenantId, Optional.empty(), requestId);
    }

    public boolean acquireTokenFor(ConcurrencyThrottled concurrencyThrottledAnnotation,
                                   String tenantId,
                                   String partitionId,
                                   String requestId) {
        return acquireTokenFor(concurrencyThrottledAnnotation, tenantId, Optional.of(partitionId), requestId);
    }

    public void releaseTokenFor(ConcurrencyThrottled concurrencyThrottledAnnotation,
                                String tenantId,
                                String requestId) {
        releaseTokenFor(concurrencyThrottledAnnotation, tenantId, Optional.empty(), requestId);
    }

    public void releaseTokenFor(ConcurrencyThrottled concurrencyThrottledAnnotation,
                                String tenantId,
                                String partitionId,
                                String requestId) {
        releaseTokenFor(concurrencyThrottledAnnotation, tenantId, Optional.of(partitionId), requestId);
    }

    private boolean acquireTokenFor(ConcurrencyThrottled concurrencyThrottledAnnotation,
                                   String tenantId,
                                   Optional<String> partitionId,
                                   String requestId) {
        Optional<UseCaseDefinition> useCaseDefinitionOptional = getUseCaseDefinition(concurrencyThrottledAnnotation);
        // An unknown use case returns false, so the caller is refused. This differs from a
        // disabled throttle or a missing Redis client, where the throttler returns true.
        if (!useCaseDefinitionOptional.isPresent()) {
            log.warn("Possible misconfiguration, use case definition not found: {}", concurrencyThrottledAnnotation.useCase());
            return false;
        }
        return throttler.acquireTokenFor(useCaseDefinitionOptional.get(), tenantId, partitionId, requestId);
    }

    private void releaseTokenFor(ConcurrencyThrottled concurrencyThrottledAnnotation,
                                String tenantId,
                                Optional<String> partitionId,
                                String requestId) {
        Optional<UseCaseDefinition> useCaseDefinitionOptional = getUseCaseDefinition(concurrencyThrottledAnnotation);
        // Releasing an unknown use case does nothing, which matches acquire, since no token was
        // ever taken for it.
        if (useCaseDefinitionOptional.isPresent()) {
            throttler.releaseTokenFor(useCaseDefinitionOptional.get(), tenantId, partitionId, requestId);
        }
    }

    private Optional<UseCaseDefinition> getUseCaseDefinition(ConcurrencyThrottled concurrencyThrottled) {
        return Optional.ofNullable(useCaseDefinitions.get(concurrencyThrottled.useCase()));
    }

    private Map<String, UseCaseDefinition> toUseCaseDefinitionsMap(List<UseCaseDefinition> useCases) {
        // Collectors.toMap throws IllegalStateException when two definitions share a name, so
        // construction fails on duplicates. An empty list gives an empty map, and every acquire is
        // then refused.
        return useCases.stream().collect(Collectors.toMap(useCaseDef -> useCaseDef.getName(), useCaseDef -> useCaseDef));
    }
}
