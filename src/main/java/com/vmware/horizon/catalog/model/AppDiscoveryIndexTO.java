/*
 * Carries one application discovery index entry: issuer, post URL, app type, relay state, resource
 * UUID, a root-resource flag and an id. Bean Validation annotations mark issuer, postUrl, appType
 * and resourceUuid as required and limit appType to three values. An instance is built with either
 * full constructor, or with the no-arg constructor plus setters. The with* methods set one field
 * and return the same instance, so calls can be chained.
 */
package com.vmware.horizon.catalog.model;

import java.util.UUID;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

public class AppDiscoveryIndexTO
{

    private static final String RESOURCE_TYPES = "Saml20|AnyApp|Saml11";

    private Integer id;
    @NotNull
    private String issuer;
    @NotNull

    private String postUrl;

    @NotNull
    @Pattern(regexp = RESOURCE_TYPES, message = "application.types.not.supported")
    private String appType;

    private String relayState;
    @NotNull

    private UUID resourceUuid;

    private boolean isRootResource;

    public AppDiscoveryIndexTO() {
    }

    public AppDiscoveryIndexTO(final String issuer, final String postUrl, final String appType, final String relayState, final UUID resourceUuid, final boolean isRootResource) {
        this.issuer = issuer;
        this.postUrl = postUrl;
        this.appType = appType;
        this.relayState = relayState;
        this.resourceUuid = resourceUuid;
        this.isRootResource = isRootResource;
    }

    /**
     * Leaves issuer and postUrl null, so validation fails until withIssuer and withPostUrl are
     * called.
     */
    public AppDiscoveryIndexTO(final String appType, final UUID resourceUuid, final String relayState, final boolean isRootResource) {
        this.appType = appType;
        this.resourceUuid = resourceUuid;
        this.relayState = relayState;
        this.isRootResource = isRootResource;
    }

    public Integer getId() {
        return id;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(final String issuer) {
        this.issuer = issuer;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(final String postUrl) {
        this.postUrl = postUrl;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(final String appType) {
        this.appType = appType;
    }

    public String getRelayState() {
        return relayState;
    }

    public void setRelayState(final String relayState) {
        this.relayState = relayState;
    }

    public UUID getResourceUuid() {
        return resourceUuid;
    }

    public void setResourceUuid(final UUID resourceUuid) {
        this.resourceUuid = resourceUuid;
    }

    public boolean isRootResource() {
        return isRootResource;
    }

    public void setRootResource(boolean rootResource) {
        this.isRootResource = rootResource;
    }

    /**
     * Each with* method changes this instance through its setter and returns it, as in new
     * AppDiscoveryIndexTO().withIssuer(i).withPostUrl(u).
     */
    public AppDiscoveryIndexTO withId(Integer id) {
        this.setId(id);
        return this;
    }

    public AppDiscoveryIndexTO withIssuer(String issuer) {
        this.setIssuer(issuer);
        return this;
    }

    public AppDiscoveryIndexTO withPostUrl(String postUrl) {
        this.setPostUrl(postUrl);
        return this;
    }

    public AppDiscoveryIndexTO withAppType(String appType) {
        this.setAppType(appType);
        return this;
    }

    public AppDiscoveryIndexTO withRelayState(String relayState) {
        this.setRelayState(relayState);
        return this;
    }

    public AppDiscoveryIndexTO withResourceUuid(UUID resourceUuid) {
        this.setResourceUuid(resourceUuid);
        return this;
    }

    public AppDiscoveryIndexTO withIsRootResource(boolean isRootResource) {
        this.setRootResource(isRootResource);
        return this;
    }
}
