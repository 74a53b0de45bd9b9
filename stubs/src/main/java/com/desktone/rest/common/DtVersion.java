/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): one API version and its URIs.
 */
package com.desktone.rest.common;

public class DtVersion {
    private final String address;
    private final String version;

    public DtVersion(String address, String version) {
        this.address = address;
        this.version = version;
    }

    public String getLoginURI() {
        return "https://" + address + "/api/" + version + "/login";
    }

    public String getDomainRegistrationURI() {
        return "https://" + address + "/api/" + version + "/domains";
    }
}
