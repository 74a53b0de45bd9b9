/*
 * Provider configuration type for Nutanix that adds no fields, giving VmTemplateNutanix a
 * Nutanix-specific type parameter and its own schema description.
 */
package com.vmware.horizon.sg.clouddriver.impl.nutanix.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Schema(description = "Cloud provider configuration for Nutanix")
@Data
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
public class ProviderConfigNutanix extends ProviderConfig {
}
