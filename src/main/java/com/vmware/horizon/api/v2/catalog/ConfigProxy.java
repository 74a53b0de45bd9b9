/*
 * Proxy settings for a configuration entry, built through three static factories that each fix
 * proxyType. NONE carries no other values, AUTOMATIC carries an auto-config URL, and MANUAL
 * carries server, port and user name. There are no setters. Equality and hashing cover all five
 * fields, and getManualProxyUrl joins server and port for manual setups.
 */
package com.vmware.horizon.api.v2.catalog;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Class representing an object that details proxy configuration for the config entry
 */
public class ConfigProxy {
    /**
     * The factories always set this; the constraint covers instances whose fields were populated
     * without them.
     */
    @NotNull(message = "configurations.proxy.type.required")
    private ConfigProxyType proxyType;
    private String proxyAutoConfigUrl;
    private String proxyServer;
    private Integer proxyPort;
    private String proxyUserName;

    /**
     * The constructors are protected, so outside callers must use the factory methods, which name
     * the proxy mode.
     */
    protected ConfigProxy() {
        this.proxyType = ConfigProxyType.NONE;
    }

    protected ConfigProxy(String proxyAutoConfigUrl) {
        this.proxyType = ConfigProxyType.AUTOMATIC;
        this.proxyAutoConfigUrl = proxyAutoConfigUrl;
    }

    protected ConfigProxy(String proxyServer, Integer proxyPort, String proxyUserName) {
        this.proxyType = ConfigProxyType.MANUAL;
        this.proxyServer = proxyServer;
        this.proxyPort = proxyPort;
        this.proxyUserName = proxyUserName;
    }

    public static ConfigProxy anAutomaticProxyConfiguration(String proxyAutoConfigUrl) {
        return new ConfigProxy(proxyAutoConfigUrl);
    }

    public static ConfigProxy aManualProxyConfiguration(String proxyServer, Integer proxyPort, String proxyUserName) {
        return new ConfigProxy(proxyServer, proxyPort, proxyUserName);
    }

    public static ConfigProxy noProxyConfiguration() {
        return new ConfigProxy();
    }

    public ConfigProxyType getProxyType() {
        return proxyType;
    }

    public String getProxyAutoConfigUrl() {
        return proxyAutoConfigUrl;
    }

    public String getProxyServer() {
        return proxyServer;
    }

    public Integer getProxyPort() {
        return proxyPort;
    }

    public String getProxyUserName() {
        return proxyUserName;
    }

    /**
     * Excluded from JSON because the value is derived. A null or zero port yields the bare server,
     * so ("proxy", 0) gives "proxy" and ("proxy", 8080) gives "proxy:8080". A null server with
     * port 8080 gives "null:8080".
     */
    @JsonIgnore
    public String getManualProxyUrl() {
        if (proxyPort == null || proxyPort == 0) {
            return proxyServer;
        }
        return proxyServer + ":" + proxyPort;
    }

    /**
     * Uses the same five fields as equals, so equal objects get equal hashes.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(proxyType).append(proxyAutoConfigUrl).append(proxyServer).append(proxyPort)
                .append(proxyUserName).hashCode();
    }

    @SuppressWarnings("CheckReturnValue")
    @Override
    public boolean equals(Object obj) {
        // The instanceof check accepts subclasses, so a subclass instance with matching fields
        // compares equal.
        if (obj == null || !(obj instanceof ConfigProxy)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        ConfigProxy otherObject = (ConfigProxy) obj;
        return new EqualsBuilder().append(this.proxyType, otherObject.proxyType)
                .append(this.proxyAutoConfigUrl, otherObject.proxyAutoConfigUrl)
                .append(this.proxyServer, otherObject.proxyServer).append(this.proxyPort, otherObject.proxyPort)
                .append(this.proxyUserName, otherObject.proxyUserName).isEquals();
    }
}
