/*
 * Holds service configuration as mutable fields read and written through plain accessors, and
 * derives three URLs from them. buildGatewayUrl joins the gateway host name and port into a root
 * URL ending in "/". buildServiceUrl and buildLoginUrl append a path to that root's string form,
 * so both need the gateway host and port set first. Ports are kept as strings and parsed only when
 * a URL is built. A failed step is reported as PropertiesMisconfiguredException, which is also
 * given this holder.
 */
package com.vmware.horizon.common.utils;

import com.vmware.horizon.common.utils.exceptions.PropertiesMisconfiguredException;
import com.vmware.horizon.ssl.SSLConst;

import java.net.MalformedURLException;
import java.net.URL;

public class HorizonPropertyHolder {


	/**
	 * Starts false; only setEnablePerformanceLogging changes it.
	 */
	private boolean enablePerformanceLogging = false;
	/**
	 * Zero until setJmxRefreshTime is called; nothing here checks for a negative or zero value.
	 */
	private long jmxRefreshTime = 0L;
	private String gatewayHostName = null;
	private String configuratorHostName = null;
	/**
	 * Kept as text and parsed only inside buildGatewayUrl, so a value like "80a" is accepted here
	 * and fails later, when a URL is built.
	 */
	private String gatewayPortNumber = null;
	private String gatewayInternalPortNumber = null;
	private String analyticsUrl = null;
	private String analyticsReplicationPeers = null;
	/**
	 * Defaults to 90 unless setMaxQueryDays overrides it; no range is checked on set.
	 */
	private int maxQueryDays = 90;
	/**
	 * Inserted verbatim by buildServiceUrl between the gateway root's trailing slash and a final
	 * slash; for example "svc" gives the root followed by "svc/".
	 */
	private String serviceContextPath = null;
	private String operatorPortNumber = null;
	private int numberOfLoadBalancers = 0;
	/**
	 * Defaults to an empty string rather than null, so getIpsToIgnoreInXffHeader returns a
	 * non-null value before any setter call.
	 */
	private String ipsToIgnoreInXffHeader = "";

	private boolean enableSnmp = false;
	private String snmpBindAddress = null;

	private String encryptionServiceRemoteServer = null;
	private String encryptionServiceRemotePort = null;
	private String encryptionServiceRemoteScheme = null;
	private String encryptionServiceRemoteBasePath = null;
	private String clientIdKeystorePwd = null;

	private boolean readOnlyService = false;
	/**
	 * The only flag here that starts true; the other booleans start false.
	 */
	private boolean readOnlyServiceAutoCheck = true;

	private String ehcacheReplicationPeers = null;
	/**
	 * Zero until setEhcacheReplicationPort is called; the value is stored without any range check.
	 */
	private int ehcacheReplicationPort = 0;

	/**
	 * Has no initializer, so it stays null until setInstanceId is called.
	 */
	private String instanceId;

	private boolean liteVersion = false;

	private boolean basicHealthChecksOnly = false;

	private String awsAsgSecurityGroupId = null;

	/**
	 * Has no initializer, so it stays null until setAccessControlServiceUrl is called.
	 */
	private String accessControlServiceUrl;
	/**
	 * Builds the https URL of the gateway from its host name and port number.
	 * @throws PropertiesMisconfiguredException
	 */
	public URL buildGatewayUrl() throws PropertiesMisconfiguredException {
		// Integer.valueOf throws NumberFormatException for a null or non-numeric port; catching
		// Exception turns that, and any URL construction error, into the one misconfiguration
		// exception.
		try {
			// The file argument "/" makes the result end in a slash, which the other two builders
			// rely on when they append paths without a separator; for example host "gw" with port
			// "8443" yields a root ending in "gw:8443/".
			return new URL(
					SSLConst.HTTPS,
					this.gatewayHostName,
					Integer.valueOf( this.gatewayPortNumber ).intValue(),
					"/" );
		} catch( Exception e ) {
			throw new PropertiesMisconfiguredException( "Could not build gateway URL", this, e );
		}
	}

	public URL buildServiceUrl() throws PropertiesMisconfiguredException {

		try {
			// A PropertiesMisconfiguredException from buildGatewayUrl is not caught here and keeps
			// its gateway message; only a MalformedURLException from parsing the joined string
			// reaches the catch below.
			return new URL( this.buildGatewayUrl().toString() + this.serviceContextPath + "/" );
		} catch( MalformedURLException e ) {
			throw new PropertiesMisconfiguredException( "Could not build service URL", this, e );
		}
	}

	public URL buildLoginUrl() throws PropertiesMisconfiguredException {

		try {
			// Same chain as buildServiceUrl with a fixed path, so a root ending in "gw:8443/"
			// becomes one ending in "gw:8443/auth/login/".
			return new URL( this.buildGatewayUrl().toString() + "auth/login/" );
		} catch( MalformedURLException e ) {
			throw new PropertiesMisconfiguredException( "Could not build login URL", this, e );
		}
	}


	/**
	 * @return the enablePerformanceLogging
	 */
	public boolean getEnablePerformanceLogging() {
		return enablePerformanceLogging;
	}

	/**
	 * @param enablePerformanceLogging the enablePerformanceLogging to set
	 */
	public void setEnablePerformanceLogging( boolean enablePerformanceLogging ) {
		this.enablePerformanceLogging = enablePerformanceLogging;
	}

    /**
     * Return the refresh time of the JMX stats collection.
     */
    public long getJmxRefreshTime() {
        return jmxRefreshTime;
    }

    /**
     * @param jmxRefreshTime the jmxRefreshTime to set
     */
    public void setJmxRefreshTime(long jmxRefreshTime) {
        this.jmxRefreshTime = jmxRefreshTime;
    }


	/**
	 * @return the gatewayHostName
	 */
	public String getGatewayHostName() {
		return gatewayHostName;
	}

	/**
	 * @param gatewayHostName the gatewayHostName to set
	 */
	public void setGatewayHostName( String gatewayHostName ) {
		this.gatewayHostName = gatewayHostName;
	}

	/**
	 * @return the configuratorHostName
	 */
	public String getConfiguratorHostName() {
		return configuratorHostName;
	}

	/**
	 * @param configuratorHostName the configuratorHostName to set
	 */
	public void setConfiguratorHostName( String configuratorHostName ) {
		this.configuratorHostName = configuratorHostName;
	}

	/**
	 * @return the gatewayPortNumber
	 */
	public String getGatewayPortNumber() {
		return gatewayPortNumber;
	}

	/**
	 * @param gatewayPortNumber the gatewayPortNumber to set
	 */
	public void setGatewayPortNumber( String gatewayPortNumber ) {
		// Any string is stored as given; it is validated only when buildGatewayUrl parses it.
		this.gatewayPortNumber = gatewayPortNumber;
	}

	/**
	 * @return the gatewayInternalPortNumber
	 */
	public String getGatewayInternalPortNumber() {
		return gatewayInternalPortNumber;
	}

	/**
	 * @param gatewayInternalPortNumber the gatewayInternalPortNumber to set
	 */
	public void setGatewayInternalPortNumber(String gatewayInternalPortNumber) {
		this.gatewayInternalPortNumber = gatewayInternalPortNumber;
	}

	public String getAnalyticsUrl() {
		return analyticsUrl;
	}

	public void setAnalyticsUrl( String analyticsUrl ) {
		this.analyticsUrl = analyticsUrl;
	}

	public String getAnalyticsReplicationPeers() {
		return analyticsReplicationPeers;
	}

	public void setAnalyticsReplicationPeers( String analyticsReplicationPeers ) {
		this.analyticsReplicationPeers = analyticsReplicationPeers;
	}

	public int getMaxQueryDays() {
		return maxQueryDays;
	}

	public void setMaxQueryDays( int maxQueryDays ) {
		this.maxQueryDays = maxQueryDays;
	}

	/**
	 * @return the serviceContextPath
	 */
	public String getServiceContextPath() {
		return serviceContextPath;
	}

	/**
	 * @param serviceContextPath the serviceContextPath to set
	 */
	public void setServiceContextPath( String serviceContextPath ) {
		// Stored as given; buildServiceUrl adds no separator before it, so its leading character
		// decides the resulting path.
		this.serviceContextPath = serviceContextPath;
	}

	public String getOperatorPortNumber() {
		return this.operatorPortNumber;
	}

	public void setOperatorPortNumber( String operatorPortNumber ) {
		this.operatorPortNumber = operatorPortNumber;
	}

	/**
	 * @return the numberOfLoadBalancers
	 */
	public int getNumberOfLoadBalancers() {
		return this.numberOfLoadBalancers;
	}

	/**
	 * @param numberOfLoadBalancers the numberOfLoadBalancers to set
	 */
	public void setNumberOfLoadBalancers( int numberOfLoadBalancers ) {
		this.numberOfLoadBalancers = numberOfLoadBalancers;
	}

	/**
	 * @return the enableSnmp
	 */
	public boolean isSnmpEnabled() {
		// Reads enableSnmp, while the setter is named setEnableSnmp; the getter and setter
		// therefore do not share one bean-style property name.
		return this.enableSnmp;
	}

	/**
	 * @param enableSnmp the enableSnmp to set
	 */
	public void setEnableSnmp( boolean enableSnmp ) {
		this.enableSnmp = enableSnmp;
	}

	/**
	 * @return the snmpBindAddress
	 */
	public String getSnmpBindAddress() {
		return this.snmpBindAddress;
	}

	/**
	 * @param snmpBindAddress the snmpBindAddress to set
	 */
	public void setSnmpBindAddress( String snmpBindAddress ) {
		this.snmpBindAddress = snmpBindAddress;
	}

	public void setEncryptionServiceRemoteServer( String remoteServer ) {
		// Stored as given; this class does not use it in any URL it builds.
		this.encryptionServiceRemoteServer = remoteServer;
	}

	public String getEncryptionServiceRemoteServer() {
		return this.encryptionServiceRemoteServer;
	}

	public void setEncryptionServiceRemotePort( String remotePort ) {
		this.encryptionServiceRemotePort = remotePort;
	}

	public String getEncryptionServiceRemotePort() {
		return this.encryptionServiceRemotePort;
	}

	public void setEncryptionServiceRemoteScheme( String remoteScheme ) {
		this.encryptionServiceRemoteScheme = remoteScheme;
	}

	public String getEncryptionServiceRemoteScheme() {
		return this.encryptionServiceRemoteScheme;
	}

	public void setEncryptionServiceRemoteBasePath( String remoteBasePath ) {
		this.encryptionServiceRemoteBasePath = remoteBasePath;
	}

	public String getEncryptionServiceRemoteBasePath() {
		return this.encryptionServiceRemoteBasePath;
	}

	public void setClientIdKeystorePwd( String password ) {
		// The value is kept in a plain String field and returned unchanged by
		// getClientIdKeystorePwd.
		this.clientIdKeystorePwd = password;
	}

	public String getClientIdKeystorePwd() {
		return this.clientIdKeystorePwd;
	}

	/**
	 * @return the readOnlyService
	 */
	public boolean isReadOnlyService() {
		return this.readOnlyService;
	}

	/**
	 * @param readOnlyService the readOnlyService to set
	 */
	public void setReadOnlyService( boolean readOnlyService ) {
		this.readOnlyService = readOnlyService;
	}

	/**
	 * @return the readOnlyServiceAutoCheck
	 */
	public boolean isReadOnlyServiceAutoCheck() {
		return this.readOnlyServiceAutoCheck;
	}

	/**
	 * @param readOnlyServiceAutoCheck the readOnlyServiceAutoCheck to set
	 */
	public void setReadOnlyServiceAutoCheck( boolean readOnlyServiceAutoCheck ) {
		this.readOnlyServiceAutoCheck = readOnlyServiceAutoCheck;
	}

	public String getEhcacheReplicationPeers() {
		return this.ehcacheReplicationPeers;
	}

	/**
	 * @param peers the ehcacheReplicationPeers to set
	 */
	public void setEhcacheReplicationPeers( String peers ) {
		this.ehcacheReplicationPeers = peers;
	}

	public int getEhcacheReplicationPort() {
		return this.ehcacheReplicationPort;
	}

	/**
	 * @param port the ehcacheReplicationPort to set
	 */
	public void setEhcacheReplicationPort( int port ) {
		// Stored as an int with no range check; 0 remains the value until this setter is called.
		this.ehcacheReplicationPort = port;
	}

	public void setInstanceId(String id){
		// Replaces any earlier id; nothing here checks for null.
		this.instanceId = id;
	}

	public String getInstanceId(){
		return instanceId;
	}

	public String getIpsToIgnoreInXffHeader() { return ipsToIgnoreInXffHeader; }

	public void setIpsToIgnoreInXffHeader(String ipsToIgnoreInXffHeader) {
		// Passing null here replaces the empty-string default, so the getter can then return null.
		this.ipsToIgnoreInXffHeader = ipsToIgnoreInXffHeader;
	}

	public boolean isBasicHealthChecksOnly(){
		return basicHealthChecksOnly;
	}

	public void setBasicHealthChecksOnly( boolean basic ) {
		// Starts false; this setter is the only place it changes.
		basicHealthChecksOnly = basic;
	}

	public String getAwsAsgSecurityGroupId() {
		return awsAsgSecurityGroupId;
	}

	public void setAwsAsgSecurityGroupId(String id) {
		awsAsgSecurityGroupId = id;
	}

	public String getAccessControlServiceUrl() {
		return accessControlServiceUrl;
	}

	public void setAccessControlServiceUrl(String accessControlServiceUrl) {
		this.accessControlServiceUrl = accessControlServiceUrl;
	}

}
