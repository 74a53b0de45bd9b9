/*
 * Extends the entitlement summary with catalog item display data: name, description, icon id and
 * URL, item type and subtype, visibility, an internal flag and a map of attribute values. The
 * constructor passes the identity and status arguments to the summary constructor and stores the
 * rest. Its argument order differs from the summary's. Several getters override the inherited ones
 * but return the same protected fields, so they behave the same.
 */
package com.vmware.horizon.entitlement.model;

import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.common.api.components.entitlements.DeviceState;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class EntitlementTO extends EntitlementSummaryTO {

    private final String name;
    private final String description;
    private final Integer iconId;
    private final ResourceType catalogItemType;
    private final URL iconURL;
    private final String catalogItemSubType;
    private final boolean isInternal;
    /**
     * This is the only non-final field declared here, though nothing in this class reassigns it
     * after construction.
     */
    private Map<String,List<String>> attributeValues;
    private final boolean isVisible;

    /**
     * Takes eighteen arguments. The two trailing flags are primitive booleans and so can never be
     * null, unlike the Boolean status flags passed to the summary.
     */
    public EntitlementTO(Integer userAuthDataId,
                         UUID catalogItemId,
                         String userId,
                         String name,
                         String description,
                         ActivationPolicy activationPolicy,
                         ResourceType catalogItemType,
                         Integer iconId,
                         ActivationState activationState,
                         Boolean perDeviceActivationRequired,
                         Map<String, DeviceState> deviceActivations,
                         Boolean isApprovalRequired,
                         String approvalMessage,
                         URL iconURL,
                         String catalogItemSubType,
                         boolean isInternal,
                         Map<String,List<String>> attributeValues,
                         boolean isVisible) {

        // The summary constructor must run first. All inherited fields are set there, including
        // the private userAuthDataId.
        super(userAuthDataId, catalogItemId, userId, activationPolicy, activationState, perDeviceActivationRequired, deviceActivations, isApprovalRequired, approvalMessage);

        this.name = name;
        this.description = description;
        this.catalogItemType = catalogItemType;
        this.iconId = iconId;
        this.iconURL = iconURL;
        this.catalogItemSubType = catalogItemSubType;
        this.isInternal = isInternal;
        this.isVisible = isVisible;
        this.attributeValues = attributeValues;
    }

    /**
     * Reads the protected summary field directly, so the result is the same as the inherited
     * getter's.
     */
    @Override
    public UUID getCatalogItemId() {
        return catalogItemId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public ActivationPolicy getActivationPolicy() {
        return activationPolicy;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public ResourceType getCatalogItemType() {
        return catalogItemType;
    }

    public Integer getIconId() {
        return iconId;
    }

    public URL getIconURL() {
        return iconURL;
    }

    @Override
    public ActivationState getActivationState() {
        return activationState;
    }

    public String getCatalogItemSubType() {
        return catalogItemSubType;
    }

    public boolean isInternal() {
        return isInternal;
    }

    public Map<String,List<String>> getAttributeValues() {
        return attributeValues;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Reflection walks up the class hierarchy, so the summary's fields are compared as well as
     * those declared here.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }
}
