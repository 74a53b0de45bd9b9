/*
 * Detail record for a delivery group, serialized through its @JsonProperty fields. It adds a
 * browser name, a visibility flag and two identifiers to the inherited XenApp detail fields, and
 * fixes its type when constructed.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.common.api.components.entitlements.ResourceType;

/**
 * Detailed view of XenApp Delivery Group entity.
 */
public class XenAppDeliveryGroupResourceDetails extends AbstractXenAppResourceDetail {
    @JsonProperty
    private String browserName;

    /**
     * Primitive boolean, so it defaults to false and is serialized even when it was never set.
     */
    @JsonProperty
    private boolean hideWhenDisabled;

    @JsonProperty
    private String deliveryGroupUid;

    @JsonProperty
    private String desktopUid;

    public XenAppDeliveryGroupResourceDetails() {
        // Uses the ResourceType enum constant's name, not the entity's XENAPP_APPLICATION_TYPE
        // string.
        setType(ResourceType.XENAPPDELIVERYGROUP.name());
    }

    /**
     * Overrides the parent accessors so the browser name is kept in this class's own serialized
     * field.
     */
    @Override
    public String getBrowserName() {
        return browserName;
    }

    @Override
    public void setBrowserName(String browserName) {
        this.browserName = browserName;
    }

    public boolean isHideWhenDisabled() {
        return hideWhenDisabled;
    }

    public void setHideWhenDisabled(boolean hideWhenDisabled) {
        this.hideWhenDisabled = hideWhenDisabled;
    }

    public String getDesktopUid() {
        return desktopUid;
    }

    public void setDesktopUid(String desktopUid) {
        this.desktopUid = desktopUid;
    }

    public String getDeliveryGroupUid() {
        return deliveryGroupUid;
    }

    public void setDeliveryGroupUid(String deliveryGroupUid) {
        this.deliveryGroupUid = deliveryGroupUid;
    }
}
