/*
 * Catalog item for SAML 1.1 resources, adding a Saml11AuthInfo to the fields held by
 * AbstractCatalogItem. Both constructors set the item type to Saml11, so every instance reports
 * that type however it was built. The public constructor stores the auth info directly and sets
 * the access policy set UUID and CDN icon URL through inherited setters.
 */
package com.vmware.horizon.catalog.rest.media;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.api.v2.catalog.ResourceConfiguration;
import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.api.v2.catalog.Saml11AuthInfo;

import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB root and type share the namespace used by the other catalog media types here.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class Saml11CatalogItem extends AbstractCatalogItem {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.catalog.saml11+json";

    /**
     * Serialized under the key authInfo, the same key the other catalog item classes use for their
     * own info types.
     */
    @JsonProperty("authInfo")
    private Saml11AuthInfo authInfo;

    // TODO rationalize default constructor
    private Saml11CatalogItem() {
        // Private, so other classes can't call it. Fixing the type here means an instance built
        // this way still reports Saml11 with every other field unset.
        setCatalogItemType(ResourceType.Saml11);
    }

    /**
     * Covariant return: callers holding this class get a Saml11AuthInfo without a cast.
     */
    @Override
    public Saml11AuthInfo getAuthInfo() {
        return authInfo;
    }


    /**
     * @param authInfo the authInfo to set
     */
    public void setAuthInfo(Saml11AuthInfo authInfo) {
        this.authInfo = authInfo;
    }


    public Saml11CatalogItem(UUID catalogItemId, String internalName,
            String displayName, String status, String description,
            String identityServiceDescription, ResourceConfiguration launchConfiguration,
            String cdnIconUrl, Saml11AuthInfo authInfo,
            UUID accessPolicySetUuid) {
        // This seven-argument super call has no icon parameter, so the CDN icon URL is applied
        // afterwards by setter.
        super(catalogItemId, internalName, displayName, status, description,
                identityServiceDescription, launchConfiguration);
        this.authInfo = authInfo;
        setAccessPolicySetUuid(accessPolicySetUuid);
        // The type is fixed to Saml11 whatever the arguments are.
        setCatalogItemType(ResourceType.Saml11);
        setCdnIconUrl(cdnIconUrl);
    }


}
