package com.vmware.horizon.adapters.securAdapter.securid;

import com.google.common.base.Preconditions;
import com.rsa.authagent.authapi.AuthAgentException;
import com.rsa.authagent.authapi.AuthSession;
import com.rsa.authagent.authapi.AuthSessionFactory;
import com.rsa.authagent.authapi.PinData;
import com.rsa.authagent.authapi.ServerInfo;
import com.rsa.authagent.authapi.ServerStatus;
import com.vmware.horizon.adapters.securAdapter.Utils;
import com.vmware.horizon.adapters.securAdapter.utils.IPAddressValidator;
import com.vmware.horizon.random.SecureRandomUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service providing RSA SecurID Access integration
 */
@Service("securIDService")
public class SecurIDService implements ISecurIDService {

    private static final Logger logger = LoggerFactory.getLogger(SecurIDService.class);

    // SecurID Access SDK properties filename
    public static final String SDK_PROPERTIES_FILENAME = "rsa_api.properties";
    // SecurID Access SDK config filename
    public static final String SDK_CONFIG_FILENAME = "sdconf.rec";
    // SecurID Access SDK options filename
    public static final String SDK_OPTIONS_FILENAME = "sdopts.rec";
    // SecurID Access SDK node secret filename
    public static final String SDK_NODE_SECRET_FILENAME = "securid";

    // IP address validator
    @Autowired
    private IPAddressValidator ipAddressValidator;

    public enum ValidationCode {
        SUCCESS,
        PIN_ERROR
    }

    // the factory built last by configure or clearNodeSecret, checked by verifyConfiguration
    private AuthSessionFactory securIdSessionFactory;
    // each tenant's factory, built from its own properties file
    private final Map<String, AuthSessionFactory> securIdSessionFactories = new ConcurrentHashMap<>();
    private ServerInfo[] serverInfo;
    private UserSessionCache userSessionCache = UserSessionCache.getInstance();

    /**
     * Write the SDK files for the tenant and initialize the RSA Auth SDK
     * @param tenantId
     * @param securIDConfig
     * @throws SecurIDException
     */
    @Override
    public void configure(@Nonnull String tenantId, @Nonnull SecurIDConfig securIDConfig) throws SecurIDException {
        Preconditions.checkNotNull(tenantId);
        Preconditions.checkNotNull(securIDConfig);
        // The config Base64 is required here, so the config-file write in writeSecurIDFiles always
        // happens when called from configure.
        Preconditions.checkNotNull(securIDConfig.getConfigBase64());

        AuthSession authSession = null;

        // The nested try lets IOException and AuthAgentException each be wrapped in
        // SecurIDException, while the finally block still runs on any exit.
        try { // outer try block that is protected by finally block
            try { // inner try block to allow catch of specific exceptions
                // write files necessary for SDK
                writeSecurIDFiles(tenantId, securIDConfig);

                // close session factory if open
                if (null != securIdSessionFactories.get(tenantId)) {
                    // The tenant's previous factory is shut down before it is replaced by the new
                    // one. On the tenant's first configure there is none and this is skipped.
                    securIdSessionFactories.get(tenantId).shutdown();
                }

                // initialize interface to Authentication SDK
                String sdkPropertiesFile = Utils.buildTenantConfigFilePath(tenantId, SDK_PROPERTIES_FILENAME);
                // getInstance is given the properties file written just above, so
                // writeSecurIDFiles must run first or the factory would be built from stale or
                // missing settings.
                securIdSessionFactory = AuthSessionFactory.getInstance(sdkPropertiesFile);
                securIdSessionFactories.put(tenantId, securIdSessionFactory);

                // test connection to server
                ServerStatus serverStatus = securIdSessionFactory.getAceServerStatus();
                serverInfo = serverStatus.getServerInfo();
                // A null or empty server list fails configure with SecurIDException. The SDK
                // status text is logged first so the cause can be seen.
                if (null == serverInfo || 0 == serverInfo.length) {
                    logger.error("Failed to setup RSA Auth SDK. " + serverStatus.toString());
                    throw new SecurIDException("Failed to setup RSA Auth SDK");
                }
                String sdkStatus = serverStatus.toString();
                logger.info(sdkStatus);
            }

            catch (IOException e) {
                logger.error("Failed to write RSA Auth SDK config or secret file.", e);
                throw new SecurIDException(e);
            }

            catch (AuthAgentException e) {
                logger.error("Failed to initialize the RSA Auth SDK.", e);
                throw new SecurIDException(e);
            }
        }

        finally { //finally block used to close resources
            try {
                if (null != authSession) {
                    authSession.close();
                }
            }

            catch (AuthAgentException e) {
                logger.error("Failed to close the SecurID test session.", e);
                throw new SecurIDException(e);
            }
        }
    }

    /**
     * Write out config files required by SDK.
     *
     * @param tenantId
     * @param securIDConfig
     * @throws IOException
     */
    private void writeSecurIDFiles(@Nonnull String tenantId, SecurIDConfig securIDConfig) throws IOException {
        // write config file
        if (null != securIDConfig.getConfigBase64()) {
            String securIdConfigFile = Utils.buildTenantConfigFilePath(tenantId, SDK_CONFIG_FILENAME);
            FileHelper.writeBase64ToBinaryFile(securIdConfigFile, securIDConfig.getConfigBase64());
        }

        // write optional node secret file if passed in
        if (null != securIDConfig.getNodeSecretBase64()) {
            // The node secret is optional. When it is absent, nothing is written and any secret
            // file already on disk stays in place.
            FileHelper.writeBase64ToBinaryFile(Utils.buildTenantConfigFilePath(tenantId, SDK_NODE_SECRET_FILENAME),
                    securIDConfig.getNodeSecretBase64());
        }

        // build and write SecurID properties file
        Properties securIDProperties = buildSecurIDProperties(tenantId);
        // Properties is a Hashtable, so a null internal hostname makes put throw
        // NullPointerException before any properties file is written.
        securIDProperties.put("RSA_AGENT_HOST", securIDConfig.getInternalHostname());
        String securIdPropertiesFile = Utils.buildTenantConfigFilePath(tenantId, SDK_PROPERTIES_FILENAME);
        FileHelper.writePropertiesToFile(securIDProperties, securIdPropertiesFile);
    }
    
    /**
     * create new sdopts.rec file
     * @param tenantId
     * @param securIDConfig
     * @throws IOException 
     */
    @Override
    public void createNewSdoptsRecFile(@Nonnull String tenantId, SecurIDConfig securIDConfig) throws IOException {
       
  	  Properties securIDOptions = new Properties();
  	  // The external hostname must be non-null, because Properties rejects null values with
  	  // NullPointerException.
  	  securIDOptions.put("CLIENT_IP", securIDConfig.getExternalHostname());  
  	  String sdkOptionsFile = Utils.buildTenantConfigFilePath(tenantId, SDK_OPTIONS_FILENAME);
  	  FileHelper.writePropertiesToFile(securIDOptions,sdkOptionsFile); 	   
	}
    

    /**
     * Build SecurID properties
     *
     * @param tenantId
     * @return Properties
     */
    private Properties buildSecurIDProperties(@Nonnull String tenantId) {
        Preconditions.checkNotNull(tenantId);
        Properties properties = new Properties();
        properties.put("RSA_CONFIG_READ_INTERVAL", "600");
        properties.put("SDCONF_TYPE", "FILE");
        // Every location is a per-tenant path, so tenants do not share SDK files. These names must
        // match those written by writeSecurIDFiles and createNewSdoptsRecFile and deleted by
        // clearNodeSecret.
        properties.put("SDCONF_LOC", Utils.buildTenantConfigFilePath(tenantId, SDK_CONFIG_FILENAME));
        properties.put("SDSTATUS_TYPE", "FILE");
        properties.put("SDSTATUS_LOC", Utils.buildTenantLogFilePath(tenantId, "JAStatus.1"));
        properties.put("SDOPTS_TYPE", "FILE");
        properties.put("SDOPTS_LOC", Utils.buildTenantConfigFilePath(tenantId, SDK_OPTIONS_FILENAME));
        properties.put("SDNDSCRT_TYPE", "FILE");
        properties.put("SDNDSCRT_LOC", Utils.buildTenantConfigFilePath(tenantId, SDK_NODE_SECRET_FILENAME));
        properties.put("RSA_LOG_TO_CONSOLE", "NO");
        properties.put("RSA_LOG_TO_FILE", "YES");
        properties.put("RSA_LOG_FILE", Utils.buildTenantLogFilePath(tenantId, "rsa_api.log"));
        properties.put("RSA_LOG_LEVEL", "DEBUG");
        properties.put("RSA_ENABLE_DEBUG", "NO");
        properties.put("RSA_DEBUG_TO_CONSOLE", "NO");
        properties.put("RSA_DEBUG_TO_FILE", "YES");
        properties.put("RSA_DEBUG_FILE", Utils.buildTenantLogFilePath(tenantId, "rsa_api_debug.log"));
        properties.put("RSA_DEBUG_ENTRY", "YES");
        properties.put("RSA_DEBUG_EXIT", "YES");
        properties.put("RSA_DEBUG_FLOW", "YES");
        properties.put("RSA_DEBUG_NORMAL", "YES");
        properties.put("RSA_DEBUG_LOCATION", "YES");
        return properties;
    }

    /**
     * Clear configured Ace node secret for configured authenticator
     *
     * @param tenantId
     * @throws SecurIDException
     */
    @Override
    public void clearNodeSecret(@Nonnull String tenantId) throws SecurIDException {
        try {
            // Shuts down the tenant's existing session factory and builds a new one.
            String nodeSecretFile = Utils.buildTenantConfigFilePath(tenantId, SDK_NODE_SECRET_FILENAME);
            String sdkPropertiesFile = Utils.buildTenantConfigFilePath(tenantId, SDK_PROPERTIES_FILENAME);
            // The secret file is deleted before the factory is rebuilt, so the new factory starts
            // from the same properties file with no node secret on disk.
            FileHelper.deleteFileIfExists(nodeSecretFile);
            if (null != securIdSessionFactories.get(tenantId)) {
                securIdSessionFactories.get(tenantId).shutdown();
            }
            securIdSessionFactory = AuthSessionFactory.getInstance(sdkPropertiesFile);
            securIdSessionFactories.put(tenantId, securIdSessionFactory);
        }

        catch (IllegalArgumentException | AuthAgentException e) {
            logger.error(e.getMessage());
            throw new SecurIDException(e);
        }
    }

    /**
     * Process SecurID code
     * @param tenantId
     * @param username
     * @param code
     * @return SecurIDResult containing the status of the authentication attempt
     */
    @Override
    public SecurIDResult processCode(@Nonnull String tenantId, @Nonnull String username, @Nonnull String code) {
        Preconditions.checkNotNull(tenantId);
        Preconditions.checkNotNull(username);
        Preconditions.checkNotNull(code);

        SecurIDResult securIDResult = null;
        // getSession may first evict expired entries, so a pending NEXT_TOKEN or COLLECT_PIN step
        // that is too old is handled as a fresh login.
        SecurIDUserSession userSession = getSession(tenantId, username);

        // no userSession, treat as new login
        if (null == userSession) {
            // processAuth may itself cache a session when it returns NEXT_TOKEN or COLLECT_PIN.
            securIDResult = processAuth(tenantId, username, code);
        }

        // userSession exists and previous authentication attempt requested a NEXT_TOKEN,
        // process this code input as a NEXT_TOKEN
        else {
            // A cached session gets exactly one follow-up code. Whichever branch runs, the session
            // is closed and removed below, so a failed step must restart as a new login.
            if (SecurIDResult.Code.NEXT_TOKEN.equals(userSession.getResult().getCode())) {
                securIDResult = processNextToken(code, userSession.getAuthSession());
            }

            // userSession exists and previous authentication attempt requested a SET_PIN,
            // process this code as the new PIN to be set
            else if (SecurIDResult.Code.COLLECT_PIN.equals(userSession.getResult().getCode())) {
                // In this state the submitted code is taken as the new PIN itself, not as a
                // passcode.
                securIDResult = processSetPIN(code, userSession.getAuthSession());
            }

            else {
                // shouldn't get here
                securIDResult = new SecurIDResult(SecurIDResult.Code.FAIL, "General error");
            }

            // close the SDK session while it is still cached, then drop it
            closeAuthSession(tenantId, username);
            userSessionCache.remove(tenantId, username);
        }

        return securIDResult;
    }

    @Override
    public boolean detectNodeSecret(@Nonnull String tenantId) {
        String nodeSecretFile = Utils.buildTenantConfigFilePath(tenantId, SDK_NODE_SECRET_FILENAME);
        return FileHelper.detectFileIfExists(nodeSecretFile);
    }

    /**
     * Requires configure to have run successfully, as it loads the server info.
     *
     * @return {@link InetAddress} pointing to addr of first server configured
     * @throws SecurIDException if the service is not configured
     */
    @Override
    public InetAddress getFirstServer() throws SecurIDException {
        // serverInfo is assigned only in configure, so null means configure never reached the
        // server status query.
        if (null == serverInfo || 0 == serverInfo.length) {
            logger.error("SecurIDService not configured. ");
            throw new SecurIDException("SecurIDService not configured");
        }

        return serverInfo[0].getAddr();
    }

    /**
     * Validate a clients supplied with authentication parameters prior to performing the authentication.
     *
     * @param securIDResult
     * @param code
     * @return
     */
    @Override
    public ValidationCode validateCode(SecurIDResult securIDResult, @Nonnull String code) {
        Preconditions.checkNotNull(code);

        // Only COLLECT_PIN results are checked locally. A null result or any other state passes
        // without checks.
        if (null != securIDResult && SecurIDResult.Code.COLLECT_PIN.equals(securIDResult.getCode())) {
            return validatePIN(securIDResult, code);
        }

        return ValidationCode.SUCCESS;
    }

    /**
     * Validate PIN provided in code
     * @param securIDResult, code
     * @return validation code
     */
    public static ValidationCode validatePIN(SecurIDResult securIDResult, String code) {

        // Requires non-null PIN criteria, which every COLLECT_PIN result built in
        // processPinRequest carries. Both bounds are inclusive: with min 4 and max 8, "1234" and
        // "12345678" pass and "123" fails.
        int maxLength = securIDResult.getPinCriteria().getMaxLength();
        int minLength = securIDResult.getPinCriteria().getMinLength();

        // Alphanumeric allows ASCII letters and digits only. The pattern uses *, so an empty code
        // passes only when minLength is 0.
        if (securIDResult.getPinCriteria().isAlphaNumerical()) {
            return ((code.length() <= maxLength) &&
                    (code.length() >= minLength) &&
                    (code.matches("^[a-zA-Z0-9]*$"))) ?
                   ValidationCode.SUCCESS : ValidationCode.PIN_ERROR;
        }

        else {
            return ((code.length() <= maxLength) &&
                    (code.length() >= minLength) &&
                    (code.matches("^[0-9]*$"))) ?
                   ValidationCode.SUCCESS : ValidationCode.PIN_ERROR;
        }

    }

        ////////////////////////////////
        // Private Implementation Methods
        ////////////////////////////////

    /**
     * Authenticate user for the first time in SecurID, this requires
     * The username and passcode. Authentication is processed as follows:
     *
     *   (1) lock the user to a new session
     *   (2) process the status code returned by check():
     *       0 -> authentication success
     *       2 -> cache session and request next code
     *       5 -> new PIN required, call processPinRequest()
     *       other -> authentication failure
     *
     * @param username
     * @param code
     * @return SecurIDResult reflecting the authentication result
     */
    private SecurIDResult processAuth(@Nonnull String tenantId, String username,
                                            String code) {
        String sdkPropertiesFile = Utils.buildTenantConfigFilePath(tenantId, SDK_PROPERTIES_FILENAME);
        AuthSession session;
        int authStatus = 1; // default to failure

        try { // try catch loop for secur ID function calls that may throw AuthAgentException

            // Each tenant has its own factory. It is built here from this tenant's properties
            // file only when none exists yet.
            if (null == securIdSessionFactories.get(tenantId)) {
                securIdSessionFactories.put(tenantId, AuthSessionFactory.getInstance(sdkPropertiesFile));
            }

            // create new user session
            session = securIdSessionFactories.get(tenantId).createUserSession();

            // lock user
            authStatus = session.lock(username);
            // A non-zero lock status returns before check is called, and the session is not
            // cached.
            if (0 != authStatus) {
                // failed to lock
                closeSession(session);
                return new SecurIDResult(SecurIDResult.Code.FAIL,
                                         "Authentication error: Failed to aquire session lock for user, status code is " +
                                         authStatus);
            }

            // check returned auth status for state
            authStatus = session.check(username, code);
        }

        catch (AuthAgentException e) {
            return new SecurIDResult(SecurIDResult.Code.FAIL, "Authentication error: " + e.getMessage());
        }

        // Exceptions from the PIN flow become FAIL results, so processAuth never throws to
        // processCode.
        if (5 == authStatus) {
            // user must generate a new PIN
            try {
                return processPinRequest(tenantId, username, session);
            }

            catch (AuthAgentException e) {
                return new SecurIDResult(SecurIDResult.Code.FAIL, "PIN processing failed: " + e.getMessage());
            }
            catch (SecurIDException e) {
                return new SecurIDResult(SecurIDResult.Code.FAIL, "PIN processing failed: " + e.getMessage());
            }
        }

        else if (2 == authStatus) {
            //user must enter next token
            return processNextCode(tenantId, username, session);
        }

        else if (0 == authStatus){
            // success
            closeSession(session);
            return new SecurIDResult(SecurIDResult.Code.SUCCESS, "");
        }

        else {
            // failed authentication
            closeSession(session);
            return new SecurIDResult(SecurIDResult.Code.FAIL, "Authentication error");
        }
    }

    /**
     * In order to authenticate authenticator must process additional code,
     * cache authentication user session to enable re-auth
     * @param tenantId
     * @param username
     * @param session
     * @return new SecurIDResult
     */
    private SecurIDResult processNextCode(String tenantId,
                                                String username,
                                                AuthSession session) {
        // The open SDK session is cached so the next processCode call continues it with next().
        // This replaces any earlier entry for the same tenant and user.
        SecurIDResult result = new SecurIDResult(SecurIDResult.Code.NEXT_TOKEN, "");
        userSessionCache.add(tenantId, username, new SecurIDUserSession(result, session));
        return result;
    }

    /**
     * Requires a PIN processing based on passed in PIN data, user may be required to
     * input a PIN, generate and then re-enter a PIN, or the system may generate a PIN for the user.
     *
     * @param session
     * @return SecurIDResult
     * @throws SecurIDException
     * @throws AuthAgentException
     */
    private SecurIDResult processPinRequest(String tenantId,
                                                  String username,
                                                  AuthSession session)
                                                  throws AuthAgentException, SecurIDException {
        PinData pinData;
        try {
            pinData = session.getPinData();
        }

        catch(AuthAgentException e) {
            // A failure to read the PIN data is returned as FAIL rather than thrown.
            return new SecurIDResult(SecurIDResult.Code.FAIL, "Failed to process PIN request:" + e.getMessage());
        }

        int pinState = pinData.getUserSelectable();

        switch (pinState) {
            case 0 : {
                // system generated PIN
                String systemGeneratedPIN = session.getPinData().getSystemPin().trim();
                // The system PIN is set right away and returned in the DISPLAY_PIN message so it
                // can be shown. The session is not cached, so the next code starts a new login.
                SecurIDResult result = processSetPIN(systemGeneratedPIN, session);
                closeSession(session);
                if (SecurIDResult.Code.SET_PIN_SUCCESS == result.getCode()) {
                    return new SecurIDResult(SecurIDResult.Code.DISPLAY_PIN, systemGeneratedPIN);
                }

                return new SecurIDResult(SecurIDResult.Code.FAIL, "Failed to set system generated PIN");
            }

            case 1 : {
                // offer a generated default PIN, numerical unless the PIN data is alphanumeric
                // user should input and then re-enter

                SecurIDPinCriteria pinCriteria = new SecurIDPinCriteria();
                pinCriteria.setMinLength(pinData.getMinPinLength());
                pinCriteria.setMaxLength(pinData.getMaxPinLength());
                pinCriteria.setAlphaNumerical(pinData.isAlphanumeric());
                String defaultPin = generatePin(session.getPinData());
                pinCriteria.setDefaultPin(defaultPin);

                // Get the PIN to be collected from user
                SecurIDResult result = new SecurIDResult(SecurIDResult.Code.COLLECT_PIN,
                                                               defaultPin,
                                                               pinCriteria);

                // store session in cache, user should complete set PIN request
                userSessionCache.add(tenantId, username, new SecurIDUserSession(result, session));

                return result;
            }

            case 2 : {
                SecurIDPinCriteria pinCriteria = new SecurIDPinCriteria();
                pinCriteria.setMinLength(pinData.getMinPinLength());
                pinCriteria.setMaxLength(pinData.getMaxPinLength());
                pinCriteria.setAlphaNumerical(pinData.isAlphanumeric());

                // Get the PIN to be collected from user
                SecurIDResult result = new SecurIDResult(SecurIDResult.Code.COLLECT_PIN, null, pinCriteria);

                 // store session in cache used to process setPIN
                userSessionCache.add(tenantId, username, new SecurIDUserSession(result, session));

                return result;
            }

            default: {
                // unknown PIN mode
                closeSession(session);
                return new SecurIDResult(SecurIDResult.Code.FAIL, "Failed to process authentication, invalid PIN mode");
            }
        }
    }

    /**
     * Sets a new PIN for the user
     * @param code
     * @param authSession
     * @return SecurIDResult
     */
    private SecurIDResult processSetPIN(String code, AuthSession authSession) {
        int result;
        try {
            result = authSession.pin(code);
        }

        catch (AuthAgentException e) {
            return new SecurIDResult(SecurIDResult.Code.FAIL, "Failed to set PIN:" + e.getMessage());
        }

        // 6: new PIN accepted
        if (6 == result) {
            return new SecurIDResult(SecurIDResult.Code.SET_PIN_SUCCESS, code);
        }

        return new SecurIDResult(SecurIDResult.Code.FAIL, "Failed to set PIN");
    }

    /**
     * Validates a new passcode from the user
     * @param code
     * @param authSession
     * @return SecurIDResult
     */
    private SecurIDResult processNextToken(String code, AuthSession authSession) {
        int result;
        try {
            result = authSession.next(code);
        }

        catch (AuthAgentException e) {
            return new SecurIDResult(SecurIDResult.Code.FAIL, "Failed to validate next token:" + e.getMessage());
        }

        // Only status 0 counts as success; every other status becomes FAIL.
        if (0 == result) {
            return new SecurIDResult(SecurIDResult.Code.SUCCESS, "");
        }

        return new SecurIDResult(SecurIDResult.Code.FAIL, "Failed to validate next token");
    }

    /**
     * Get user session object from given tenant and username
     *
     * @param tenantId
     * @param username
     * @return the SecurIDUserSession in the cache for the
     *         user, or null if the no information exists
     */
    private SecurIDUserSession getSession(String tenantId, String username) {
        // Cleanup is throttled inside the cache, so it does not run on every lookup.
        userSessionCache.cleanupOldSessions();
        return userSessionCache.get(tenantId, username);
    }

    private void closeAuthSession(String tenantId, String username) {
        userSessionCache.closeAuthSession(tenantId, username);
    }

    private void closeSession(AuthSession session) {
        try {
            session.close();
        }
        catch (AuthAgentException e) {
            logger.error("Failed to close the SecurID session.", e);
        }
    }

    /**
     * Generate a PIN based on the PIN criteria if needed
     * @param pinData
     * @return pin to be used when getting PIN criteria
     */
    private String generatePin(PinData pinData) {

        String alphaNumerical = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvxyz";

        SecureRandom randomizer = SecureRandomUtils.getSecureRandomInstance();

        // The PIN always has the maximum allowed length. With max 8 this gives 8 characters, which
        // fits any minimum up to 8.
        int pinLength = pinData.getMaxPinLength();
        StringBuilder randomString = new StringBuilder(pinLength);
        for (int i = 0; i < pinLength; i++) {
            if (pinData.isAlphanumeric()) {
                randomString.append(alphaNumerical.charAt(randomizer.nextInt(alphaNumerical.length())));
            }
            else {
                // nextInt(10) appends a single digit character.
                randomString.append(randomizer.nextInt(10)); // 0 to 9 inclusive
            }
        }

        return randomString.toString();
    }


    /**
     * Verify the SecurID configuration by creating a session with the RSA Auth SDK.
     *
     * @throws SecurIDException if no session could be created
     */
    @Override
    public void verifyConfiguration() throws SecurIDException {
        // Only checks that the factory built last can create a session. The factory must already
        // have been built by configure or clearNodeSecret.
        try {
            // test creation of session
            AuthSession authSession = securIdSessionFactory.createUserSession();

            if (null == authSession) {
                logger.error("Failed to create a session using RSA Auth SDK.");
                throw new SecurIDException("Failed to setup RSA Auth SDK");
            }
            closeSession(authSession);
        }

        catch (AuthAgentException e) {
            logger.error("Failed to create a session using RSA Auth SDK.", e);
            throw new SecurIDException(e);
        }
    }

    /**
     * Get the last cached result for a user
     * @param tenantId
     * @param username
     */
    @Override
    public SecurIDResult getLatestResult(@Nonnull String tenantId, @Nonnull String username) {
        Preconditions.checkNotNull(tenantId);
        Preconditions.checkNotNull(username);

        // The lookup goes through getSession, so it may evict expired entries first and then
        // return null.
        SecurIDUserSession userSession = getSession(tenantId, username);

        return (null == userSession) ? null : userSession.getResult();
    }
}
