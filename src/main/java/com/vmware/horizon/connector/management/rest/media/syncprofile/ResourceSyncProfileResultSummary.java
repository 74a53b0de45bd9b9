/*
 * Describes a listable response of per-connector sync result summaries for a resource sync
 * profile, with one setter that adds a related link.
 */
package com.vmware.horizon.connector.management.rest.media.syncprofile;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;
import com.vmware.horizon.restapi.manager.media.Link;

import io.swagger.annotations.ApiModel;

import java.net.URI;

/**
 * Media type for resource sync profile result summary.  
 * 
 */
@ApiModel(description = "Sync result summary of resource sync profile")
public class ResourceSyncProfileResultSummary extends AbstractListingMedia<ResourceSyncProfileConnectorSyncResultSummary> {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.resourcesyncprofile.sync.summary." +
        "profile.execution.list+json" ;
    /**
     * Rel key that setResourceSyncConfigURI uses exactly as written, so anything looking up this
     * link must use the same string.
     */
    public static final String REL_RESOURCE_SYNC_SUMMARY = "REL_RESOURCE_SYNC__SUMMARY_PROFILES";

    public void setResourceSyncConfigURI(final URI uri) {
        addLink(REL_RESOURCE_SYNC_SUMMARY, new Link(uri));
    }
}
