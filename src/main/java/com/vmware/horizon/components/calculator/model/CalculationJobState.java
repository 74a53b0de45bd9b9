package com.vmware.horizon.components.calculator.model;

/**
 * The operational state of the calculation job.
 *
 */
public enum CalculationJobState
{
    /**
     * Reordering these constants changes ordinal() and compareTo results.
     */
    NOT_STARTED,
    IN_QUEUE,
    READY_TO_EXECUTE,
    EXECUTING,
    COMPLETED,
    CANCELED
}
