package com.vmware.horizon.sg.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Customization of the desktop agent on a template's VMs.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AgentCustomization {
    private Integer sessionsPerVm;
    private String agentVersion;
}
