package com.vmware.horizon.rest.entity;

/**
 * {@link com.vmware.horizon.rest.entity.ResourceDetails} to represent an App that was provisioned on a Desktop
 */
public class ViewAppResourceDetails extends ViewResourceDetails {

    /**
     * Reuses ViewApp.TYPE so the details and the app carry the same type string.
     */
    public ViewAppResourceDetails() {
        super();
        this.setType(ViewApp.TYPE);
    }
}
