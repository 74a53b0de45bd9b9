/*
 * Lazily creates one Vert.x circuit breaker per key and keeps it in a size-bounded Guava loading
 * cache, so repeated calls to get for a key return the same breaker. When a breaker is first
 * loaded, it receives options from a per-key retriever, falling back to the default options. It
 * also gets logging handlers for state changes, an optional fallback, and then a subclass hook.
 * The with-methods only change fields that the loader reads at creation time. Set them before the
 * first get, or call reset or resetAll afterwards so that breakers are rebuilt with the new
 * settings.
 */
package com.vmware.vidm.common.resiliency.circuitbreaker;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import io.vertx.circuitbreaker.CircuitBreaker;
import io.vertx.circuitbreaker.CircuitBreakerOptions;
import io.vertx.core.Vertx;

import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.function.Function;

import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public class CircuitBreakerCollection<K, T> {

    private static final Logger log = LoggerFactory.getLogger(CircuitBreakerCollection.class);

    protected final Vertx vertx;
    protected final int maxCircuitBreakerEntries;
    /**
     * Holds at most maxCircuitBreakerEntries breakers; when Guava evicts one, the next get for
     * that key builds a fresh breaker with reset state.
     */
    protected LoadingCache<K, CircuitBreaker> loadingCache;
    private CircuitBreakerOptions defaultOptions;

    /**
     * The default retriever ignores the key, so every breaker shares defaultOptions until another
     * retriever is supplied.
     */
    private Function<K, CircuitBreakerOptions> circuitBreakerOptionRetriever = key -> defaultOptions;
    private Function<Throwable, T> fallbackFunction = null;

    public CircuitBreakerCollection(Vertx vertx,
                                    int maxCircuitBreakerEntries,
                                    CircuitBreakerOptions defaultOptions) {
        this.vertx = vertx;
        this.maxCircuitBreakerEntries = maxCircuitBreakerEntries;
        this.defaultOptions = defaultOptions;
        initializeCircuitBreakerCache();
    }

    /**
     * This method will reset the entry in the cache for a given key.
     * When the key is used again, a new circuit breaker instance will be constructed and added to the cache.
     */
    public void reset(K key) {
        log.info("Removing circuit breaker for key: {}", key);
        loadingCache.invalidate(key);
    }

    /**
     * This method will reset all entries in the cache, so all future requests will get a new circuit breaker.
     */
    public void resetAll() {
        log.info("Removing all entries from circuit breaker cache");
        loadingCache.invalidateAll();
    }

    /**
     * Breakers already in the cache keep their options; only breakers loaded after this call, or
     * after a reset, use the new retriever.
     */
    public CircuitBreakerCollection withCircuitBreakerOptionRetriever(Function<K, CircuitBreakerOptions> circuitBreakerOptionRetriever) {
        this.circuitBreakerOptionRetriever = circuitBreakerOptionRetriever;
        return this;
    }

    /**
     * Like the retriever, this is attached only when a breaker is loaded, so it does not affect
     * breakers already cached.
     */
    public CircuitBreakerCollection withFallbackFunction(Function<Throwable, T> fallbackFunction) {
        this.fallbackFunction = fallbackFunction;
        return this;
    }

    /**
     * Loads the breaker on first use for the key; a checked failure from the loader arrives as
     * ExecutionException and is rethrown unchecked.
     */
    public CircuitBreaker get(K key) {
        try {
            return loadingCache.get(key);
        } catch (ExecutionException e) {
            log.error("Failed to create a circuit breaker for key: {}", key);
            throw new IllegalStateException(e);
        }
    }

    private CircuitBreakerOptions getCircuitBreakerOptions(K key) {
        // A retriever that returns null for a key, such as a map lookup with no entry, yields
        // defaultOptions instead.
        return Optional.ofNullable(circuitBreakerOptionRetriever.apply(key)).orElse(defaultOptions);
    }

    @VisibleForTesting
    LoadingCache<K, CircuitBreaker> getCache() {
        return loadingCache;
    }

    private void initializeCircuitBreakerCache() {
        loadingCache = CacheBuilder.newBuilder()
                .maximumSize(maxCircuitBreakerEntries)
                .build(new CacheLoader<K, CircuitBreaker>() {
                    @Override
                    public CircuitBreaker load(K key) {
                        // The key's toString becomes the breaker name, so keys need a meaningful
                        // and distinct string form.
                        CircuitBreaker circuitBreaker = CircuitBreaker.create(key.toString(), vertx, getCircuitBreakerOptions(key))
                                .openHandler(v -> log.warn("Circuit Breaker transitioned to OPEN state for key: {}", key))
                                .halfOpenHandler(v -> log.warn("Circuit Breaker transitioned to HALF-OPEN state for key: {}", key))
                                .closeHandler(v -> log.info("Circuit Breaker transitioned to CLOSED state for key: {}", key));

                        // add fallback
                        if (fallbackFunction != null) {
                            circuitBreaker.fallback(fallbackFunction);
                        }
                        // The hook runs last, after the handlers and fallback are attached, and
                        // whatever it returns is the instance that gets cached.
                        return customizeCircuitBreaker(circuitBreaker, key);
                    }
                });
    }

    /**
     * Override this method to customize the circuit breaker
     */
    protected CircuitBreaker customizeCircuitBreaker(CircuitBreaker circuitBreaker,
                                                     K key) {
        // By default the breaker is returned unchanged.
        return circuitBreaker;
    }

}
