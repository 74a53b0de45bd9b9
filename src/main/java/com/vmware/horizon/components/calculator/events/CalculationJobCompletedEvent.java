/*
 * Event recording a finished job for one tenant on a node: the capacity figures, the calculator
 * that ran it, the start and execution timing, the last processed time and the
 * CalculationJobResult. Values are stored as given and exposed through getters; lastProcessedTime
 * is the only boxed time, so it alone can be absent.
 */
package com.vmware.horizon.components.calculator.events;

import com.vmware.horizon.components.calculator.model.CalculationJobResult;

public class CalculationJobCompletedEvent extends AbstractCalculationJobEvent
{

    private static final long serialVersionUID = 1512948747073815475L;

    private String tenantId;
    private String executionId;
    private int activeCapacity;
    private int capacity;

    private String calculatorId;
    private long executionStartTime;
    private long executionFinishTime;
    private long startTime;
    /**
     * Boxed so it may be null, matching CalculationJob.getLastProcessedTime, which is null when
     * the content has not been processed.
     */
    private Long lastProcessedTime;
    /**
     * Test it with CalculationJobResult.isSuccess(result), which treats null as not successful.
     */
    private CalculationJobResult result;
    
    private CalculationJobCompletedEvent()
    {
    }

    /**
     * Eleven arguments: keep capacity before activeCapacity, and executionStartTime,
     * executionFinishTime, startTime in that order, since these three longs can be swapped without
     * a compile error.
     */
    public CalculationJobCompletedEvent(String nodeName, String tenantId, String executionId, int capacity, int activeCapacity, String calculatorId,
            long executionStartTime,
            long executionFinishTime,
            long startTime,
            Long lastProcessedTime,
            CalculationJobResult result)
    {
        super(nodeName);
        this.tenantId = tenantId;
        this.executionId = executionId;
        this.capacity = capacity;
        this.activeCapacity = activeCapacity;
        
        this.calculatorId = calculatorId;
        this.executionStartTime = executionStartTime;
        this.executionFinishTime = executionFinishTime;
        this.startTime = startTime;
        this.lastProcessedTime = lastProcessedTime;
        this.result = result;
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

    public String getCalculatorId()
    {
        return calculatorId;
    }

    public long getExecutionStartTime()
    {
        return executionStartTime;
    }

    public long getExecutionFinishTime()
    {
        return executionFinishTime;
    }

    public Long getLastProcessedTime()
    {
        return lastProcessedTime;
    }

    public CalculationJobResult getResult()
    {
        return result;
    }

    public long getStartTime()
    {
        return startTime;
    }

}
