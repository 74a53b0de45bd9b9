package com.vmware.horizon.sg.model.subnetValidation;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Creates a subnet validation for a provider (version 3): the subnets and the addresses each must have free.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SubnetValidationCreateV3TO {
    private String name;
    private List<String> subnetIds;
    private Integer requiredAddresses;
}
