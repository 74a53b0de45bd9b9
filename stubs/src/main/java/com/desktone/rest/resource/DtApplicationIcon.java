/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): an application icon file.
 */
package com.desktone.rest.resource;

public class DtApplicationIcon {
    private final String location;

    public DtApplicationIcon(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }
}
