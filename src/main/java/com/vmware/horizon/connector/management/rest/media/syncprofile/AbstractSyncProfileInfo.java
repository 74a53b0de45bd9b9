package com.vmware.horizon.connector.management.rest.media.syncprofile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

/**
 * Base of the parts of a directory sync profile that are read and written on their own (sync
 * connectors, schedule, user configuration).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AbstractSyncProfileInfo extends AbstractMediaType {
}
