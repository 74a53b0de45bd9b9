/*
 * Windows 365 resource container configuration with no fields of its own; it fills the
 * resource-container type argument of VmTemplateWindows365.
 */
package com.vmware.horizon.sg.clouddriver.impl.windows365.model;

import com.vmware.horizon.sg.clouddriver.base.model.ResourceContainerConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Provider configuration for Windows 365")
public class ResourceContainerConfigWindows365 extends ResourceContainerConfig {
}
