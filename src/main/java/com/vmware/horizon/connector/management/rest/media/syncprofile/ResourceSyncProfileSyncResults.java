/*
 * Describes a listable response of per-connector sync results for a resource sync profile, with
 * items held by the inherited listing support and one setter that adds a related link.
 */
package com.vmware.horizon.connector.management.rest.media.syncprofile;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;
import com.vmware.horizon.restapi.manager.media.Link;

import io.swagger.annotations.ApiModel;

import java.net.URI;

/**
 * Media type for listing the synchronized resources relation.  
 * 
 */
@ApiModel(description = "Sync result generated for virtual app collection")
public class ResourceSyncProfileSyncResults extends AbstractListingMedia<ResourceSyncProfileConnectorSyncResult> {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.resourcesyncprofile.sync.profile.execution" +
        ".list+json";
    public static final String REL_RESOURCE_SYNC = "REL_RESOURCE_SYNC_PROFILES";

    /**
     * Stores the URI as a Link under REL_RESOURCE_SYNC through the inherited addLink.
     */
    public void setResourceSyncConfigURI(final URI uri) {
        addLink(REL_RESOURCE_SYNC, new Link(uri));
    }
}
