/*
 * Empty edge-proxy network configuration that binds NetworkConfig's type parameter to itself; the
 * generated equals, hashCode and toString all include superclass fields.
 */
package com.vmware.horizon.sg.clouddriver.impl.edgeproxy.model;

import com.vmware.horizon.sg.clouddriver.base.model.NetworkConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@NoArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Network configuration for edge proxy")
public class NetworkConfigEdgeProxy extends NetworkConfig<NetworkConfigEdgeProxy> {
}
