/*
 * Holds the pool settings shared by DesktoneApplication and DesktoneDesktop as a plain bean on top
 * of Application, with Bean Validation constraints on its fields. The setters accept any value;
 * the constraints take effect only when a validator is run on an instance, and each message
 * attribute is a key string reported for the failing field. Subclasses set the inherited type in
 * their constructors, so instances of this class itself carry whatever type Application leaves.
 */
package com.vmware.horizon.rest.entity;

import java.util.List;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;

public class AbstractDesktonePool extends Application{

    @NotBlank(message = "desktoneDesktop.poolId.required")
    private String poolId;

    @NotBlank(message = "desktoneDesktop.poolName.required")
    private String poolName;

    @NotBlank(message = "desktoneDesktop.domainName.required")
    private String domainName;

    @NotBlank(message = "desktoneDesktop.tenantadmin.required")
    private  String tenantAdminUserName;
    
    @NotBlank(message = "desktoneDesktop.tenantadminpassword.required")
    private String tenantAdminPassword;
    
    /**
     * The port is kept as text and only checked for being non-blank, so a value such as "abc"
     * passes validation here.
     */
    @NotBlank (message = "desktoneDesktop.tenantport.required")
    private String tenantPort;
    
    @NotBlank (message = "desktoneDesktop.desktoneServer.required")
    private String desktoneServer;

    @NotBlank (message = "desktoneDesktop.poolOS.required")
    private String poolOS;

    private boolean online;

	@NotEmpty(message = "desktone.supportedLaunchClients.required")
    private List<String> supportedPoolProtocols;

    /**
     * Unconstrained, and nothing here checks that it is one of supportedPoolProtocols; null is
     * allowed.
     */
    private String defaultPoolProtocol;

    /**
     * Package-private rather than private, so other classes in this package can read and write it
     * without the accessors.
     */
    @NotBlank(message = "desktoneDesktop.patternType.required")
    String desktopPatternType;
    
    /**
     * No message key is given, so a failure reports the validator's default message instead of a
     * key like the fields above.
     */
    @NotBlank
    private String externalId;
    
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
     * The parameter name differs but the value lands in online; the field defaults to false until
     * set.
     */
    public void setOnline(boolean enabled) {
        this.online = enabled;
    }

    public List<String> getSupportedPoolProtocols() {
        return supportedPoolProtocols;
    }

    public void setSupportedPoolProtocols(List<String> supportProtocols) {
        this.supportedPoolProtocols = supportProtocols;
    }

    public String getDefaultPoolProtocol() {
        return defaultPoolProtocol;
    }

    public void setDefaultPoolProtocol(String defaultProtocol) {
        this.defaultPoolProtocol = defaultProtocol;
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

    public String getExternalId() {
        return externalId;
    }

	public String getTenantAdminUserName() {
		return tenantAdminUserName;
	}

	public void setTenantAdminUserName(String tenantAdminUserName) {
		this.tenantAdminUserName = tenantAdminUserName;
	}

	public String getTenantAdminPassword() {
		return tenantAdminPassword;
	}

	public void setTenantAdminPassword(String tenantAdminPassword) {
		this.tenantAdminPassword = tenantAdminPassword;
	}
	
	public String getTenantPort() {
		return tenantPort;
	}

	public void setTenantPort(String tenantPort) {
		this.tenantPort = tenantPort;
	}
}
