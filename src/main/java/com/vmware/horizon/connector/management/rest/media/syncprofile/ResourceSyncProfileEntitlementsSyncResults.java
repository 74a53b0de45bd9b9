/*
 * Describes a listable response that carries the entitlement sync results of a resource sync
 * profile, with each item a ResourceSyncProfileConnectorEntitlementResult, and lets the caller
 * attach one related link.
 */
package com.vmware.horizon.connector.management.rest.media.syncprofile;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;

/**
 * Media type for listing the Entitlements for syncprofiles.  
 * 
 */
public class ResourceSyncProfileEntitlementsSyncResults extends AbstractListingMedia<ResourceSyncProfileConnectorEntitlementResult> {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.resourcesyncprofile.entitlements.sync.execution.list+json" ;
    public static final String REL_ENTITLEMENTS_SYNC_SUMMARY = "REL_ENTITLEMENTS_SYNC_SUMMARY_PROFILES";

    /**
     * Wraps the given URI in a Link and stores it through the inherited addLink under
     * REL_ENTITLEMENTS_SYNC_SUMMARY.
     */
    public void setResourceSyncConfigURI(final URI uri) {
        addLink(REL_ENTITLEMENTS_SYNC_SUMMARY, new Link(uri));
    }
}
