package com.vmware.horizon.common;

/**
 * internal specialization of the {@link java.util.concurrent.ExecutorService} interface.
 */
public interface ExecutorService extends java.util.concurrent.ExecutorService {

    /**
     * @return size of the submission queue for this service
     */
    int getQueueSize();
}
