/*
 * Adds no fields to ProviderConfig; Lombok generates toString and equals that include the
 * superclass's state, and Schema describes it for the API.
 */
package com.vmware.horizon.sg.clouddriver.impl.zerocloud.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Cloud provider configuration for ZeroCloud")
public class ProviderConfigZeroCloud extends ProviderConfig {
}
