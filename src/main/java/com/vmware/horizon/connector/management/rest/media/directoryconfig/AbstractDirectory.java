package com.vmware.horizon.connector.management.rest.media.directoryconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

/**
 * Base of the media types of a directory configuration, whatever the directory kind.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AbstractDirectory extends AbstractMediaType {
}
