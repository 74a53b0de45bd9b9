package com.vmware.horizon.restapi.manager.media.branding;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

/**
 * Desktop experience part of the branding; its resources are reached through its links.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DesktopExperience extends AbstractMediaType {
}
