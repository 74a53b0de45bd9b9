package com.vmware.horizon.sg.common.scheduler.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The last log entry of a scheduler task.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class TaskLog {
    private String taskId;
    private String status;
    private String message;
    private Long timestamp;
}
