/*
 * Event recording that a tenant's job in an execution was cancelled on a node, with the caller's
 * capacity figures and a free-text cause.
 */
package com.vmware.horizon.components.calculator.events;

public class CalculationJobCancelledEvent extends AbstractCalculationJobEvent
{

    private static final long serialVersionUID = 5811428977656458633L;

    private String tenantId;
    private String executionId;
    private int activeCapacity;
    private int capacity;
    /**
     * Free-text reason supplied by whoever cancels; it is stored as given without any check.
     */
    private String cause;
    
    private CalculationJobCancelledEvent()
    {
    }

    /**
     * Capacity precedes activeCapacity in the arguments, matching CalculationJobAcceptedEvent.
     */
    public CalculationJobCancelledEvent(String nodeName, String tenantId, String executionId, int capacity, int activeCapacity, String cause)
    {
        super(nodeName);
        this.tenantId = tenantId;
        this.executionId = executionId;
        this.capacity = capacity;
        this.activeCapacity = activeCapacity;
        this.cause = cause;
    }

    public String getTenantId()
    {
        return tenantId;
    }
    
    public String getExecutionId()
    {
        return executionId;
    }

    public int getActiveCapacity()
    {
        return activeCapacity;
    }

    public int getCapacity()
    {
        return capacity;
    }

    public String getCause()
    {
        return cause;
    }

}
