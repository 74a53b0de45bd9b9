package com.vmware.horizon.connector.management.rest.media.directoryconfig.longrunningjobs;

/**
 * A common interface for long running tasks that is generic on result type
 * @param <T> representing the result object type of a long running task.
 */
public interface ConnectorLongRunningTaskSummary<T> {

    /**
     * IN_PROGRESS is the only state without a COMPLETED prefix.
     */
    public static enum TaskState {
        COMPLETED_SUCCESS,
        IN_PROGRESS,
        COMPLETED_FAILED;
    }

    public String getJobId();
    public void setJobId(String jobId);

    public TaskState getTaskStatus();
    public void setTaskStatus(TaskState taskStatus);

    public String getMessage();
    public void setMessage(String message);

    /**
     * The result type differs per task, so each concrete summary declares its own field for it.
     */
    public T getCompletedResult();
    public void setCompletedResult(T completedResult);
}
