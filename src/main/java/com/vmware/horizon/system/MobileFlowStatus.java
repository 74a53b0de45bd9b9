/*
 * Media type holding a single enabled flag for the mobile flow status resource.
 */
package com.vmware.horizon.system;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

public class MobileFlowStatus extends AbstractMediaType {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.system.mobileflow.status+json";

    private boolean enabled;

    /**
     * Private no-argument constructor; enabled defaults to false.
     */
    private MobileFlowStatus() {
    }

    public MobileFlowStatus(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
