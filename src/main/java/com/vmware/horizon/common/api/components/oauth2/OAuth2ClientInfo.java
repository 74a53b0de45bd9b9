/*
 * Mutable holder of an OAuth2 client's registration details. It keeps two required identifiers set
 * in the constructor, an optional user id and Device, and optional secret, redirect URL, scope and
 * display name strings. Every field can be replaced through its setter.
 */
package com.vmware.horizon.common.api.components.oauth2;

import com.norrolio.saas.persist.ds.hibernate.entity.Device;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class OAuth2ClientInfo {
    private String clientId;
    private String appProductId;
    private Integer userId;
    private Device device;

    private String clientSecret;
    private String redirectUrl;
    /**
     * A single string here, unlike the set held by OAuth2Scope; this class does no splitting or
     * checking.
     */
    private String scope;
    private String displayName;

    public OAuth2ClientInfo(@Nonnull String clientId,
                            @Nonnull String appProductId,
                            Integer userId, Device device,
                            String clientSecret,
                            String redirectUrl,
                            String scope,
                            String displayName) {
        this.clientId = clientId;
        this.appProductId = appProductId;
        this.userId = userId;
        this.device = device;
        this.clientSecret = clientSecret;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
        this.displayName = displayName;
    }

    @Nonnull
    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Nonnull
    public String getAppProductId() {
        return appProductId;
    }

    public void setAppProductId(String appProductId) {
        this.appProductId = appProductId;
    }

    @Nullable
    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    @Nullable
    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    @Nullable
    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    @Nullable
    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    @Nullable
    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
