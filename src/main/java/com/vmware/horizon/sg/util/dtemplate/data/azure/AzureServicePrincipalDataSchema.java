/*
 * Holds the four Azure service principal credentials; validation yields one message per blank
 * value, so an empty instance yields all four.
 */
package com.vmware.horizon.sg.util.dtemplate.data.azure;

import com.vmware.horizon.sg.util.dtemplate.Required;
import com.vmware.horizon.sg.util.dtemplate.attribute.AbstractDataAttribute;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

/**
 * Service Principal information for authentication and authorization to Azure.
 */
@Slf4j
@Data
public final class AzureServicePrincipalDataSchema extends AbstractDataAttribute {

    /**
     * Each field below is checked on its own, and a whitespace-only string counts as missing.
     */
    @Required(message = "SubscriptionId cannot be empty")
    private String subscriptionId;

    @Required(message = "ApplicationId cannot be empty")
    private String applicationId;

    @Required(message = "ApplicationKey cannot be empty")
    private String applicationKey;

    @Required(message = "TenantId cannot be empty")
    private String tenantId;
}
