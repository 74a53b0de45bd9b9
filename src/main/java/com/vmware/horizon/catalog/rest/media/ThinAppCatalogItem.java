/*
 * Catalog item for ThinApp packages, adding a ThinAppResourceInfo to the shared
 * AbstractCatalogItem fields. Both constructors set the type to ThinApp. The public constructor
 * passes the package id in the base-constructor slot that the other items fill with their internal
 * name, then stores the resource info and access policy set UUID. A setter for the info exists for
 * tests only.
 */
package com.vmware.horizon.catalog.rest.media;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.annotations.VisibleForTesting;
import com.vmware.horizon.api.v2.catalog.ResourceConfiguration;
import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.api.v2.catalog.ThinAppResourceInfo;

import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Media type of a ThinApp application represented in the service catalog.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ThinAppCatalogItem extends AbstractCatalogItem {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.catalog.thinapp+json";

    /**
     * Holds resource info, not credentials, but is serialized as authInfo to match the key the
     * other catalog item types use.
     */
    @JsonProperty("authInfo")
    private ThinAppResourceInfo authInfo;

    // TODO rationalize default constructor
    private ThinAppCatalogItem() {
        // Private, so other classes can't call it. An instance made this way reports ThinApp with
        // all other fields unset.
        setCatalogItemType(ResourceType.ThinApp);
    }

    /**
     * Covariant return: callers get a ThinAppResourceInfo without casting.
     */
    @Override
    public ThinAppResourceInfo getAuthInfo() {
        return authInfo;
    }


    public ThinAppCatalogItem(final UUID catalogItemId, final String packageId, final String displayName,
            final String status, final String description, final String identityServiceDescription,
            final ResourceConfiguration launchConfiguration, final ThinAppResourceInfo resourceInfo,
            final UUID accessPolicySetUuid) {
        // This base constructor takes no CDN icon URL and none is set afterwards, so ThinApp items
        // built here leave it to the base default.
        super(catalogItemId, packageId, displayName, status, description,
                identityServiceDescription, launchConfiguration);

        // The resourceInfo parameter is stored in the authInfo field.
        this.authInfo = resourceInfo;
        setAccessPolicySetUuid(accessPolicySetUuid);
        setCatalogItemType(ResourceType.ThinApp);
    }

    /**
     * Annotated for test visibility, so production code is expected to set the info only through
     * the constructor.
     */
    @VisibleForTesting
    public void setAuthInfo(final ThinAppResourceInfo authInfo) {
        this.authInfo = authInfo;
    }
}
