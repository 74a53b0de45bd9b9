/*
 * Carries the answer to the resource lookup: one resource UUID, set only through the constructor
 * and read back through getResourceUuid, with no setter to change it afterwards.
 */
package com.vmware.horizon.restapi.manager.media.desktop;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

/**
 * Response media for find server resources.
 * Returns the resource UUID
 */

public class DesktopAppResourceInfofResponseMedia extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.desktop.app.resource.info.response.media+json";

    private String resourceUuid;

    /**
     * Leaves the UUID null.
     */
    public DesktopAppResourceInfofResponseMedia() {
    }

    public DesktopAppResourceInfofResponseMedia(String resourceUuid) {
        this.resourceUuid = resourceUuid;
    }

    public String getResourceUuid() {
        return resourceUuid;
    }
}
