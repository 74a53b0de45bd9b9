/*
 * Event announcing that a tenant was added or removed, tagged with the node that reported it.
 */
package com.vmware.horizon.components.calculator.events;

public class TenantLifecycleEvent extends AbstractEvent
{

    public enum LifecycleEventType
    {
        ADDED,
        REMOVED
    }

    private static final long serialVersionUID = 8167677026693802741L;

    private String tenantId;
    /**
     * ADDED or REMOVED; the constructor does not check it, so a null type passes through unchanged
     * to getType.
     */
    private LifecycleEventType type;

    protected TenantLifecycleEvent()
    {
    }

    public TenantLifecycleEvent(
        String nodeName, 
        String tenantId, 
        LifecycleEventType type)
    {
        super(nodeName);
        this.tenantId = tenantId;
        this.type = type;
    }

    public String getTenantId()
    {
        return tenantId;
    }

    public LifecycleEventType getType()
    {
        return type;
    }

}
