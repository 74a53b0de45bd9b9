package com.vmware.horizon.api.v2.catalog.xenapp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The ICA launch file settings of a XenApp application or delivery group: the client properties
 * (such as "ChannelReconnectLevel=10") and the launch arguments (such as "LoadBalance=Off") the
 * launch file is written from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ICAArtifact {

    private List<String> clientProperties;
    private List<String> launchProperties;

    public List<String> getClientProperties() {
        return clientProperties;
    }

    public void setClientProperties(List<String> clientProperties) {
        this.clientProperties = clientProperties;
    }

    public List<String> getLaunchProperties() {
        return launchProperties;
    }

    public void setLaunchProperties(List<String> launchProperties) {
        this.launchProperties = launchProperties;
    }
}
