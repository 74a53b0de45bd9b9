/*
 * AVD provider access model that reuses the Azure access fields and fixes its provider type to AVD
 * at construction. The getter override narrows the documented schema to a read-only AVD value.
 */
package com.vmware.horizon.sg.clouddriver.impl.avd.model;

import com.vmware.horizon.sg.clouddriver.base.model.ProviderAccess;
import com.vmware.horizon.sg.clouddriver.base.model.ProviderType;
import com.vmware.horizon.sg.clouddriver.impl.azure.model.ProviderAccessAzure;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode(callSuper = true)
@Schema(description = "Cloud provider access for AVD", allOf = ProviderAccess.class, discriminatorProperty = "type")
public class ProviderAccessAVD extends ProviderAccessAzure {
    public ProviderAccessAVD() {
        // Sets the inherited type field, so a new instance reports AVD without the caller having
        // to set it.
        this.type = ProviderType.AVD;
    }

    @Override
    @Schema(description = "Type of cloud provider", allowableValues = "AVD", accessMode = Schema.AccessMode.READ_ONLY)
    public ProviderType getType() {
        return type;
    }

    @Override
    public String toString() {
        // Only the tenant and subscription ids appear in the text.
        return "ProviderAccessAVD{tenantId=" + getTenantId() + ", subscriptionId=" + getSubscriptionId() + "}";
    }
}
