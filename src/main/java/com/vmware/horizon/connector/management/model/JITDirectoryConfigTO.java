package com.vmware.horizon.connector.management.model;

import java.util.List;

/**
 * TO for the configuration of a just-in-time directory (users created as they first sign in):
 * its name and domains.
 */
public class JITDirectoryConfigTO {

    private String directoryName;
    private List<String> domains;

    public String getDirectoryName() {
        return directoryName;
    }

    public void setDirectoryName(String directoryName) {
        this.directoryName = directoryName;
    }

    public List<String> getDomains() {
        return domains;
    }

    public void setDomains(List<String> domains) {
        this.domains = domains;
    }
}
