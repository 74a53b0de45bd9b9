package com.vmware.horizon.adapters.radiusAdapter.model;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * serverType (PRIMARY) and customAttrNumber (0) keep their defaults unless set, because the
 * constructor does not take them.
 */
public class RadiusServerConfig
{


    /**
     * server type - primary or secondary
     */
    private RadiusServerType serverType = RadiusServerType.PRIMARY;

    /**
     * Radius server hostname.
     */
    private String hostname;

    /**
     * Authentication port number on the radius server
     */
    private int authenticationPort = 1812;
    
    /**
     * accounting port number on the radius server
     */
    private int accountingPort = 0;

    /**
     * A string that functions as an encryption key used to transmit passwords between the RADIUS Client and RADIUS Server
     */
    private String secret;

    /**
     * Encryption type used for authentication requests
     */
    private RadiusEncryptionType encryptionType;

    /**
     * Timeout limit (in milliseconds) for RADIUS client requests
     */
    private int timeoutInMS;

    /**
     * Maximum number of connection attempts to the Radius servers
     */
    private int numTries;

    /**
     * String to prepend to username
     */
    private String realmPrefix;

    /**
     * String to append to username
     */
    private String realmSuffix;

    /**
     * The attribute number to be used
     */
    private int customAttrNumber = 0;

    /**
     * The user hint to be displayed in login page
     */
    private String radiusDisplayHint;

    private static final Logger logger = LoggerFactory.getLogger(RadiusServerConfig.class);

    /**
     * @param hostname
     * @param authenticationPort
     * @param accountingPort
     * @param secret
     * @param encryptionType
     * @param timeoutInMS
     * @param numTries
     * @param realmPrefix
     * @param realmSuffix
     * @param radiusDisplayHint
     */
    public RadiusServerConfig(String hostname, int authenticationPort, int accountingPort, String secret,
    		RadiusEncryptionType encryptionType, int timeoutInMS, int numTries,
    		String realmPrefix, String realmSuffix, String radiusDisplayHint)
    {
        this.hostname = hostname;
        // Overwrites the 1812 default, so the constructor argument always wins, including 0.
        this.authenticationPort = authenticationPort;
        this.accountingPort = accountingPort;
        this.secret = secret;
        this.encryptionType = encryptionType;
        this.timeoutInMS = timeoutInMS;
        this.numTries = numTries;
        this.realmPrefix = realmPrefix;
        this.realmSuffix = realmSuffix;
        this.radiusDisplayHint = radiusDisplayHint;
    }

    /**
     * A port of 0 means accounting is off. Any other value, even negative, counts as enabled.
     */
    public boolean isAccountingEnabled()
    {
        return 0 != this.accountingPort;
    }

    /**
     * Get realm username.
     * @param username
     * @return realm username
     */
    public String getRealmUsername(String username)
    {
        String realmUsername = username;
        // Prefix and suffix are added only when non-blank and not already present. Both checks
        // look at the original username. Example: prefix "EU\" and suffix "@lab" map "bob" to
        // "EU\bob@lab", while "EU\bob" only gets the suffix. A null username throws once either
        // value is non-blank, and is returned unchanged otherwise.
        if (StringUtils.isNotBlank(getRealmPrefix()) && !username.startsWith(getRealmPrefix()))
        {
            realmUsername = getRealmPrefix() + realmUsername;
        }
        if (StringUtils.isNotBlank(getRealmSuffix()) && !username.endsWith(getRealmSuffix()))
        {
            realmUsername = realmUsername + getRealmSuffix();
        }

        logger.debug("username '" + username + "' mapped to '" + realmUsername + "'");
        return realmUsername;
    }

    public RadiusServerType getServerType()
    {
        return serverType;
    }

    public void setServerType(RadiusServerType serverType)
    {
        this.serverType = serverType;
    }

    public String getHostname()
    {
        return hostname;
    }

    public int getAuthenticationPort()
    {
        return authenticationPort;
    }

    public int getAccountingPort()
    {
        return accountingPort;
    }

    public String getSecret()
    {
        return secret;
    }

    public RadiusEncryptionType getRadiusEncryptionType()
    {
        return encryptionType;
    }

    public int getTimeoutInMS()
    {
        return timeoutInMS;
    }

    public int getNumTries()
    {
        return numTries;
    }

    public String getRealmPrefix()
    {
        return realmPrefix;
    }
    
    public String getRealmSuffix()
    {
        return realmSuffix;
    }
    
    public int getCustomAttrNumber() {
        return customAttrNumber;
    }

    public void setCustomAttrNumber(int customAttrNumber) {
        this.customAttrNumber = customAttrNumber;
    }

    public void setEncryptionType(RadiusEncryptionType encryptionType)
    {
        this.encryptionType = encryptionType;
    }

    public String getRadiusDisplayHint()
    {
        return radiusDisplayHint;
    }

    public void setRadiusDisplayHint(String radiusDisplayHint)
    {
        this.radiusDisplayHint = radiusDisplayHint;
    }

}
