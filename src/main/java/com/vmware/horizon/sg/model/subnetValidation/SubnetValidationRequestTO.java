package com.vmware.horizon.sg.model.subnetValidation;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Asks the cloud driver to check that a template's subnets exist and have free addresses.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SubnetValidationRequestTO {
    private List<String> subnetIds;
    private Integer requiredAddresses;
}
