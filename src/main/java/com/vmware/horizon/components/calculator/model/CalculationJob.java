package com.vmware.horizon.components.calculator.model;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Represents a calculation job record in the calculation store.
 *
 */
public interface CalculationJob
{

    @Nonnull
    /**
     * Combination of tenantId and calculation type identifying this job.
     */
    CalculationJobId getCalculationJobId();

    /**
     * Identifier of the execution this calculationJob is part of.
     */
    @Nullable
    String getExecutionId();

    @Nullable
    String getNodeName();

    @Nullable
    String getCalculatorId();

    @Nonnull
    /**
     * Indicates the current step in the pipeline the calculation is in.
     */
    CalculationJobState getState();

    /**
     * Indicates if calculation has exhausted its per state allotted execution time.
     *
     * @return true if calculation has expired, else false.
     */
    boolean isStateExpired();

    /**
     * Primitive int, so it cannot be null.
     */
    int getInQueueRetryCount();

    /**
     * Start time for the last calculation.
     */
    @Nullable
    Long getStartTime();

    /**
     * end time for the last calculation.
     */
    @Nullable
    Long getEndTime();

    /**
     * Time the executor started the calculation.
     *
     * @return time in milliseconds since the unix epoch, or null if the calculation has not been started
     */
    @Nullable
    Long getExecutionStartTime();

    /**
     * Completion time for the calculation:<br>
     *
     * @return time in milliseconds since the unix epoch, or null if the calculation hasn't completed.
     */
    @Nullable
    Long getExecutionFinishTime();

    /**
     * May be null. CalculationJobResult.isSuccess(result) treats null as not successful.
     */
    @Nullable
    CalculationJobResult getResult();

    /**
     * The last time the model content was processed by a calculation process.
     *
     * @return time in milliseconds since the unix epoch, or null if the model content hasn't been processed
     */
    @Nullable
    Long getLastProcessedTime();

    /**
     * Must never be null even before any run, so implementations return an object whose nullable
     * fields are unset.
     */
    @Nonnull
    CalculationJobLastRun getLastRun();
}
