/*
 * Listing media type for OrganizationGroup items, built only from a caller-supplied list that is
 * stored through the inherited setItems.
 */
package com.vmware.horizon.restapi.manager.media;

import com.vmware.horizon.common.OrganizationGroup;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace="http://www.vmware.com/hws/v2.0")
@XmlType(namespace="http://www.vmware.com/hws/v2.0")
public class OrganizationGroups extends AbstractListingMedia<OrganizationGroup> {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.organizationgroup.list+json";

    /**
     * Private, so outside code must pass a list, while frameworks can still reach it reflectively.
     */
    private OrganizationGroups() {

    }

    public OrganizationGroups(List<OrganizationGroup> organizationGroups) {
        // Runs the no-argument constructor first, then stores the list.
        this();
        setItems(organizationGroups);
    }
}
