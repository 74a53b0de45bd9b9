/*
 * Describes a XenApp or XenDesktop catalog item, holding a XenAppResourceInfo as its auth info
 * plus an icon hash beside the common AbstractCatalogItem fields. Both constructors set the type
 * to ResourceType.XenApp. No constructor takes the icon hash; it is filled only through its
 * setter.
 */
package com.vmware.horizon.catalog.rest.media;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.api.v2.catalog.ResourceConfiguration;
import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.api.v2.catalog.xenapp.XenAppResourceInfo;

import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * XenAppCatalogItem represents the XenApp or XenDesktop resources
 *
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class XenAppCatalogItem extends AbstractCatalogItem {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.catalog.xenapp+json";

    @JsonProperty("authInfo")
    private XenAppResourceInfo authInfo;

    public  String  getIconHash() {
        return iconHash;
    }

    public void setIconHash(String iconHash) {
        this.iconHash = iconHash;
    }

    /**
     * Starts null on every construction path; nothing here derives it from the icon or the auth
     * info.
     */
    private  String  iconHash;
    
    /**
     * Public, unlike the WSFed12CatalogItem no-arg constructor, so any caller can build an empty
     * item and fill it through setters; the type is still set.
     */
    public XenAppCatalogItem() {
        super();
        setCatalogItemType(ResourceType.XenApp);
    }

    public XenAppCatalogItem(UUID id, String hashcode, String name, String version, String label, String brokerUuid,
            ResourceConfiguration resourceConfig, XenAppResourceInfo xenAppResourceInfo, UUID accessPolicySetUuid) {
        super(id, hashcode, name, version, label, brokerUuid, resourceConfig);

        this.authInfo = xenAppResourceInfo;
        setAccessPolicySetUuid(accessPolicySetUuid);
        setCatalogItemType(ResourceType.XenApp);
    }

    @Override
    public XenAppResourceInfo getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(XenAppResourceInfo authInfo) {
        this.authInfo = authInfo;
    }

}
