/*
 * Common base for calculation job events; it adds nothing beyond the node name and timestamp kept
 * by AbstractEvent.
 */
package com.vmware.horizon.components.calculator.events;

public class AbstractCalculationJobEvent extends AbstractEvent
{

    private static final long serialVersionUID = -2653042738419797673L;

    protected AbstractCalculationJobEvent()
    {
    }

    public AbstractCalculationJobEvent(String nodeName)
    {
        super(nodeName);
    }

}
