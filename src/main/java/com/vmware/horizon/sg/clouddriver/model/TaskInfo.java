/*
 * Tracks an asynchronous task's id, status, message, optional result data and the hdc it was
 * submitted to. The hand-written constructors and factories stamp lastUpdate with epoch
 * milliseconds when the object is built. Static factories build tasks in each status, and
 * isComplete treats SUCCESS and ERROR as final.
 */
package com.vmware.horizon.sg.clouddriver.model;

import com.vmware.vwsa.utils.LogHelper;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Schema(description = "Task information")
@NoArgsConstructor
@AllArgsConstructor
public class TaskInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java-serialized tasks readable after compatible class
     * changes.
     */
    private static final long serialVersionUID = 9213593284335144833L;

    public enum Status {
        IN_PROGRESS,
        SUCCESS,
        ERROR
    }

    @Schema(description = "The task id")
    public String id;
    @Schema(description = "The task status")
    public Status status;
    @Schema(description = "The task message")
    public String message;
    @Schema(description = "Task last update time")
    public long lastUpdate;
    @Schema(description = "The hdc name where the task is submitted")
    public String hdc;

    @Schema(description = "Task result data, optional.")
    public Object data;

    /**
     * A bare id means a just-started task, so status begins as IN_PROGRESS.
     */
    public TaskInfo(String id) {
        this.id = id;
        this.status = Status.IN_PROGRESS;
        this.lastUpdate = System.currentTimeMillis();
    }

    public TaskInfo(String id, Status status) {
        this.id = id;
        this.status = status;
        this.lastUpdate = System.currentTimeMillis();
    }

    public TaskInfo(String id, Status status, String hdc) {
        this.id = id;
        this.status = status;
        this.hdc = hdc;
        this.lastUpdate = System.currentTimeMillis();
    }

    /**
     * Both IN_PROGRESS and a null status count as not complete.
     */
    public boolean isComplete() {
        return (status == Status.ERROR || status == Status.SUCCESS);
    }

    public static TaskInfo inProgress(String id) {
        TaskInfo ret = new TaskInfo(id);
        ret.status = Status.IN_PROGRESS;
        return ret;
    }

    public static TaskInfo success(String id) {
        TaskInfo ret = new TaskInfo(id);
        ret.status = Status.SUCCESS;
        return ret;
    }

    /**
     * Built through the single-argument constructor, so lastUpdate records the creation time.
     */
    public static TaskInfo error(String id, String message) {
        TaskInfo ret = new TaskInfo(id);
        ret.status = Status.ERROR;
        ret.message = message;
        return ret;
    }

    /**
     * The message is whatever LogHelper.getCause yields for the throwable, passed on to the string
     * overload.
     */
    public static TaskInfo error(String id, Throwable err) {
        return error(id, LogHelper.getCause(err));
    }
}
