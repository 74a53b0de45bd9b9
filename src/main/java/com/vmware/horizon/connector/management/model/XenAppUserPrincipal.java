package com.vmware.horizon.connector.management.model;

/**
 * The user a XenApp resource is launched for, as the farm knows him: name and domain.
 */
public class XenAppUserPrincipal {

    private final String username;
    private final String domain;

    public XenAppUserPrincipal(String username, String domain) {
        this.username = username;
        this.domain = domain;
    }

    public String getUsername() {
        return username;
    }

    public String getDomain() {
        return domain;
    }
}
