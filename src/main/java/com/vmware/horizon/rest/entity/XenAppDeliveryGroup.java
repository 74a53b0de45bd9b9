/*
 * Delivery group resource entity that sets its type to the delivery group constant when
 * constructed. It also carries the delivery group and desktop identifiers.
 */
package com.vmware.horizon.rest.entity;

import javax.annotation.Nonnull;

/**
 * Represents XenApp Delivery Group.
 */
public class XenAppDeliveryGroup extends AbstractXenAppResource {
    public static final String XENAPP_APPLICATION_TYPE = "XenAppDeliveryGroup";

    @Nonnull
    private String deliveryGroupUid;

    @Nonnull
    private String desktopUid;

    public XenAppDeliveryGroup() {
        setType(XENAPP_APPLICATION_TYPE);
    }

    @Nonnull
    public String getDeliveryGroupUid() {
        return deliveryGroupUid;
    }

    public void setDeliveryGroupUid(String deliveryGroupUid) {
        this.deliveryGroupUid = deliveryGroupUid;
    }

    @Nonnull
    public String getDesktopUid()   {
        return desktopUid;
    }

    public void setDesktopUid(String desktopUid)    {
        this.desktopUid = desktopUid;
    }
}
