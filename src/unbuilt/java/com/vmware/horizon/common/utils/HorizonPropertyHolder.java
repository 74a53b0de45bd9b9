/*
 * Holds the service's tunable settings as plain mutable fields with getters and setters, and
 * derives three HTTPS URLs from some of them. buildGatewayUrl combines gatewayHostName and
 * gatewayPortNumber. buildServiceUrl and buildLoginUrl each call it and append a path, so host and
 * port must be set before any of the three is used. buildServiceUrl also needs serviceContextPath.
 * Every build failure surfaces as PropertiesMisconfiguredException, which is given this holder
 * along with the cause.
 */
package com.vmware.horizon.common.utils;

import com.vmware.horizon.common.utils.exceptions.PropertiesMisconfiguredException;
import com.vmware.horizon.ssl.SSLConst;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Holds the tunable properties of the service.
 */
public class HorizonPropertyHolder {

    /**
     * Off unless set. It is read through getEnablePerformanceLogging, not an is-prefixed getter.
     */
    private boolean enablePerformanceLogging = false;

    /**
     * Host part of every URL built here.
     */
    private String gatewayHostName = null;
    private String configuratorHostName = null;
    /**
     * Kept as text and parsed with Integer.valueOf only inside buildGatewayUrl, so a non-numeric
     * value goes unnoticed until a URL is built.
     */
    private String gatewayPortNumber = null;
    /**
     * Separate from gatewayPortNumber and not used by any of the URL builders.
     */
    private String gatewayInternalPortNumber = null;
    private String analyticsUrl = null;
    private String analyticsReplicationPeers = null;
    /**
     * Defaults to 90, and the setter accepts any int without a range check.
     */
    private int maxQueryDays = 90;
    /**
     * Inserted by buildServiceUrl right after the gateway URL's "/" and followed by another "/". A
     * value that itself starts with "/" therefore produces a double slash.
     */
    private String serviceContextPath = null;
    private String operatorPortNumber = null;

    /**
     * Zero until set, with no validation in the setter.
     */
    private int numberOfLoadBalancers = 0;
    /**
     * Starts as an empty string rather than null.
     */
    private String ipsToIgnoreInXffHeader = "";
    /**
     * The four encryption-service parts (server, port, scheme, base path) are stored separately
     * and never combined into a URL here.
     */
    private String encryptionServiceRemoteServer = null;
    private String encryptionServiceRemotePort = null;
    private String encryptionServiceRemoteScheme = null;
    private String encryptionServiceRemoteBasePath = null;
    private String clientIdKeystorePwd = null;
    private boolean readOnlyService = false;
    /**
     * Unlike the other flags, this one starts true.
     */
    private boolean readOnlyServiceAutoCheck = true;

    private String ehcacheReplicationPeers = null;
    /**
     * Zero until setEhcacheReplicationPort is called.
     */
    private int ehcacheReplicationPort = 0;

    /**
     * No default, so it stays null until setInstanceId is called.
     */
    private String instanceId;

    private boolean liteVersion = false;

    private boolean basicHealthChecksOnly = false;

    /**
     * Independent of basicHealthChecksOnly, and both start false.
     */
    private boolean basicAllOkHealthChecksOnly = false;
    
    private String awsAsgSecurityGroupId = null;
    
    private String accessControlServiceUrl;

    public URL buildGatewayUrl() throws PropertiesMisconfiguredException {
        try {
            // Integer.valueOf throws for a null or non-numeric port, and the broad catch below
            // turns that into the checked exception.
            return new URL(
                    SSLConst.HTTPS, /* this is the gateway, cannot run without ssl */
                    gatewayHostName,
                    Integer.valueOf(gatewayPortNumber),
                    "/");
        } catch (Exception e) {
            // Catching Exception instead of only MalformedURLException means runtime failures such
            // as NumberFormatException are wrapped too.
            throw new PropertiesMisconfiguredException("Could not build gateway URL", this, e);
        }
    }

    public URL buildServiceUrl() throws PropertiesMisconfiguredException {
        try {
            // A PropertiesMisconfiguredException from buildGatewayUrl passes through unchanged.
            // Only a malformed concatenated string is wrapped here.
            return new URL(buildGatewayUrl().toString() + serviceContextPath + "/");
        } catch (MalformedURLException e) {
            throw new PropertiesMisconfiguredException("Could not build service URL", this, e);
        }
    }


    public URL buildLoginUrl() throws PropertiesMisconfiguredException {
        try {
            // Relies on the gateway URL ending in "/" so the path joins without a separator.
            return new URL(buildGatewayUrl().toString() + "auth/login/");
        } catch (MalformedURLException e) {
            throw new PropertiesMisconfiguredException("Could not build login URL", this, e);
        }
    }

    public boolean getEnablePerformanceLogging() {
        return enablePerformanceLogging;
    }

    public void setEnablePerformanceLogging(boolean enablePerformanceLogging) {
        this.enablePerformanceLogging = enablePerformanceLogging;
    }

    public String getGatewayHostName() {
        return gatewayHostName;
    }

    public void setGatewayHostName(String gatewayHostName) {
        this.gatewayHostName = gatewayHostName;
    }
    
    public String getConfiguratorHostName() {
		return configuratorHostName;
	}


	public void setConfiguratorHostName(String configuratorHostName) {
		this.configuratorHostName = configuratorHostName;
	}


	public String getGatewayPortNumber() {
		return gatewayPortNumber;
	}

    /**
     * Accepts any string. The value is only checked when a URL is built.
     */
    public void setGatewayPortNumber(String gatewayPortNumber) {
        this.gatewayPortNumber = gatewayPortNumber;
    }

    public String getGatewayInternalPortNumber() {
        return gatewayInternalPortNumber;
    }

    public void setGatewayInternalPortNumber(String gatewayInternalPortNumber) {
        this.gatewayInternalPortNumber = gatewayInternalPortNumber;
    }

   public String getAnalyticsUrl() {
        return analyticsUrl;
    }

    public void setAnalyticsUrl(String analyticsUrl) {
        this.analyticsUrl = analyticsUrl;
    }

    public String getAnalyticsReplicationPeers() {
        return analyticsReplicationPeers;
    }

    public void setAnalyticsReplicationPeers(String analyticsReplicationPeers) {
        this.analyticsReplicationPeers = analyticsReplicationPeers;
    }

    public int getMaxQueryDays() {
        return maxQueryDays;
    }

    public void setMaxQueryDays(int maxQueryDays) {
        this.maxQueryDays = maxQueryDays;
    }

    public String getServiceContextPath() {
        return serviceContextPath;
    }

    public void setServiceContextPath(String serviceContextPath) {
        this.serviceContextPath = serviceContextPath;
    }

    public String getOperatorPortNumber() {
        return operatorPortNumber;
    }

    public void setOperatorPortNumber(String operatorPortNumber) {
        this.operatorPortNumber = operatorPortNumber;
    }

    public int getNumberOfLoadBalancers() {
        return numberOfLoadBalancers;
    }

    public void setNumberOfLoadBalancers(int numberOfLoadBalancers) {
        this.numberOfLoadBalancers = numberOfLoadBalancers;
    }

    public void setEncryptionServiceRemoteServer(String remoteServer) {
        encryptionServiceRemoteServer = remoteServer;
    }

    public String getEncryptionServiceRemoteServer() {
        return encryptionServiceRemoteServer;
    }

    public void setEncryptionServiceRemotePort(String remotePort) {
        encryptionServiceRemotePort = remotePort;
    }

    public String getEncryptionServiceRemotePort() {
        return encryptionServiceRemotePort;
    }

    public void setEncryptionServiceRemoteScheme(String remoteScheme) {
        encryptionServiceRemoteScheme = remoteScheme;
    }

    public String getEncryptionServiceRemoteScheme() {
        return encryptionServiceRemoteScheme;
    }

    public void setEncryptionServiceRemoteBasePath(String remoteBasePath) {
        encryptionServiceRemoteBasePath = remoteBasePath;
    }

    public String getEncryptionServiceRemoteBasePath() {
        return encryptionServiceRemoteBasePath;
    }

    public void setClientIdKeystorePwd(String password) {
        clientIdKeystorePwd = password;
    }

    public String getClientIdKeystorePwd() {
        return clientIdKeystorePwd;
    }

    public boolean isReadOnlyService() {
        return readOnlyService;
    }

    public void setReadOnlyService(boolean readOnlyService) {
        this.readOnlyService = readOnlyService;
    }

    public boolean isReadOnlyServiceAutoCheck() {
        return readOnlyServiceAutoCheck;
    }

    public void setReadOnlyServiceAutoCheck(boolean readOnlyServiceAutoCheck) {
        this.readOnlyServiceAutoCheck = readOnlyServiceAutoCheck;
    }

    public String getEhcacheReplicationPeers() {
        return ehcacheReplicationPeers;
    }

    public void setEhcacheReplicationPeers(String ehcacheReplicationPeers) {
        this.ehcacheReplicationPeers = ehcacheReplicationPeers;
    }

    public int getEhcacheReplicationPort() {
        return ehcacheReplicationPort;
    }

    public void setEhcacheReplicationPort(int ehcacheReplicationPort) {
        this.ehcacheReplicationPort = ehcacheReplicationPort;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getIpsToIgnoreInXffHeader() {
        return ipsToIgnoreInXffHeader;
    }

    public void setIpsToIgnoreInXffHeader(String ipsToIgnoreInXffHeader) {
        this.ipsToIgnoreInXffHeader = ipsToIgnoreInXffHeader;
    }

    public boolean isBasicHealthChecksOnly() {
        return basicHealthChecksOnly;
    }

    public void setBasicHealthChecksOnly(boolean basicHealthChecksOnly) {
        this.basicHealthChecksOnly = basicHealthChecksOnly;
    }

    public boolean isBasicAllOkHealthChecksOnly() {
        return basicAllOkHealthChecksOnly;
    }

    public void setBasicAllOkHealthChecksOnly(boolean basicAllOkHealthChecksOnly) {
        this.basicAllOkHealthChecksOnly = basicAllOkHealthChecksOnly;
    }

	public String getAwsAsgSecurityGroupId() {
		return awsAsgSecurityGroupId;
	}


	public void setAwsAsgSecurityGroupId(String awsAsgSecurityGroupId) {
		this.awsAsgSecurityGroupId = awsAsgSecurityGroupId;
	}
	public String getAccessControlServiceUrl() {
		return accessControlServiceUrl;
	}
	public void setAccessControlServiceUrl(String accessControlServiceUrl) {
		this.accessControlServiceUrl = accessControlServiceUrl;
	}
}
