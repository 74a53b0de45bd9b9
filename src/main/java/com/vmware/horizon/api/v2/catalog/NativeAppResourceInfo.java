/*
 * Client details for a native app: authorized party, OS type, scope and an optional custom URI.
 * The OS type and custom URI appear in JSON as os_type and custom_uri. The Nonnull and Nullable
 * marks record which values are expected, but nothing in this class checks them.
 */
package com.vmware.horizon.api.v2.catalog;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Properties of the native app.
 */
public class NativeAppResourceInfo extends AuthInfo {

    @Nonnull
    private String azp; // authorized party

    @JsonProperty("os_type")
    @Nonnull
    private String appOsType;

    @Nonnull
    private String scope;

    @JsonProperty("custom_uri")
    @Nullable
    private String customUri;

    @Nonnull
    public String getAzp() {
        return azp;
    }

    public void setAzp(@Nonnull String azp) {
        this.azp = azp;
    }

    @Nonnull
    public String getAppOsType() {
        return appOsType;
    }

    public void setAppOsType(@Nonnull String appOsType) {
        this.appOsType = appOsType;
    }

    @Nonnull
    public String getScope() {
        return scope;
    }

    public void setScope(@Nonnull String scope) {
        this.scope = scope;
    }

    @Nullable
    public String getCustomUri() {
        return customUri;
    }

    public void setCustomUri(@Nullable String customUri) {
        this.customUri = customUri;
    }
}
