package com.vmware.horizon.sg.model.networkValidation;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Asks the cloud driver to check that a provider's network can reach the given hosts and ports.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class NetworkValidationRequestTO {
    private String networkId;
    private List<String> subnetIds;
    private List<String> targets;
}
