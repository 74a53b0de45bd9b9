package com.vmware.horizon.connector.model;

import org.springframework.stereotype.Component;

/**
 * Keeps information about the api version.
 */
@Component
public class About {

    private String buildVersion;
    private static final String CLIENT_ID = "VMware-C2-";

    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }

    /**
     * Tags the build version with a fixed client prefix. Before setBuildVersion runs, string
     * concatenation makes the result end in "null".
     */
    public String getClientId() {
        return CLIENT_ID + buildVersion;
    }

    /**
     * Returns unique application identifier along with its version.
     *
     * @return application version and build number.
     */
    public String getAppVersion() {
        return CLIENT_ID + buildVersion;
    }

    /**
     * Returns the full version.
     *
     * @return the full version and build number.
     */
    public String getFullVersion() {
        return buildVersion;
    }
}
