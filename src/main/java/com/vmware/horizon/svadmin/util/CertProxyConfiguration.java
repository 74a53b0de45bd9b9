/*
 * Holds the cert proxy settings as a plain mutable bean: each field is read and written through
 * its own getter and setter, and no code here checks the values or ties them to one another.
 */
package com.vmware.horizon.svadmin.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Cert proxy settings as shown and edited in the configurator: the ports, where the proxy may
 * forward to, which load balancers may send forwarded-port headers, and hashes of the shared keys.
 */
public class CertProxyConfiguration {

    /**
     * Starts as an empty list, so getPorts returns a list to add to before any setter runs;
     * setPorts stores the caller's list itself, and a null passed in is kept as is.
     */
    private List<CertProxyPortConfig> ports = new ArrayList<>();
    private boolean destinationForced;
    private String destination;
    /**
     * A Boolean rather than a boolean, so null (never set) stays distinct from false; the
     * primitive booleans start as false.
     */
    private Boolean allowRemotePortHeaders;
    private String allowedRemotePortFrom;
    private boolean certProxyEnabled;
    /**
     * These key fields are plain strings: nothing here hashes, checks or compares them.
     */
    private String idmKey;
    private String certProxyKey;

    public List<CertProxyPortConfig> getPorts() {
        return ports;
    }

    public void setPorts(List<CertProxyPortConfig> ports) {
        this.ports = ports;
    }

    public boolean isDestinationForced() {
        return destinationForced;
    }

    public void setDestinationForced(boolean destinationForced) {
        this.destinationForced = destinationForced;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public Boolean getAllowRemotePortHeaders() {
        return allowRemotePortHeaders;
    }

    public void setAllowRemotePortHeaders(Boolean allowRemotePortHeaders) {
        this.allowRemotePortHeaders = allowRemotePortHeaders;
    }

    public String getAllowedRemotePortFrom() {
        return allowedRemotePortFrom;
    }

    public void setAllowedRemotePortFrom(String allowedRemotePortFrom) {
        this.allowedRemotePortFrom = allowedRemotePortFrom;
    }

    public boolean getCertProxyEnabled() {
        return certProxyEnabled;
    }

    public void setCertProxyEnabled(boolean certProxyEnabled) {
        this.certProxyEnabled = certProxyEnabled;
    }

    public String getIdmKey() {
        return idmKey;
    }

    public void setIdmKey(String idmKey) {
        this.idmKey = idmKey;
    }

    public String getCertProxyKey() {
        return certProxyKey;
    }

    public void setCertProxyKey(String certProxyKey) {
        this.certProxyKey = certProxyKey;
    }
}
