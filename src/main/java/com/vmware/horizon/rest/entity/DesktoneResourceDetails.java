/*
 * Adds two JSON-mapped fields to the ResourceDetails base: a list of supported protocol names and
 * a default launch client name. The default starts as the name of LaunchClientType.NONE, so an
 * unset value still serializes as a string rather than null.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.common.utils.launchclients.LaunchClientType;

import java.io.Serializable;
import java.util.List;

public abstract class DesktoneResourceDetails extends ResourceDetails implements Serializable {
    
    @JsonProperty
    private List<String> supportedPoolProtocols;
    @JsonProperty
    private String defaultLaunchClient = LaunchClientType.NONE.name();

    public List<String> getSupportedPoolProtocols() {
        return this.supportedPoolProtocols;
    }

    public void setSupportedPoolProtocols(final List<String> clientTypes) {
        // The caller's list is stored by reference, so later changes to it show through
        // getSupportedPoolProtocols.
        this.supportedPoolProtocols = clientTypes;
    }

    public String getDefaultLaunchClient() {
        return this.defaultLaunchClient;
    }

    public void setDefaultLaunchClient(final String defaultLaunchClient) {
        this.defaultLaunchClient = defaultLaunchClient;
    }

}
