/*
 * vSphere network settings that merge values from another instance through patch, reporting
 * whether anything changed.
 */
package com.vmware.horizon.sg.clouddriver.impl.vsphere.model;

import com.vmware.horizon.sg.clouddriver.base.model.NetworkConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Arrays;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Schema(description = "Network configuration for vSphere")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class NetworkConfigVSphere extends NetworkConfig<NetworkConfigVSphere> {
    /**
     * Package-private, but Lombok still generates public accessors used by patch.
     */
    @Schema(description = "Network Id")
    String[] networkIds;
    @Schema(description = "DNS suffix")
    String dnsSuffix;

    /**
     * Each field is overwritten only when the incoming value is non-null and differs: current
     * networkIds ["a"] and incoming ["a"] leave it unchanged, incoming ["b"] replaces it and
     * returns true, and incoming null keeps ["a"].
     */
    @Override
    protected boolean patch(NetworkConfigVSphere network) {
        boolean isPatched = false;
        String[] otherNetworkIds = network.getNetworkIds();
        if (otherNetworkIds != null && !Arrays.deepEquals(otherNetworkIds, getNetworkIds())) {
            setNetworkIds(otherNetworkIds);
            isPatched = true;
        }
        String otherDnsSuffix = network.getDnsSuffix();
        if (otherDnsSuffix != null && !otherDnsSuffix.equals(getDnsSuffix())) {
            setDnsSuffix(otherDnsSuffix);
            isPatched = true;
        }
        return isPatched;
    }
}
