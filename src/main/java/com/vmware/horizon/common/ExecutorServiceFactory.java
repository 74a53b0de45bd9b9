package com.vmware.horizon.common;

/**
 * Generic interface for components able to construct a {@link ExecutorService}.
 *
 * @param <Q> generic type of the thread pool configuration
 */
public interface ExecutorServiceFactory<Q> {

    /**
     * Retrieve a new instance of the associated thread pool.
     *
     * @param config instance of the thread pool configurator.
     * @return new instance of the {@link ExecutorService} described by the config.
     */
    ExecutorService getInstance(Q config);
}
