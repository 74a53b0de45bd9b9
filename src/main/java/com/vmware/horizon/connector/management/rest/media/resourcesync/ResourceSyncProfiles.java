/*
 * Lists resource sync profiles through the inherited listing media and adds a separate profile
 * count alongside the items.
 */
package com.vmware.horizon.connector.management.rest.media.resourcesync;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ResourceSyncProfiles extends AbstractListingMedia<ResourceSyncProfile> {

    /**
     * Content type name for the profile list.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager." +
            "connector.management.resourcesync.profile.list+json";

    /**
     * Stored independently of the item list; nothing here ties it to the list's size.
     */
    private int profileCount;

    public ResourceSyncProfiles() {}

    public ResourceSyncProfiles(final List<ResourceSyncProfile> items, final int profileCount) {
        // The count is taken as passed and not from items.size(), so it can differ from the number
        // of items, for example 3 items with a count of 12.
        this.profileCount = profileCount;
        setItems(items);
    }

    public int getProfileCount() {
        return profileCount;
    }
}
