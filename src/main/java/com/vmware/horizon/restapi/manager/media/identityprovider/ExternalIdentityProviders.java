/*
 * Listing media that wraps ExternalIdentityProvider items under its own media type name; the
 * public constructor stores the given list through setItems.
 */
package com.vmware.horizon.restapi.manager.media.identityprovider;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

public class ExternalIdentityProviders extends AbstractListingMedia<ExternalIdentityProvider> {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.external.identityprovider.list+json";

    private ExternalIdentityProviders() {
    }

    public ExternalIdentityProviders(List<ExternalIdentityProvider> externalIdentityProviderList) {
        this();
        setItems(externalIdentityProviderList);
    }
}
