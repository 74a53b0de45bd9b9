/*
 * Aliyun provider configuration with no fields of its own; because Lombok equality skips inherited
 * fields, any two instances compare equal.
 */
package com.vmware.horizon.sg.clouddriver.impl.aliyun.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Schema(description = "Cloud provider configuration for Aliyun")
@Data
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
public class ProviderConfigAliyun extends ProviderConfig {
}
