/*
 * Akka network configuration that declares no fields and binds the base NetworkConfig type
 * parameter to itself.
 */
package com.vmware.horizon.sg.clouddriver.impl.akka.model;

import com.vmware.horizon.sg.clouddriver.base.model.NetworkConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
@Schema(description = "Network configuration for Akka")
public class NetworkConfigAkka extends NetworkConfig<NetworkConfigAkka> {
}
