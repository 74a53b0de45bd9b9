/*
 * Adds nothing to NetworkConfig and binds its type parameter to this class itself; Lombok's
 * toString and equals delegate to the superclass's state.
 */
package com.vmware.horizon.sg.clouddriver.impl.zerocloud.model;

import com.vmware.horizon.sg.clouddriver.base.model.NetworkConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Network configuration for ZeroCloud")
public class NetworkConfigZeroCloud extends NetworkConfig<NetworkConfigZeroCloud> {
}
