/*
 * Wraps a list of IdentityProvider items as a JAXB and JSON listing representation; the public
 * constructor passes the list to the inherited setItems.
 */
package com.vmware.horizon.restapi.manager.media.identityprovider;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class IdentityProviders extends AbstractListingMedia<IdentityProvider> {
    /**
     * Vendor-specific JSON media type that names this list of full identity provider records.
     */
    public static final String MEDIA_TYPE_NAME =
            "application/vnd.vmware.horizon.manager.identityprovider.list+json";

    private IdentityProviders() {
        // Required by JAXB
    }

    public IdentityProviders(List<IdentityProvider> identityProviderList) {

        this();

        setItems(identityProviderList);
    }

}
