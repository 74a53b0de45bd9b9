/*
 * Parses provider type names case-insensitively and reports which types support each feature.
 * Input is trimmed and upper-cased before the enum lookup; of rejects blank or unknown input with
 * an exception, while ofSafe returns null instead.
 */
package com.vmware.horizon.sg.util.provider;

import org.apache.commons.lang3.StringUtils;

public enum ProviderType {
    AZURE,
    VIEW,
    VSPHERE,
    ZEROCLOUD,
    AKKA,
    ALIYUN,
    GCP,
    AWS,
    WINDOWS_365,
    NUTANIX,
    AVD,
    OPENSTACK;

    /**
     * For example, " aws " resolves to AWS, while "foo" throws with the untrimmed original value
     * in the message.
     */
    public static ProviderType of(String value) {
        String normalizedValue = normalize(value);
        if (normalizedValue == null) {
            throw new IllegalArgumentException("Provider type value must not be null or blank");
        }

        try {
            return ProviderType.valueOf(normalizedValue);
        } catch (IllegalArgumentException exception) {
            throw new IllegalArgumentException("Unsupported provider type: " + value, exception);
        }
    }

    public static ProviderType ofSafe(String value) {
        String normalizedValue = normalize(value);
        if (normalizedValue == null) {
            return null;
        }

        try {
            return ProviderType.valueOf(normalizedValue);
        } catch (IllegalArgumentException exception) {
            return null;
        }
    }

    /**
     * Returns null for null, empty or whitespace-only input so both parsers treat it as absent;
     * the root locale keeps upper-casing independent of the default locale.
     */
    private static String normalize(String value) {
        if (StringUtils.isBlank(value)) {
            return null;
        }
        return StringUtils.toRootUpperCase(value.trim());
    }

    public boolean supports(ProviderFeature providerFeature) {
        if (providerFeature == null) {
            return false;
        }

        return switch (providerFeature) {
            // The outer switch has no default, so adding a ProviderFeature constant fails
            // compilation until it gets a case here.
            case AZURE_HYBRID_JOIN -> switch (this) {
                case AZURE, OPENSTACK, NUTANIX, VSPHERE, AKKA, ZEROCLOUD -> true;
                default -> false;
            };
        };
    }
}
