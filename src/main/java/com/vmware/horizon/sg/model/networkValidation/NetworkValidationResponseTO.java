package com.vmware.horizon.sg.model.networkValidation;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The started network validation: its task and, once done, the result per target.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class NetworkValidationResponseTO {
    private String taskId;
    private String status;
    private Map<String, String> results;
}
