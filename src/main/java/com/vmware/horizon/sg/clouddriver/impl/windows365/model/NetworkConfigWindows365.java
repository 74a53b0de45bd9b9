/*
 * Network configuration for Windows 365 with no fields beyond the base class; patch reads nothing
 * from the given network and returns false for every input.
 */
package com.vmware.horizon.sg.clouddriver.impl.windows365.model;

import com.vmware.horizon.sg.clouddriver.base.model.NetworkConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Network configuration for Windows 365")
public class NetworkConfigWindows365 extends NetworkConfig<NetworkConfigWindows365> {
    @Override
    protected boolean patch(NetworkConfigWindows365 network) {
        return false;
    }
}
