/*
 * List media type whose entries are ConnectorInstance objects, held as the items of
 * AbstractListingMedia.
 */
package com.vmware.horizon.connector.management.rest.media.connector;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

/**
 * The installed connector instances of a tenant.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConnectorInstances extends AbstractListingMedia<ConnectorInstance> {

    /**
     * The list form of ConnectorInstance.MEDIA_TYPE_NAME, marked by the .list suffix.
     */
    public static final String MEDIA_TYPE_NAME =
        "application/vnd.vmware.horizon.manager.connector.management.connectorinstance.list+json";

    public ConnectorInstances() {
    }

    /**
     * Hands the list to the base class through setItems.
     */
    public ConnectorInstances(List<ConnectorInstance> items) {
        setItems(items);
    }
}
