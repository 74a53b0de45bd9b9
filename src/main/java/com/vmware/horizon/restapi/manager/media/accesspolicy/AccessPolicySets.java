/*
 * Listing media type of AccessPolicySet items that also exposes an authScoreLimit value.
 */
package com.vmware.horizon.restapi.manager.media.accesspolicy;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This class represents a list of Policy Sets.
 */
@XmlRootElement(namespace="http://www.vmware.com/hws/v2.0")
@XmlType(namespace="http://www.vmware.com/hws/v2.0")
public class AccessPolicySets extends AbstractListingMedia<AccessPolicySet> {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.accesspolicyset.list+json";

    /**
     * Neither constructor nor any setter shown here assigns this field, so the object reads 0
     * unless something else sets it.
     */
    private int authScoreLimit;

    public AccessPolicySets() {
        // Starts with an empty list, which differs from passing null to the other constructor.
        setItems(new ArrayList<>());
    }

    public AccessPolicySets(List<AccessPolicySet> policySets) {
        setItems(policySets);
    }

    public int getAuthScoreLimit() {
        return authScoreLimit;
    }
}
