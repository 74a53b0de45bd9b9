package com.vmware.horizon.messaging.api;

import com.vmware.horizon.common.api.TenantAware;
import com.vmware.horizon.messaging.model.MessagingHealthStatus;

import javax.annotation.Nonnull;

/**
 * Com messaging service.
 */
public interface MessagingService extends TenantAware {

    /**
     * Interface fields are implicitly public, static and final, so every implementor and caller
     * sees this constant even without a public modifier.
     */
    static final String MESSAGE_SELECTOR = "horizon.messaging";

    /**
     * Do messaging service health check.
     *
     * @return the messaging health
     */
    @Nonnull
    MessagingHealthStatus checkHealth();

    /**
     * Stops the message service. After this method is called no more messages may be consumed or published in order
     * to quiesce any operations.
     */
    public void stop();

    /**
     * Checks if the service is being stopped because the application is being terminated.
     * @return Returns true if the service is stopping.
     */
    boolean isStopping();
}
