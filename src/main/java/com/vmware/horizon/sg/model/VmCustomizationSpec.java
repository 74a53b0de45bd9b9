package com.vmware.horizon.sg.model;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The customization of one VM to create from a template: its ID (the VM name), the tenant and
 * whether registration with the data center is skipped.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class VmCustomizationSpec {
    private String vmId;
    private String templateId;
    private String tenantId;
    private Boolean skipHdc;
    private Map<String, String> properties;
}
