/*
 * Event recording that a node accepted one tenant's job within an execution, together with the
 * capacity and active capacity figures supplied by the caller.
 */
package com.vmware.horizon.components.calculator.events;

public class CalculationJobAcceptedEvent extends AbstractCalculationJobEvent
{

    private static final long serialVersionUID = -2165179382588142609L;

    private String tenantId;
    private String executionId;
    private int activeCapacity;
    private int capacity;
    
    private CalculationJobAcceptedEvent()
    {
    }

    /**
     * Mind the argument order: capacity comes before activeCapacity, the reverse of the field
     * declarations, and both are ints, so a swap compiles silently.
     */
    public CalculationJobAcceptedEvent(String nodeName, String tenantId, String executionId, int capacity, int activeCapacity)
    {
        super(nodeName);
        this.tenantId = tenantId;
        this.executionId = executionId;
        this.capacity = capacity;
        this.activeCapacity = activeCapacity;
    }

    public String getTenantId()
    {
        return tenantId;
    }
    
    public String getExecutionId()
    {
        return executionId;
    }

    public int getCapacity()
    {
        return capacity;
    }

    public int getActiveCapacity()
    {
        return activeCapacity;
    }

}
