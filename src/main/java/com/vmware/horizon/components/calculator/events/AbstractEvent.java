/*
 * Base event that records the originating node name and stamps its own creation time in
 * milliseconds.
 */
package com.vmware.horizon.components.calculator.events;

public abstract class AbstractEvent implements Event
{

    private static final long serialVersionUID = 3862929233944076512L;

    private String nodeName;
    /**
     * The field initializer runs for both constructors, so every event built in code gets the
     * wall-clock time of its construction.
     */
    private final long timestamp = System.currentTimeMillis();
    
    protected AbstractEvent()
    {
    }
    
    public AbstractEvent(String nodeName)
    {
        this.nodeName = nodeName;
    }
    
    @Override
    public String getNodeName()
    {
        return this.nodeName;
    }

    @Override
    public long getTimestamp()
    {
        return this.timestamp;
    }

}
