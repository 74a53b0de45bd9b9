package com.vmware.horizon.connector.management.rest.media.connector;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

/**
 * The list of connector instances, as {@code items}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConnectorInstances extends AbstractListingMedia<ConnectorInstance> {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.connectorinstance.list+json";
}
