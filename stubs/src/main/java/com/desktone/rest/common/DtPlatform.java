/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): the platform description,
 * naming the API version to log in with.
 */
package com.desktone.rest.common;

public class DtPlatform {
    private final DtVersion latestVersion;

    public DtPlatform(String address) {
        this.latestVersion = new DtVersion(address, "v1");
    }

    public DtVersion getLatestVersion() {
        return latestVersion;
    }
}
