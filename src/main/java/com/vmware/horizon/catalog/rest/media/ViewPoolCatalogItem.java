/*
 * Catalog item for a View desktop pool, adding a ViewPoolResourceInfo to the shared
 * AbstractCatalogItem fields. All three constructors set the type to ViewPool. The policy-aware
 * constructor delegates to the eight-argument one, then applies the access policy set UUID. A
 * setter for the info is marked for tests only.
 */
package com.vmware.horizon.catalog.rest.media;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.annotations.VisibleForTesting;
import com.vmware.horizon.api.v2.catalog.ResourceConfiguration;
import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.api.v2.catalog.ViewPoolResourceInfo;

import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Media type of a desktop application represented in the service catalog.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ViewPoolCatalogItem extends AbstractCatalogItem {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.catalog.viewpool+json";

    /**
     * Holds pool resource info, but is serialized as authInfo to match the other catalog item
     * types.
     */
    @JsonProperty("authInfo")
    private ViewPoolResourceInfo authInfo;


    // TODO rationalize default no-arg constructor
    private ViewPoolCatalogItem() {
        // Private, so other classes can't call it. An instance from here reports ViewPool with all
        // other fields unset.
        setCatalogItemType(ResourceType.ViewPool);
    }

    public ViewPoolCatalogItem(final UUID catalogItemId, final String packageId, final String displayName,
                               final String status, final String description, final String identityServiceDescription,
                               final ResourceConfiguration launchConfiguration, final ViewPoolResourceInfo resourceInfo) {

        // The package id is passed in the same base slot the SAML and View app items use for their
        // internal name.
        super(catalogItemId, packageId, displayName, status, description, identityServiceDescription, launchConfiguration);
        // The resourceInfo parameter is stored in the authInfo field.
        this.authInfo = resourceInfo;
        setCatalogItemType(ResourceType.ViewPool);
    }

    public ViewPoolCatalogItem(UUID catalogItemId, String packageId, String displayName, String status,
                               String description, String identityServiceDescription, ResourceConfiguration launchConfiguration,
                               ViewPoolResourceInfo resourceInfo, UUID accesPolicySetUuid) {

        // Delegating first sets the info and the ViewPool type before the policy UUID, so both
        // constructors produce the same base state.
        this(catalogItemId, packageId, displayName, status, description, identityServiceDescription, launchConfiguration, resourceInfo);
        // The only step that differs from the eight-argument constructor.
        setAccessPolicySetUuid(accesPolicySetUuid);
    }

    /**
     * Covariant return: callers get a ViewPoolResourceInfo without casting.
     */
    @Override
    public ViewPoolResourceInfo getAuthInfo() {
        return authInfo;
    }

    /**
     * @param authInfo
     *            the authInfo to set
     */
    @VisibleForTesting
    public void setAuthInfo(final ViewPoolResourceInfo authInfo) {
        // Replaces the info given at construction. The annotation marks this as meant for tests.
        this.authInfo = authInfo;
    }

}
