package com.vmware.horizon.connector.management.rest.media.syncprofile.eds;

import com.vmware.horizon.connector.management.rest.media.directoryconfig.DirectoryUserAttributeMapping;
import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

/**
 * Media type for DirectoryUserAttributeMappings list. This list returns the
 * list of supported user attributes of directory service type.
 */

public class DirectoryUserAttributeMappingsMedia extends AbstractListingMedia<DirectoryUserAttributeMapping> {
    /**
     * The two literals are joined at compile time into one constant.
     */
    public static final String MEDIA_TYPE_NAME =
        "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.userattributemapping" + ".list.v2+json";

    private DirectoryUserAttributeMappingsMedia() {
        super();
    }

    /**
     * Calls the no-arg constructor first so the base setup runs before the items are set.
     */
    public DirectoryUserAttributeMappingsMedia(final List<DirectoryUserAttributeMapping> userAttributeMappingList) {
        this();
        setItems(userAttributeMappingList);
    }
}
