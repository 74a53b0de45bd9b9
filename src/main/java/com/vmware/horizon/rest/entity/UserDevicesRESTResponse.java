/*
 * Response envelope extending RESTResponse with a list of user devices and a count. The
 * constructors forward success, status code and message to the parent, and only the five-argument
 * one also fills devices and count.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

public class UserDevicesRESTResponse extends RESTResponse {

    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    List<UserDevice> devices;

    /**
     * Set independently of devices and never derived from it, so callers must keep the two
     * consistent. Like devices, it is left out of JSON when null.
     */
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    Integer count;

    public UserDevicesRESTResponse() {
        super();
    }

    public UserDevicesRESTResponse(Boolean success) {
        super(success);
    }

    public UserDevicesRESTResponse(Boolean success, Integer status, String message) {
        super(success, status, message);
    }

    public UserDevicesRESTResponse(Boolean success, Integer status, String message, List<UserDevice> devices, Integer count) {
        super(success, status, message);
        this.devices = devices;
        this.count = count;
    }

    public void setDevices(List<UserDevice> devices){
        this.devices = devices;
    }

    public List<UserDevice> getDevices(){
        return this.devices;
    }

    public void setCount(Integer count){
        this.count = count;
    }

    public Integer getCount(){
        return this.count;
    }
}
