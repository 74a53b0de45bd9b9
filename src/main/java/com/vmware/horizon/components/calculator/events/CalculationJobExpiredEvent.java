/*
 * Event carrying the tenant and execution pairs whose jobs expired, as reported by one node.
 */
package com.vmware.horizon.components.calculator.events;

import com.vmware.horizon.components.calculator.model.CalculationJobExecution;

import java.util.Collections;
import java.util.List;

public class CalculationJobExpiredEvent extends AbstractCalculationJobEvent
{

    private static final long serialVersionUID = 9088837919674533762L;

    private List<CalculationJobExecution> expiredExecutions;
    
    private CalculationJobExpiredEvent()
    {
    }

    public CalculationJobExpiredEvent(String nodeName, List<CalculationJobExecution> expiredExecutions)
    {
        super(nodeName);
        this.expiredExecutions = expiredExecutions;
    }

    public List<CalculationJobExecution> getExpiredExecutions()
    {
        // Read-only view over the stored list, so changes made through the caller's original list
        // still show; a null list makes this call throw.
        return Collections.unmodifiableList(this.expiredExecutions);
    }

}
