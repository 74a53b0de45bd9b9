package com.vmware.horizon.components.calculator.model;

import javax.annotation.Nullable;

/**
 * Defines the required data for the last run of a calculation job.
 *
 */
public interface CalculationJobLastRun
{

    /**
     * Node name that run the calculation.
     *
     * @return node name
     */
    @Nullable
    String getNodeName();

    /**
     * Null when not set. Every accessor here may return null except getFailureCount, whose
     * primitive int must always report a number.
     */
    @Nullable
    String getCalculatorId();

    /**
     * Identifier for the calculation run.
     *
     * @return execution identifier
     */
    @Nullable
    String getExecutionId();

    /**
     * Start time for the last calculation.
     *
     * @return time in milliseconds since the unix epoch, or null if not set
     */
    @Nullable
    Long getStartTime();

    /**
     * End time for the last calculation.
     *
     * @return time in milliseconds since the unix epoch, or null if not set
     */
    @Nullable
    Long getEndTime();

    /**
     * The time the last calculation started executing.
     *
     * @return time in milliseconds since the unix epoch, or null if not set
     */
    @Nullable
    Long getExecutionStartTime();

    /**
     * The time the last calculation completed executing.
     *
     * @return time in milliseconds since the unix epoch, or null if not set
     */
    @Nullable
    Long getExecutionFinishTime();

    /**
     * The result of the last calculation, or null if not completed.
     *
     * @return result, or null if not completed
     */
    @Nullable
    CalculationJobResult getResult();

    /**
     * Count of failures of the last calculation.
     *
     * @return count of failures.
     */
    int getFailureCount();

}
