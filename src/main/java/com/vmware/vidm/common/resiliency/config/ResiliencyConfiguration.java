/*
 * Groups resiliency settings keyed by use-case name: concurrency throttle configs, rate limit
 * configs and circuit breaker options. It also holds two flags that disable rate limiting and
 * concurrency throttling. Each map starts empty, and its setter swaps a null argument for a new
 * empty map, so the lookup methods can call get without a null check. Lookups return null for any
 * name that has no entry. Unknown JSON properties are ignored during deserialization.
 */
package com.vmware.vidm.common.resiliency.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.vertx.circuitbreaker.CircuitBreakerOptions;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResiliencyConfiguration implements Serializable {

    private boolean rateLimitingDisabled;
    private boolean concurrencyThrottlingDisabled;

    private Map<String, ConcurrencyThrottleConfig> concurrencyThrottle = new HashMap<>();
    private Map<String, RateLimitConfig> rateLimits = new HashMap<>();
    /**
     * Keys are the use-case names passed to getCircuitBreakerOptions.
     */
    private Map<String, CircuitBreakerOptions> circuitBreakerConfigs = new HashMap<>();

    public boolean isRateLimitingDisabled() {
        return rateLimitingDisabled;
    }

    public void setRateLimitingDisabled(boolean rateLimitingDisabled) {
        this.rateLimitingDisabled = rateLimitingDisabled;
    }

    public boolean isConcurrencyThrottlingDisabled() {
        return concurrencyThrottlingDisabled;
    }

    public void setConcurrencyThrottlingDisabled(boolean concurrencyThrottlingDisabled) {
        this.concurrencyThrottlingDisabled = concurrencyThrottlingDisabled;
    }

    public Map<String, RateLimitConfig> getRateLimits() {
        return rateLimits;
    }

    public void setRateLimits(Map<String, RateLimitConfig> rateLimits) {
        // A non-null map is stored as given, so later changes made through the caller's reference
        // are visible here.
        this.rateLimits = rateLimits == null ? new HashMap<>() : rateLimits;
    }

    public Map<String, ConcurrencyThrottleConfig> getConcurrencyThrottle() {
        return concurrencyThrottle;
    }

    public void setConcurrencyThrottle(Map<String, ConcurrencyThrottleConfig> concurrencyThrottle) {
        this.concurrencyThrottle = concurrencyThrottle == null ? new HashMap<>() : concurrencyThrottle;
    }

    public Map<String, CircuitBreakerOptions> getCircuitBreakerConfigs() {
        return circuitBreakerConfigs;
    }

    public void setCircuitBreakerConfigs(Map<String, CircuitBreakerOptions> circuitBreakerConfigs) {
        this.circuitBreakerConfigs = circuitBreakerConfigs == null ? new HashMap<>() : circuitBreakerConfigs;
    }

    @Nullable
    public RateLimitConfig getRateLimitConfigForUseCase(String useCaseName) {
        // Returns null when the name has no entry, including after the map was set from null.
        return rateLimits.get(useCaseName);
    }

    @Nullable
    public ConcurrencyThrottleConfig getConcurrencyThrottleForUseCase(String useCaseName) {
        return concurrencyThrottle.get(useCaseName);
    }

    public CircuitBreakerOptions getCircuitBreakerOptions(String useCaseName) {
        // Unlike the other two lookups this one is not marked nullable, yet it returns null for an
        // unknown name just the same.
        return circuitBreakerConfigs.get(useCaseName);
    }

    public ResiliencyConfiguration disableRateLimits() {
        // Sets the flag and returns this for chaining; only the setter can turn rate limiting back
        // on.
        setRateLimitingDisabled(true);
        return this;
    }

    public ResiliencyConfiguration disableConcurrencyThrottling() {
        setConcurrencyThrottlingDisabled(true);
        return this;
    }

    @Override
    public String toString() {
        // The circuit breaker configs are not part of this text, and the two flags are appended
        // without a separator between them.
        return new StringBuilder().append(this.getClass().getSimpleName()).append(": \n ")
                .append("rateLimitingDisabled: ").append(rateLimitingDisabled)
                .append("concurrencyThrottlingDisabled: ").append(concurrencyThrottlingDisabled)
                .append("\nrateLimits: ").append(rateLimits)
                .append("\nconcurrencyThrottle: ").append(concurrencyThrottle)
                .toString();
    }

}
