/*
 * Holds a domain controller's host and a port that may be null. Subclasses fill the protected
 * fields, and equality, hashing and the "host:port" text all read them through the getters.
 */
package com.vmware.horizon.directory.ldap.dc.commons;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * A domain controller: host and optional port.
 */
public abstract class DomainController {

    /**
     * Port 389 is the standard plain LDAP port.
     */
    public static final Integer DEFAULT_PORT = 389;

    protected String host;
    protected Integer port;

    protected DomainController() {
    }

    protected DomainController(String host, @Nullable Integer port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    @Nullable
    public Integer getPort() {
        return port;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DomainController)) {
            return false;
        }
        DomainController that = (DomainController) o;
        // The instanceof check lets any two DomainController subclasses be equal when host and
        // port match. Objects.equals treats two null ports as equal.
        return Objects.equals(getHost(), that.getHost()) && Objects.equals(getPort(), that.getPort());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getHost(), getPort());
    }

    @Override
    public String toString() {
        // With no port this prints "host:null".
        return getHost() + ":" + getPort();
    }
}
