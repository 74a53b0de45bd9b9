/*
 * Holds the pool-level fields shared by the Desktone resource types as a plain bean: each setter
 * stores its value with no checks, and the NotBlank and NotEmpty constraints take effect only when
 * a validator is run on the object. Because AuthInfo binds JSON to fields rather than accessors,
 * the field names, not the getter names, are the JSON property names. The subclass's registered
 * type name picks the concrete class on read.
 */
package com.vmware.horizon.api.v2.catalog;

import java.util.List;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;

/**
 * Shared pool fields for Desktone desktops and applications. Validation messages use the
 * desktoneDesktop prefix for both subclasses.
 */
public abstract class DesktoneResourceInfo extends AuthInfo {
    /**
     * NotBlank rejects null, empty and whitespace-only strings, and reports the message key given
     * here rather than readable text, so the five string fields below fail in the same way.
     */
    @NotBlank(message = "desktoneDesktop.poolId.required")
    private String poolId;

    @NotBlank(message = "desktoneDesktop.poolName.required")
    private String poolName;

    @NotBlank(message = "desktoneDesktop.domainName.required")
    private String domainName;

    @NotBlank(message = "desktoneDesktop.desktoneServer.required")
    private String desktoneServer;

    @NotBlank(message = "desktoneDesktop.poolOS.required")
    private String poolOS;

    /**
     * Not validated; it stays false when absent.
     */
    private boolean online;

    /**
     * NotEmpty rejects both null and an empty list; the list is stored by reference, not copied.
     */
    @NotEmpty(message = "desktoneDesktop.supportedPoolProtocols.required")
    private List<String> supportedPoolProtocols;

    /**
     * The JSON property is desktopPatternType, while its message key says patternType.
     */
    @NotBlank(message = "desktoneDesktop.patternType.required")
    private String desktopPatternType;
    
    /**
     * Optional: it has no constraint, unlike the other string fields.
     */
    private String externalId;

    /**
     * Neither default field has a constraint, so null passes validation, and nothing here checks
     * that the default protocol is one of supportedPoolProtocols.
     */
    private String defaultPoolProtocol;

    private String defaultLaunchClient;

    public String getDefaultPoolProtocol() {
        return defaultPoolProtocol;
    }

    public void setDefaultPoolProtocol(String defaultPoolProtocol) {
        this.defaultPoolProtocol = defaultPoolProtocol;
    }

    public String getDefaultLaunchClient() {
        return defaultLaunchClient;
    }

    public void setDefaultLaunchClient(String defaultLaunchClient) {
        this.defaultLaunchClient = defaultLaunchClient;
    }

    public String getPoolId() {
        return poolId;
    }

    public void setPoolId(String poolId) {
        this.poolId = poolId;
    }

    public String getPoolName() {
        return poolName;
    }

    public void setPoolName(String poolName) {
        this.poolName = poolName;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getDesktoneServer() {
        return desktoneServer;
    }

    public void setDesktoneServer(String desktoneServer) {
        this.desktoneServer = desktoneServer;
    }

    public String getPoolOS() {
        return poolOS;
    }

    public void setPoolOS(String poolOS) {
        this.poolOS = poolOS;
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * The parameter is named enabled but sets online, and since fields are bound, the JSON
     * property is online.
     */
    public void setOnline(boolean enabled) {
        this.online = enabled;
    }

    public List<String> getSupportedPoolProtocols() {
        return supportedPoolProtocols;
    }

    public void setSupportedPoolProtocols(List<String> supportedPoolProtocols) {
        this.supportedPoolProtocols = supportedPoolProtocols;
    }

    public String getDesktopPatternType() {
        return desktopPatternType;
    }

    public void setDesktopPatternType(String desktopPatternType) {
        this.desktopPatternType = desktopPatternType;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    /**
     * Returns null until it is set, because the field is optional and has no default.
     */
    public String getExternalId() {
        return externalId;
    }

}
