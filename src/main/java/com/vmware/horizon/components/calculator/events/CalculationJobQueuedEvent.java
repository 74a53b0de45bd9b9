/*
 * Event recording that an execution was queued for a collection of tenants, with its start time,
 * expiration and retry limit.
 */
package com.vmware.horizon.components.calculator.events;

import java.util.Collection;
import java.util.Collections;

public class CalculationJobQueuedEvent extends AbstractCalculationJobEvent
{

    private static final long serialVersionUID = 917987217940455004L;

    /**
     * Held as passed; the getter wraps it read-only, so later changes to the caller's collection
     * remain visible.
     */
    private Collection<String> tenantIds;
    private String executionId;
    private long startTime;
    private long expiration;
    private int retryLimit;
    
    private CalculationJobQueuedEvent()
    {
    }

    /**
     * The two long arguments, startTime then expiration, are unchecked; nothing here enforces that
     * expiration comes after startTime.
     */
    public CalculationJobQueuedEvent(String nodeName, Collection<String> tenantIds, String executionId, long startTime, long expiration, int retryLimit)
    {
        super(nodeName);
        this.tenantIds = tenantIds;
        this.executionId = executionId;
        this.startTime = startTime;
        this.expiration = expiration;
        this.retryLimit = retryLimit;
    }

    public Collection<String> getTenantIds()
    {
        return Collections.unmodifiableCollection(this.tenantIds);
    }

    public String getExecutionId()
    {
        return executionId;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public long getExpiration()
    {
        return expiration;
    }

    public int getRetryLimit()
    {
        return retryLimit;
    }

}
