/*
 * Aliyun resource container configuration with no fields of its own; equality and toString include
 * the inherited fields, so instances differ whenever their inherited state does.
 */
package com.vmware.horizon.sg.clouddriver.impl.aliyun.model;

import com.vmware.horizon.sg.clouddriver.base.model.ResourceContainerConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Schema(description = "Resource Container configuration for Aliyun")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ResourceContainerConfigAliyun extends ResourceContainerConfig {
}
