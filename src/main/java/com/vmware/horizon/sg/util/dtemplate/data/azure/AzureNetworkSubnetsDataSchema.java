package com.vmware.horizon.sg.util.dtemplate.data.azure;

import com.vmware.horizon.sg.util.dtemplate.Required;
import com.vmware.horizon.sg.util.dtemplate.attribute.AbstractDataAttribute;

import java.util.List;

import lombok.Data;

/**
 * A Data Schema for selecting and using an Azure network and a subnet set.
 */
@Data
public final class AzureNetworkSubnetsDataSchema extends AbstractDataAttribute {

    /**
     * A null list and an empty list both fail; blank entries inside a non-empty list are not
     * checked.
     */
    @Required(message = "Subnets cannot be empty")
    private List<String> subnets; // /subscriptions/XXX/resourceGroups/XXX/providers/Microsoft.Network/virtualNetworks/XXX/subnets/Subnet1-Web-App-Servers
}
