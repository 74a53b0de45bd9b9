package com.vmware.horizon.connector.management.rest.media.directoryconfig.eds.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.connector.management.model.eds.EnterpriseServiceType;

/**
 * One enterprise service a directory sync profile can use: its kind, where it is reached and
 * whether it is turned on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DirectoryService {

    private EnterpriseServiceType type;

    private String url;

    private boolean enabled;

    public EnterpriseServiceType getType() {
        return type;
    }

    public void setType(EnterpriseServiceType type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
