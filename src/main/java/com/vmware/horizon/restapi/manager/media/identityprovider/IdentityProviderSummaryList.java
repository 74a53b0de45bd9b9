/*
 * Wraps a list of IdentityProviderSummary items as a JAXB and JSON listing representation, and
 * hands the list to the inherited setItems through the public constructor.
 */
package com.vmware.horizon.restapi.manager.media.identityprovider;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Identity Provider Summary List Representation Class
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class IdentityProviderSummaryList extends AbstractListingMedia<IdentityProviderSummary> {
    /**
     * Vendor-specific JSON media type that names this summary list representation.
     */
    public static final String MEDIA_TYPE_NAME =
            "application/vnd.vmware.horizon.manager.identityprovider.summary.list+json";

    private IdentityProviderSummaryList() {
        // Required by JAXB
    }

    /**
     * Runs the no-argument constructor first, then stores the given list as the listing items.
     */
    public IdentityProviderSummaryList(List<IdentityProviderSummary> identityProviderList) {

        this();

        setItems(identityProviderList);
    }

}
