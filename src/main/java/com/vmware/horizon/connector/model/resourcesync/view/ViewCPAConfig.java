package com.vmware.horizon.connector.model.resourcesync.view;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.connector.model.ConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The View Cloud Pod Architecture federations of a tenant, kept in the connector state and sent
 * to the service as a federation artifact.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ViewCPAConfig extends ConfigBean {

    private static final long serialVersionUID = 1L;

    private boolean enabled;

    private List<ViewCPAFederation> viewCPAFederations = new ArrayList<>();

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<ViewCPAFederation> getViewCPAFederations() {
        return viewCPAFederations;
    }

    public void setViewCPAFederations(List<ViewCPAFederation> viewCPAFederations) {
        this.viewCPAFederations = viewCPAFederations;
    }

    @Override
    public ViewCPAConfig clone() {
        return (ViewCPAConfig) super.clone();
    }
}
