/*
 * Listing media that wraps EmbeddedIdentityProvider items under its own media type name; the
 * public constructor stores the given list through setItems.
 */
package com.vmware.horizon.restapi.manager.media.identityprovider;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

public class EmbeddedIdentityProviders extends AbstractListingMedia<EmbeddedIdentityProvider> {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.embedded.identityprovider.list+json";

    private EmbeddedIdentityProviders() {
    }

    public EmbeddedIdentityProviders(List<EmbeddedIdentityProvider> embeddedIdentityProviderList) {
        this();
        setItems(embeddedIdentityProviderList);
    }
}
