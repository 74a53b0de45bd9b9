package com.vmware.horizon.connector.model.resourcesync.view;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A View Cloud Pod Architecture federation: its name, the URL users launch through and the GUIDs
 * of the pods in it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ViewCPAFederation implements Serializable {

    private static final long serialVersionUID = 1L;

    private String federationName;

    private String launchURL;

    private List<String> pods = new ArrayList<>();

    public String getFederationName() {
        return federationName;
    }

    public void setFederationName(String federationName) {
        this.federationName = federationName;
    }

    public String getLaunchURL() {
        return launchURL;
    }

    public void setLaunchURL(String launchURL) {
        this.launchURL = launchURL;
    }

    public List<String> getPods() {
        return pods;
    }

    public void setPods(List<String> pods) {
        this.pods = pods;
    }
}
