/*
 * Lists ConnectorAlerts items for a virtual app collection through the inherited listing media. It
 * adds one setter that attaches a URI as a link under this class's relation constant.
 */
package com.vmware.horizon.connector.management.rest.media.syncprofile;

import com.vmware.horizon.connector.management.model.syncprofile.ConnectorAlerts;
import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;
import com.vmware.horizon.restapi.manager.media.Link;

import io.swagger.annotations.ApiModel;

import java.net.URI;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Media listing the sync alerts of a virtual app collection.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@ApiModel(description = "Sync alert generated for virtual app collection")
public class ResourceSyncAlerts extends AbstractListingMedia<ConnectorAlerts> {

    /**
     * Content type identifier for the alert listing.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager." +
            "connector.resourcesyncprofile.execution.sync.alert+json";

    /**
     * The relation key is the literal string shown; the setter below stores its link under this
     * value.
     */
    public static final String REL_RESOURCE_SYNC_ALERTS = "REL_RESOURCE_SYNC_PROFILES";

    /**
     * Wraps the URI in a Link and adds it to the inherited link set under
     * REL_RESOURCE_SYNC_ALERTS.
     */
    public void setResourceSyncConfigURI(URI uri){
        addLink(REL_RESOURCE_SYNC_ALERTS, new Link(uri));
    }
}
