/*
 * Authenticates users against a primary RADIUS server, with optional fallback to an auxiliary one,
 * through one process-wide singleton that holds a single active server config shared by every
 * login. Validation builds configs from the admin map, opens and closes a client on each
 * configured port, then makes the primary active. authenticate sets the primary as active if
 * nothing is set yet, then authenticateToRadiusServer connects to the active server. On a
 * connection failure or TIMEOUT it asks switchActiveServerConfiguration for the other server and
 * retries, marking the request map so each request switches only once. Every read and write of the
 * active config happens under myGuardLock.
 */
package com.vmware.horizon.adapters.radiusAdapter.services.impl;

import com.theorem.radius3.RADIUSClient;
import com.vmware.horizon.adapters.radiusAdapter.RadiusAuthSessionState;
import com.vmware.horizon.adapters.radiusAdapter.exception.RadiusException;
import com.vmware.horizon.adapters.radiusAdapter.factory.RadiusServerConfigFactory;
import com.vmware.horizon.adapters.radiusAdapter.model.RadiusResponse;
import com.vmware.horizon.adapters.radiusAdapter.model.RadiusResponseType;
import com.vmware.horizon.adapters.radiusAdapter.model.RadiusServerConfig;
import com.vmware.horizon.adapters.radiusAdapter.model.RadiusServerType;
import com.vmware.horizon.adapters.radiusAdapter.services.RadiusServerServices;

import java.util.Map;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lazily created singleton; callers obtain it through getInstance, so all threads share the active
 * server choice.
 */
public class RadiusServerServicesManagerImpl implements RadiusServerServices {
    private static final Logger logger = LoggerFactory.getLogger(RadiusServerServicesManagerImpl.class);

    /**
     * Key written into the per-request inputParameters map after a failover; its presence with
     * value YES stops any second switch, so the recursive retry runs at most once.
     */
    public static final String SERVER_CONFIGURATION_SWITCHED = "SERVER_CONFIGURATION_SWITCHED";
    public static final String YES = "YES";

    /**
     * Null until validation or the first authenticate call; reads and writes go through
     * myGuardLock so concurrent logins see one consistent choice.
     */
    private RadiusServerConfig activeServerConfigToUseForLogin;
    private final Object myGuardLock = new Object();

    private RadiusServerServicesManagerImpl() {
    }

    public static RadiusServerServices getInstance() {
        return RadiusServerServicesHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and the JVM's class
     * initialisation makes that creation thread-safe without explicit locking.
     */
    private static class RadiusServerServicesHolder {
        private static final RadiusServerServices INSTANCE = new RadiusServerServicesManagerImpl();
    }

    // queries the configured servers
    @Override
    public void validateRadiusServerConfigurationWithRadiusServer(Map<String, String> config,
            Map<String, String> inputParameters) throws RadiusException {
        // Create RadiusServerConfig instance with primary server data
        RadiusServerConfig primaryServerConfig = RadiusServerConfigFactory.createPrimaryRadiusServerConfig(config);

        // Validate primary server
        validateAuthAndAccountingPortsWithServer(primaryServerConfig);

        // Validate auxiliary server if it is enabled
        if (Boolean.valueOf(config.get("enabledAux"))) {
            // Boolean.valueOf returns false for a missing or non-"true" value, so the auxiliary
            // server is validated only when enabledAux is explicitly true.
            RadiusServerConfig secondaryServerConfig = RadiusServerConfigFactory.createSecondaryRadiusServerConfig(config);
            validateAuthAndAccountingPortsWithServer(secondaryServerConfig);
        }

        // Reached only if every check above succeeded, since any RadiusException propagates first;
        // a successful validation resets the active server to primary even if logins had failed
        // over to the auxiliary.
        setActiveServerConfigToUseForLogin(primaryServerConfig);
    }

    private void validateAuthAndAccountingPortsWithServer(RadiusServerConfig serverConfig) throws RadiusException {
        logger.debug("Attempting to validate the server configuration for authentication port for server-"
                + serverConfig.getHostname());
        RadiusClientImpl myClient = getNewRadiusClient();
        // The client is opened purely as a reachability and config check and closed at once; a
        // failure surfaces as RadiusException to the caller.
        myClient.createClient(serverConfig, serverConfig.getAuthenticationPort()).close();

        if (serverConfig.isAccountingEnabled()) {
            logger.debug("Attempting to validate the server configuration for accounting port for server-"
                    + serverConfig.getHostname());
            myClient.createClient(serverConfig, serverConfig.getAccountingPort()).close();
        }
        logger.debug("Server configuration is valid");
    }

    @Override
    public RadiusResponse authenticate(Map<String, String> radiusServerConfigurationByAdmin,
            Map<String, String> inputParameters, RadiusAuthSessionState radiusAuthSessionState)
            throws RadiusException {

        synchronized (myGuardLock) {
            // Check and set happen under the lock so concurrent first logins initialise the config
            // once; afterwards an existing choice, including a failover to the auxiliary, is kept.
            if (null == getActiveServerConfigToUseForLogin()) {
                setActiveServerConfigToUseForLogin(
                        RadiusServerConfigFactory.createPrimaryRadiusServerConfig(radiusServerConfigurationByAdmin));
            }
        }

        String pCode = inputParameters.get("passcode");
        // Null when no challenge is in progress; otherwise the raw stateId string converted with
        // the platform default charset.
        byte[] stateId = getStateIdIfChallengeExists(inputParameters);
        return authenticateToRadiusServer(radiusServerConfigurationByAdmin, inputParameters, pCode, stateId,
                radiusAuthSessionState);
    }

    private RadiusResponse authenticateToRadiusServer(final Map<String, String> radiusServerConfigurationByAdmin,
            Map<String, String> inputParameters, String pCode, byte[] stateId, RadiusAuthSessionState radiusAuthSessionState)
            throws RadiusException {

        // Snapshot of the shared config; this call keeps using it even if another thread switches
        // servers meanwhile.
        RadiusServerConfig serverConfigToUseForLogin = getActiveServerConfigToUseForLogin();
        String userName = getRealmUsername(inputParameters.get("username"),
                serverConfigToUseForLogin);

        logger.debug("Attempting creating client for authentication for userName-" + userName);

        RadiusClientImpl myClient = getNewRadiusClient();
        RADIUSClient radiusServerClient = null;
        logger.debug("Auth port - " + serverConfigToUseForLogin.getAuthenticationPort() + ", server type-"
                + serverConfigToUseForLogin.getServerType() + ", host name-" + serverConfigToUseForLogin.getHostname());
        try {
            radiusServerClient = myClient.createClient(serverConfigToUseForLogin,
                    serverConfigToUseForLogin.getAuthenticationPort());
        } catch (RadiusException e) {
            logger.info("Creating client failed with error for server config - "
                    + serverConfigToUseForLogin.getServerType(), e);

            // Example: primary fails, so we switch to the auxiliary, put YES and recurse; if the
            // auxiliary also fails, this branch rethrows instead of flipping back.
            if (serverConfigurationAlreadySwitchedForThisSession(inputParameters)) {
                logger.error("Server was previously switched for this user and hence throwing exception");
                throw e;
            } else {
                // Try to swap servers and re-login.
                if (switchActiveServerConfiguration(serverConfigToUseForLogin, radiusServerConfigurationByAdmin)) {
                    // Successfully swapped the active server, so try again.
                    inputParameters.put(SERVER_CONFIGURATION_SWITCHED, YES);
                    // The recursive call re-reads the now-switched active config and carries the
                    // YES marker, so it cannot switch again.
                    return authenticateToRadiusServer(radiusServerConfigurationByAdmin, inputParameters, pCode, stateId, radiusAuthSessionState);
                }
                logger.error("Unable to switch servers.Throwing exception");
                // Reached when the primary failed and the auxiliary is not enabled, so there is
                // nowhere to fail over to.
                throw e;
            }
        }

        logger.debug("Attempting authentication with the created client");
        RadiusResponse serverResponse;
        try {
            serverResponse = myClient.authenticate(radiusServerClient, serverConfigToUseForLogin, userName, pCode, stateId);
        } finally {
            // Closed in finally so the client is released even when authentication throws.
            radiusServerClient.close();
        }
        logger.debug("Authentication has got an response- " + serverResponse.getType());
        // A TIMEOUT is returned to the caller unchanged when the request already switched once or
        // no switch was possible.
        if (serverResponse.getType() == RadiusResponseType.TIMEOUT) {

            logger.debug("Timeout happened for -" + serverConfigToUseForLogin.getServerType() + ", host name-"
                    + serverConfigToUseForLogin.getHostname());

            if (!serverConfigurationAlreadySwitchedForThisSession(inputParameters)) {
                logger.debug("Timeout happened. Switching servers and reattempting again");
                if (switchActiveServerConfiguration(serverConfigToUseForLogin, radiusServerConfigurationByAdmin)) {
                    // Successfully swapped the active server, so try again.
                    inputParameters.put(SERVER_CONFIGURATION_SWITCHED, YES);
                    return authenticateToRadiusServer(radiusServerConfigurationByAdmin, inputParameters, pCode, stateId, radiusAuthSessionState);
                }
            }
        }

        // Accounting starts only when the server that accepted the login has accounting enabled,
        // using a fresh session id from this request's client.
        if (serverResponse.getType() == RadiusResponseType.ACCEPT && serverConfigToUseForLogin.isAccountingEnabled()) {
            radiusAuthSessionState.setUsername(userName);
            Long accountingSessionId = myClient.newAccountingSessionId();
            radiusAuthSessionState.startAccounting(userName, accountingSessionId, radiusServerConfigurationByAdmin);
        }

        return serverResponse;
    }

    private boolean serverConfigurationAlreadySwitchedForThisSession(Map<String, String> inputParameters) {

        String serverConfigAlreadySwitchedForThisSession = inputParameters.get(SERVER_CONFIGURATION_SWITCHED);
        // Only the exact value YES counts; any other value is treated as not yet switched.
        if (null != serverConfigAlreadySwitchedForThisSession && YES.equals(serverConfigAlreadySwitchedForThisSession)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean switchActiveServerConfiguration(RadiusServerConfig serverConfigFailedCurrent,
            Map<String, String> radiusServerConfigurationByAdmin) {
        logger.debug(
                "In switchActiveServerConfiguration.Failed server is - " + serverConfigFailedCurrent.getServerType());
        boolean switched = false;
        synchronized (myGuardLock) {
            RadiusServerConfig active = this.activeServerConfigToUseForLogin;
            // A type mismatch means another request already moved away from the server that failed
            // here; returning true makes the caller retry on that server instead of switching
            // back.
            if (active != null && active.getServerType() != serverConfigFailedCurrent.getServerType()) {
                // Another login already moved off the failed server; keep that choice.
                switched = true;
            } else if (serverConfigFailedCurrent.getServerType() == RadiusServerType.PRIMARY) {
                // A failed primary can only fail over when enabledAux is true; otherwise switched
                // stays false and the caller rethrows or returns the timeout.
                if (Boolean.valueOf(
                        radiusServerConfigurationByAdmin.get("enabledAux"))) {
                    logger.debug("Switching RADIUS server to auxiliary as PRIMARY failed");
                    setActiveServerConfigToUseForLogin(
                            RadiusServerConfigFactory.createSecondaryRadiusServerConfig(radiusServerConfigurationByAdmin));
                    switched = true;
                }
            } else {
                // Any non-PRIMARY failed server sends logins back to the primary without checking
                // settings.
                logger.debug("Switching RADIUS server to Primary as auxiliary failed");
                setActiveServerConfigToUseForLogin(
                        RadiusServerConfigFactory.createPrimaryRadiusServerConfig(radiusServerConfigurationByAdmin));
                switched = true;
            }
        }
        return switched;
    }

    private String getRealmUsername(@Nonnull String username, @Nonnull RadiusServerConfig serverConfig) {

        String realmUsername = username;
        String realmPrefix = serverConfig.getRealmPrefix();
        String realmSuffix = serverConfig.getRealmSuffix();

        if (StringUtils.isNotBlank(realmPrefix) && !username.startsWith(realmPrefix)) {
            realmUsername = realmPrefix + realmUsername;
        }

        if (StringUtils.isNotBlank(realmSuffix) && !username.endsWith(realmSuffix)) {
            realmUsername = realmUsername + realmSuffix;
        }

        if (logger.isDebugEnabled()) {
            logger.debug("username '" + username + "' mapped to '" + realmUsername + "'");
        }
        return realmUsername;
    }

    /**
     * A new client per validation or login, so no client state is shared between requests.
     */
    public RadiusClientImpl getNewRadiusClient() {
        return new RadiusClientImpl();
    }

    @Override
    public RadiusServerConfig getActiveServerConfigToUseForLogin() {
        synchronized (myGuardLock) {
            return this.activeServerConfigToUseForLogin;
        }
    }

    /**
     * The argument must be non-null because its server type is read for the log line before
     * assignment.
     */
    void setActiveServerConfigToUseForLogin(RadiusServerConfig activeServerConfigToUseForLogin) {
        synchronized (myGuardLock) {
            logger.debug("Server config switched to - " + activeServerConfigToUseForLogin.getServerType());
            this.activeServerConfigToUseForLogin = activeServerConfigToUseForLogin;
        }
    }

    private static byte[] getStateIdIfChallengeExists(Map<String, String> inputParameters) {
        byte[] stateId = null;
        // A present but blank stateId is treated the same as no challenge, giving null.
        if (inputParameters.containsKey("stateId")
                && StringUtils.isNotBlank(inputParameters.get("stateId"))) {
            stateId = inputParameters.get("stateId").getBytes();
        }
        return stateId;
    }
}
