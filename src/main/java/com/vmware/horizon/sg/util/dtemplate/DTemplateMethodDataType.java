/*
 * Lists the method data types a template can use, each tied to a provider, a lookup key, a field
 * kind and a schema class. Callers turn a key string into a constant with fromString, then read
 * the provider, field kind or schema class through the getters. The key has no getter and serves
 * only that lookup.
 */
package com.vmware.horizon.sg.util.dtemplate;

import com.vmware.horizon.sg.util.dtemplate.data.azure.AzureImageBySnapshotDataSchema;
import com.vmware.horizon.sg.util.dtemplate.data.azure.AzureNetworkSubnetsDataSchema;
import com.vmware.horizon.sg.util.dtemplate.data.azure.AzureServicePrincipalDataSchema;
import com.vmware.horizon.sg.util.dtemplate.data.azure.AzureVmSkuDataSchema;
import com.vmware.horizon.sg.util.dtemplate.data.vsphere.VSphereHostUsernamePasswordDataSchema;
import com.vmware.horizon.sg.util.provider.ProviderType;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;

@Slf4j
public enum DTemplateMethodDataType {
    BY_AZURE_SERVICE_PRINCIPAL(ProviderType.AZURE, "ByAzureServicePrincipal", DTemplateFieldKind.CREDENTIAL,
            AzureServicePrincipalDataSchema.class),
    BY_AZURE_SUBNET_IDS(ProviderType.AZURE, "ByAzureSubnets", DTemplateFieldKind.NETWORK,
            AzureNetworkSubnetsDataSchema.class),
    BY_AZURE_SNAPSHOT_ID(ProviderType.AZURE, "ByAzureSnapshotId", DTemplateFieldKind.IMAGE,
            AzureImageBySnapshotDataSchema.class),
    BY_AZURE_VM_SKU(ProviderType.AZURE, "ByAzureVmSKU", DTemplateFieldKind.VM_SIZE, AzureVmSkuDataSchema.class),
    /**
     * Same schema class as BY_AZURE_VM_SKU, so getAssociatedClass returns the identical class for
     * both.
     */
    BY_AZURE_DISK_SKU(ProviderType.AZURE, "ByAzureDiskSKU", DTemplateFieldKind.DISK_TYPE, AzureVmSkuDataSchema.class),

    BY_VSPHERE_USERNAME_PASSWORD(ProviderType.VSPHERE, "ByHostUsernamePassword", DTemplateFieldKind.CREDENTIAL,
            VSphereHostUsernamePasswordDataSchema.class),
    /**
     * The lone semicolon ends the constant list, letting the last constant keep its trailing
     * comma.
     */
    ;

    private ProviderType providerType;
    private String key;
    private DTemplateFieldKind fieldKind;
    /**
     * Raw Class type, so getAssociatedClass returns it unparameterised.
     */
    private Class associatedClass;

    DTemplateMethodDataType(ProviderType providerType, String key, DTemplateFieldKind fieldKind,
                            Class associatedClass) {
        this.providerType = providerType;
        this.key = key;
        this.fieldKind = fieldKind;
        this.associatedClass = associatedClass;
    }

    public ProviderType getProviderType() {
        return providerType;
    }

    public Class getAssociatedClass() {
        return associatedClass;
    }

    public DTemplateFieldKind getFieldKind() {
        return fieldKind;
    }

    /**
     * Scans constants in declaration order for an exact, case-sensitive key match.
     * StringUtils.equals accepts null, which matches no key. So null, like an unknown or
     * differently cased key such as "byazuresubnets", ends in IllegalArgumentException.
     */
    public static DTemplateMethodDataType fromString(String key) throws IllegalArgumentException {
        for (DTemplateMethodDataType methodDataType : DTemplateMethodDataType.values()) {
            if (StringUtils.equals(key, methodDataType.key)) {
                return methodDataType;
            }
        }
        throw new IllegalArgumentException("DTemplateMethodDataType not found!");
    }
}
