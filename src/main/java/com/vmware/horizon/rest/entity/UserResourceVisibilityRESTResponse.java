/*
 * Response envelope extending RESTResponse with a single visibility flag, set through the
 * four-argument constructor or the setter.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

public class UserResourceVisibilityRESTResponse extends RESTResponse {

    /**
     * A primitive with ALWAYS inclusion, so it is always written, and it reads false when either
     * shorter constructor is used.
     */
    @JsonSerialize(include = JsonSerialize.Inclusion.ALWAYS)
    boolean visibility;

    public UserResourceVisibilityRESTResponse() {
        super();
    }

    public UserResourceVisibilityRESTResponse(Boolean success) {
        super(success);
    }

    public UserResourceVisibilityRESTResponse(Boolean success,
                                              Integer status,
                                              String message,
                                              boolean visibility) {
        super(success, status, message);
        this.visibility = visibility;
    }

    public boolean getVisibility() {
        return visibility;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }
}
