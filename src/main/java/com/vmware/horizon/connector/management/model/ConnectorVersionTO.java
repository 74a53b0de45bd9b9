/*
 * Carries a connector's version as a bean that Jackson fills through setters, ignoring unknown
 * properties.
 */
package com.vmware.horizon.connector.management.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The version a connector reports to the service, with the API version it speaks.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConnectorVersionTO {

    private String version;

    /**
     * A primitive int, so it is 0 when the JSON omits it and after the one-argument constructor,
     * which sets only version.
     */
    private int apiVersion;

    public ConnectorVersionTO() {
    }

    public ConnectorVersionTO(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(int apiVersion) {
        this.apiVersion = apiVersion;
    }
}
