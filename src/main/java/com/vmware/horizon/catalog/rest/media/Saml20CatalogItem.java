/*
 * Catalog item for SAML 2.0 applications, adding a Saml20AuthInfo to the shared
 * AbstractCatalogItem fields. Both constructors set the type to Saml20. The public constructor
 * passes the CDN icon URL, identity provider id and enabled flag up to the ten-argument base
 * constructor, then stores the auth info and access policy set UUID. Unlike the SAML 1.1 item, the
 * icon URL therefore goes through the constructor rather than a setter.
 */
package com.vmware.horizon.catalog.rest.media;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.api.v2.catalog.ResourceConfiguration;
import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.api.v2.catalog.Saml20AuthInfo;

import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Media type of a saml20 application represented in the service catalog.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class Saml20CatalogItem extends AbstractCatalogItem {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.catalog.saml20+json";

    @JsonProperty("authInfo")
    private Saml20AuthInfo authInfo;

    /**
     * Private, so other classes can't call it. An instance built this way reports Saml20 and has
     * every other field null.
     */
    private Saml20CatalogItem() {
        setCatalogItemType(ResourceType.Saml20);
    }   
    
    public Saml20CatalogItem(final UUID catalogItemId, final String internalName, final String displayName,
                    final String status, final String description, final String identityServiceDescription,
                    final ResourceConfiguration launchConfiguration, final String cdnIconUrl,
                    final Saml20AuthInfo authInfo, final UUID accessPolicySetUuid,
                    final Integer idpId, final Boolean idpEnabled) {
        // idpId and idpEnabled are boxed types, so null can be passed for either.
        super(catalogItemId, internalName, displayName, status, description, identityServiceDescription,
                    launchConfiguration, cdnIconUrl, idpId, idpEnabled);
        this.authInfo = authInfo;
        // Applied by setter because the base constructor takes no policy UUID.
        setAccessPolicySetUuid(accessPolicySetUuid);
        setCatalogItemType(ResourceType.Saml20);
    }

    /**
     * Covariant return, so callers get a Saml20AuthInfo without casting.
     */
    @Override
    public Saml20AuthInfo getAuthInfo() {
        return authInfo;
    }

    /**
     * @param authInfo
     *            the authInfo to set
     */
    public void setAuthInfo(final Saml20AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

}
