/*
 * A resource whose type is set to the VIEWAPP resource type string on construction.
 */
package com.vmware.horizon.rest.entity;

import com.vmware.horizon.common.api.components.entitlements.ResourceType;

public class ViewApp extends ViewResource {

    public static String TYPE       = ResourceType.VIEWAPP.toString();

    public ViewApp(){
        super();
        this.setType(TYPE);
    }

}
