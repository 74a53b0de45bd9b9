/*
 * Describes a catalog item for a XenApp delivery group, holding a XenAppDeliveryGroupResourceInfo
 * as its auth info beside the common AbstractCatalogItem fields. Both constructors set the type to
 * ResourceType.XenAppDeliveryGroup. getAuthInfo returns the delivery-group info that is serialized
 * under the JSON key authInfo.
 */
package com.vmware.horizon.catalog.rest.media;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.api.v2.catalog.ResourceConfiguration;
import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.api.v2.catalog.xenapp.XenAppDeliveryGroupResourceInfo;

import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class XenAppDeliveryGroupCatalogItem extends AbstractCatalogItem {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.catalog.xenappdeliverygroup+json";

    public XenAppDeliveryGroupCatalogItem() {
        super();
        setCatalogItemType(ResourceType.XenAppDeliveryGroup);
    }

    public XenAppDeliveryGroupCatalogItem(UUID id, String hashcode, String name, String version, String label, String brokerUuid,
                                          ResourceConfiguration resourceConfig, XenAppDeliveryGroupResourceInfo xenAppResourceInfo,
                                          UUID accessPolicySetUuid) {
        super(id, hashcode, name, version, label, brokerUuid, resourceConfig);

        // The resource info argument becomes authInfo. The access policy set and the type are
        // applied after the parent fields, so the type set here is the one the item keeps.
        this.authInfo = xenAppResourceInfo;
        setAccessPolicySetUuid(accessPolicySetUuid);
        setCatalogItemType(ResourceType.XenAppDeliveryGroup);
    }

    /**
     * Declared after the constructors, but it has no initializer, so its place in the class
     * changes nothing about construction.
     */
    @JsonProperty("authInfo")
    private XenAppDeliveryGroupResourceInfo authInfo;

    @Override
    public XenAppDeliveryGroupResourceInfo getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(XenAppDeliveryGroupResourceInfo authInfo) {
        this.authInfo = authInfo;
    }
}
