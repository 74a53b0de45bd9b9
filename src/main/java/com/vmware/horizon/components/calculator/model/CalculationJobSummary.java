/*
 * Read-only snapshot of one job: its key, current state, last result and last processed time.
 */
package com.vmware.horizon.components.calculator.model;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class CalculationJobSummary
{
    @Nonnull
    private CalculationJobId calculationJobId;

    @Nonnull
    private CalculationJobState state;

    /**
     * May be null per its annotation; CalculationJobResult.isSuccess(lastResult) tests it without
     * a separate null check.
     */
    @Nullable
    private CalculationJobResult lastResult;

    /**
     * Boxed milliseconds value that may be null; check for null before unboxing.
     */
    @Nullable
    private Long lastProcessedTime;

    /**
     * 
     * Summary of Calculation Job that includes information about the most recent execution.
     * 
     * @param type
     * @param tenantId
     * @param state
     * @param lastResult
     * @param lastProcessedTime
     */
    public CalculationJobSummary(@Nonnull String type, @Nonnull String tenantId, @Nonnull CalculationJobState state,
            @Nullable CalculationJobResult lastResult, @Nullable Long lastProcessedTime)
    {
        // Builds the composite key from type then tenantId, so callers pass plain strings rather
        // than a CalculationJobId.
        this.calculationJobId = new CalculationJobId(type, tenantId);
        this.state = state;
        this.lastResult = lastResult;
        this.lastProcessedTime = lastProcessedTime;
    }

    public Long getLastProcessedTime()
    {
        return this.lastProcessedTime;
    }

    public CalculationJobState getState()
    {
        return this.state;
    }

    public CalculationJobResult getLastResult()
    {
        return lastResult;
    }

    public CalculationJobId getCalculationJobId()
    {
        return this.calculationJobId;
    }
}
