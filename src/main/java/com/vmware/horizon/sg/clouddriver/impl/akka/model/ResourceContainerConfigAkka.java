/*
 * Akka resource container configuration declaring no fields; all data comes from
 * ResourceContainerConfig.
 */
package com.vmware.horizon.sg.clouddriver.impl.akka.model;

import com.vmware.horizon.sg.clouddriver.base.model.ResourceContainerConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
@Schema(description = "Provider configuration for Akka")
public class ResourceContainerConfigAkka extends ResourceContainerConfig {
}
