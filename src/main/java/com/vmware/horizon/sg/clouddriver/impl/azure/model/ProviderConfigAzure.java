/*
 * Azure provider configuration that adds no fields to ProviderConfig; Lombok's equals, hashCode
 * and toString include the superclass fields.
 */
package com.vmware.horizon.sg.clouddriver.impl.azure.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Schema(description = "Cloud provider configuration for Azure")
public class ProviderConfigAzure extends ProviderConfig {
}
