/*
 * Response envelope that extends RESTResponse with one device status. Each constructor hands
 * success, status code and message up to the parent, and only the last one also sets the device
 * status.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

public class UserDeviceStatusRESTResponse extends RESTResponse {

    /**
     * Omitted from the JSON when null, as it is after any of the first three constructors.
     */
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    UserDeviceStatus deviceStatus;

    public UserDeviceStatusRESTResponse() {
        super();
    }

    public UserDeviceStatusRESTResponse(Boolean success) {
        super(success);
    }

    public UserDeviceStatusRESTResponse(Boolean success, Integer status, String message) {
        super(success, status, message);
    }

    public UserDeviceStatusRESTResponse(Boolean success, Integer status, String message,  UserDeviceStatus deviceStatus) {
        super(success, status, message);
        this.deviceStatus = deviceStatus;
    }

    public void setDeviceStatus(UserDeviceStatus deviceStatus){
        this.deviceStatus = deviceStatus;
    }

    public UserDeviceStatus getDeviceStatus(){
        return this.deviceStatus;
    }
}
