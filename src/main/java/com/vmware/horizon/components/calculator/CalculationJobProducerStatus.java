package com.vmware.horizon.components.calculator;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Holds information about the status of the calculation job producer for one type of calculation.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CalculationJobProducerStatus implements CalculatorComponent
{
    public static enum State
    {
        AWAITING_EXECTUION,
        DISABLED,
        SUSPENDED,
        AWAITING_LOCK,
        PRODUCING
    }
    
    private transient String calculationType;
    
    /**
     * Boxed so that null can mean no lock has been recorded.
     */
    protected volatile Long lockExpirationTime;
    protected volatile State state;
    protected volatile long lastProducedTimestamp;
         
    private CalculationJobProducerStatus()
    {
    }
    
    /**
     * Creates a status instance for the specified calculation type.
     * @param calculationType Type of calculations the producer is configured for.
     */      
    public CalculationJobProducerStatus(String calculationType)
    {
        this();
        this.calculationType = calculationType;
    }

    @Override
    public String getCalculationType()
    {
        return this.calculationType;
    }

    public State getState()
    {
        return state;
    }
    
    /**
     * True while the expiry is at or after now. With expiry 1000, now 1000 still counts as held
     * and now 1001 does not.
     */
    public boolean isLockAcquired()
    {
        return this.lockExpirationTime != null && this.lockExpirationTime >= System.currentTimeMillis(); 
    }
    
    public Long getLockExpirationTime()
    {
        return lockExpirationTime;
    }

    public long getLastProducedTimestamp()
    {
        return lastProducedTimestamp;
    }
}
