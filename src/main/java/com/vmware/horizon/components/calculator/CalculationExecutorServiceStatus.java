package com.vmware.horizon.components.calculator;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * Holds information about the overall status of the CalculationExecutorService for one type of calculation.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CalculationExecutorServiceStatus implements CalculatorComponent
{
    public static enum State
    {
        ACCEPTING_REQUESTS,
        AWAITING_CAPACITY
    }
    
    /**
     * Assigned only by the public constructor. The private no-arg constructor leaves it null, and
     * no setter exists.
     */
    private transient String calculationType;

    protected State state;

    /**
     * Count of messages received by the CalculationExecutor.
     */
    protected long messagesReceived;

    /**
     * Count of messages rejected by the CalculationExecutor.
     */
    protected long messagesRejected;

    /**
     * Count of messages accepted by the CalculationExecutor.
     */
    protected long messagesAccepted;

    /**
     * Count of messages for active runs cancelled by the CalculationExecutor.
     */
    protected long messagesCancelled;

    /**
     * Count of runs that had an unsuccessful outcome processed by the CalculationExecutor.
     */
    protected long messagesFailed;

    /**
     * Count of runs that had an successful outcome processed by the CalculationExecutor.
     */
    protected long messagesSucceded;

    /**
     * Sorted set of tenantIds whose runs are currently active.
     */
    protected Set<String> activeTenants = Collections.synchronizedSet(new TreeSet<String>());

    /**
     * Count of times the executor blocked trying for a free slot.
     */
    protected long blockedForCapacityCount;

    /**
     * Total time blocked waiting for a free slot.
     */
    protected long totalBlockTimeForCapacity;

    /**
     * Length of the longest wait to get a free slot to send a message.
     */
    protected long maxBlockTimeForCapacity = 0L;

    /**
     * Leaves every field at its default: state null, counters zero, and an empty active-tenant
     * set. Reflection-based deserialization can still call it.
     */
    private CalculationExecutorServiceStatus()
    {
    }
    
    /**
     * Creates a status instance for the specified executor configuration. 
     * @param calculationType Type of calculations the executor is configured for.
     */
    public CalculationExecutorServiceStatus(String calculationType)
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
        // Never assigned in this class, so this is null unless something else sets the field.
        return state;
    }

    public long getMessagesReceived()
    {
        return messagesReceived;
    }

    public long getMessagesRejected()
    {
        return messagesRejected;
    }

    public long getMessagesAccepted()
    {
        return messagesAccepted;
    }

    public long getMessagesCancelled()
    {
        return messagesCancelled;
    }

    public long getMessagesFailed()
    {
        return messagesFailed;
    }

    public long getMessagesSucceded()
    {
        return messagesSucceded;
    }

    /**
     * Returns the live synchronized set, not a copy. Iterate it only while holding the set's own
     * lock. Elements come back in natural String order, so "a" comes before "b".
     */
    public Set<String> getActiveTenants()
    {
        return activeTenants;
    }

    public long getBlockedForCapacityCount()
    {
        return blockedForCapacityCount;
    }

    public long getMaxBlockTimeForCapacity()
    {
        return maxBlockTimeForCapacity;
    }

    /**
     * This is the sum of all waits. The max getter holds the single longest wait.
     */
    public long getTotalBlockTimeForCapacity()
    {
        return totalBlockTimeForCapacity;
    }
}
