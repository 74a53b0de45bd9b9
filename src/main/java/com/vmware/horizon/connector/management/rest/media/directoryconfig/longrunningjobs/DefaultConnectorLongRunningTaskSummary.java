/*
 * Holds the job id, state and message for the long running task summaries in this package.
 * Subclasses add a typed completed result and implement ConnectorLongRunningTaskSummary; the
 * public members inherited from here satisfy its job id, state and message methods.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig.longrunningjobs;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

/**
 * Common base class holding the job id, status and message of a long running task.
 */
public class DefaultConnectorLongRunningTaskSummary<T> extends AbstractMediaType {

    /**
     * The two literals join at compile time into one media type name.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon"
            + ".manager.connector.management.directory.longrunningjobs+json";

    /**
     * Protected so subclasses can read and set these fields directly; each stays null until its
     * setter runs.
     */
    protected String jobId;
    protected ConnectorLongRunningTaskSummary.TaskState taskStatus;
    protected String message;

    public String getJobId() {
        return jobId;
    }
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public ConnectorLongRunningTaskSummary.TaskState getTaskStatus() {
        return taskStatus;
    }
    public void setTaskStatus(ConnectorLongRunningTaskSummary.TaskState taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
}
