/*
 * Akka provider configuration with no fields of its own; all data comes from ProviderConfig.
 */
package com.vmware.horizon.sg.clouddriver.impl.akka.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
@Schema(description = "Cloud provider configuration for Akka")
public class ProviderConfigAkka extends ProviderConfig {
}
