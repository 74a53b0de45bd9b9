/*
 * Adds no fields to ResourceContainerConfig; Lombok generates toString and equals that include the
 * superclass's state, and Schema annotates it for the API documentation.
 */
package com.vmware.horizon.sg.clouddriver.impl.zerocloud.model;

import com.vmware.horizon.sg.clouddriver.base.model.ResourceContainerConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Provider configuration for Azure")
public class ResourceContainerConfigZeroCloud extends ResourceContainerConfig {
    
}
