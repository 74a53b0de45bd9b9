/*
 * Names optional capabilities that ProviderType.supports checks for each provider type.
 */
package com.vmware.horizon.sg.util.provider;

public enum ProviderFeature {
    AZURE_HYBRID_JOIN
}
