package com.vmware.horizon.sg.model.subnetValidation;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A subnet validation (version 3) as the cloud driver keeps it: its ID, task, status and result per subnet.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SubnetValidationV3Config {
    private String id;
    private String name;
    private String taskId;
    private String status;
    private List<String> subnetIds;
    private Map<String, String> results;
}
