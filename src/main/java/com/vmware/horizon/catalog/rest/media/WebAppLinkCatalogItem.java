/*
 * Describes a catalog item that links to a web app, pairing a WebAppLinkInfo auth info with the
 * common catalog fields from AbstractCatalogItem. Both constructors mark the item as
 * ResourceType.WebAppLink, and the full one also records the access policy set after the parent
 * fields are set.
 */
package com.vmware.horizon.catalog.rest.media;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.api.v2.catalog.ResourceConfiguration;
import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.api.v2.catalog.WebAppLinkInfo;

import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class WebAppLinkCatalogItem extends AbstractCatalogItem {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.catalog.webapplink+json";

    @JsonProperty("authInfo")
    private WebAppLinkInfo authInfo;

    /**
     * Private no-arg path that only reflection, such as Jackson or JAXB uses, can reach; it still
     * sets the WebAppLink type.
     */
    private WebAppLinkCatalogItem() {
        super();
        setCatalogItemType(ResourceType.WebAppLink);
    }

    public WebAppLinkCatalogItem(UUID id, String hashcode, String name, String version,
                                 String label, String brokerUuid, ResourceConfiguration resourceConfig, WebAppLinkInfo authInfo,
                                 UUID accessPolicySetUuid) {
        super(id, hashcode, name, version, label, brokerUuid, resourceConfig);

        this.authInfo = authInfo;
        setAccessPolicySetUuid(accessPolicySetUuid);
        setCatalogItemType(ResourceType.WebAppLink);

    }

    /**
     * Overrides with the concrete WebAppLinkInfo type, so callers of this class get it without a
     * cast.
     */
    @Override
    public WebAppLinkInfo getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(WebAppLinkInfo authInfo) {
        this.authInfo = authInfo;
    }

}
