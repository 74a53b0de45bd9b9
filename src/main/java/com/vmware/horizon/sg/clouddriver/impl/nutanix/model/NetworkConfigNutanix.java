/*
 * Network configuration for Nutanix that carries its subnet list and merges another
 * configuration's subnets through the patch hook inherited from NetworkConfig.
 */
package com.vmware.horizon.sg.clouddriver.impl.nutanix.model;

import com.vmware.horizon.sg.clouddriver.base.model.NetworkConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.apache.commons.collections4.ListUtils;

@Schema(description = "Network configuration for Nutanix")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class NetworkConfigNutanix extends NetworkConfig<NetworkConfigNutanix> {

    @Schema(description = "Network Subnets", accessMode = Schema.AccessMode.READ_ONLY)
    private List<SubnetConfigNutanix> subnets;

    /**
     * Replaces the subnets only when the incoming list is non-null and differs, and reports
     * whether anything changed; the incoming list reference is stored, not copied.
     */
    @Override
    protected boolean patch(NetworkConfigNutanix network) {
        boolean isPatched = false;
        List<SubnetConfigNutanix> otherSubnets = network.getSubnets();
        // isEqualList compares the lists in order using SubnetConfigNutanix equals, so current [a,
        // b] and incoming [b, a] are unequal: the list is replaced and true is returned, while a
        // null incoming list returns false.
        if (otherSubnets != null && !ListUtils.isEqualList(otherSubnets, getSubnets())) {
            setSubnets(otherSubnets);
            isPatched = true;
        }
        return isPatched;
    }
}
