/*
 * Detail record for a XenApp resource. It only sets its type to the XENAPP enum constant's name
 * when constructed.
 */
package com.vmware.horizon.rest.entity;

import com.vmware.horizon.common.api.components.entitlements.ResourceType;

/**
 * Detailed view of XenApp entity.
 */
public class XenAppResourceDetails extends AbstractXenAppResourceDetail {
    public XenAppResourceDetails() {
        setType(ResourceType.XENAPP.name());
    }
}
