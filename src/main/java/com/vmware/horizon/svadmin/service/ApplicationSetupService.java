/*
 * Drives first-time setup of the appliance's admin console. It runs the database check and update
 * scripts through the platform shell, bootstraps the first org, and chains activation token,
 * client id/secret, OAuth2 access token and suite token through configHelper. It also pushes
 * workspace URL changes into the runtime config and the connector. Most remote calls go through
 * restClient to URLs from getServiceUrl, whose host depends on the tenant id and deployment mode
 * stored in configHelper. The suite token held in configHelper is shared state, obtained and
 * renewed by getSuiteToken(request, response). Failures surface as AdminPortalException carrying a
 * message key.
 */
package com.vmware.horizon.svadmin.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.norrolio.tacsag.common.Const;
import com.vmware.horizon.admin.auth.WorkspacePreAuthFilter;
import com.vmware.horizon.api.ConfigEncrypter;
import com.vmware.horizon.common.utils.CommandUtils;
import com.vmware.horizon.common.utils.config.ConfigEncrypterImpl;
import com.vmware.horizon.common.utils.exceptions.CommandException;
import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.connector.admin.connectormanagement.UpdateFederationHostClient;
import com.vmware.horizon.connector.management.model.ConnectorFederationHostTO;
import com.vmware.horizon.connector.management.rest.media.connector.ConnectorFederationHost;
import com.vmware.horizon.connector.management.rest.media.connector.ConnectorInstance;
import com.vmware.horizon.connector.management.rest.media.connector.ConnectorInstances;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.rest.entity.Login;
import com.vmware.horizon.rest.entity.UserSession;
import com.vmware.horizon.ssl.SSLConst;
import com.vmware.horizon.svadmin.config.ConfigHelper;
import com.vmware.horizon.svadmin.config.RestClient;
import com.vmware.horizon.svadmin.exception.AdminPortalException;
import com.vmware.horizon.svadmin.util.AdminPortalUtil;
import com.vmware.horizon.svadmin.util.SuiteTokenValidator;
import com.vmware.horizon.tenant.rest.media.ConfigParameter;
import com.vmware.horizon.tenant.rest.media.ConfigParameters;
import com.vmware.idm.util.TomcatUtils;
import com.vmware.idm.util.WatchedPropertyFile;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLHandshakeException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.constraints.NotNull;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.InetAddressValidator;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestClientResponseException;

/**
 * Holds no per-request state of its own; tokens, tenant id and the initialization flag live in
 * configHelper, so every caller of this singleton shares them.
 */
@Service
public class ApplicationSetupService {
    private static final Logger log = LoggerFactory.getLogger(ApplicationSetupService.class);

    /**
     * These shell and script paths are assigned once by the static block below, from
     * Const.isWindowsDeployment, rather than at declaration.
     */
    private static String TEST_DB_CONNECTION_CMD;
    private static String UPDATE_DB_CONNECTION_CMD;
    private static String COMMAND_SHELL;
    private static String COMMAND_SHELL_ARG;
    /**
     * Base path of the connector instance collection. With a tenant id set, getServiceUrl leaves
     * it unversioned because it contains manager/api/connectormanagement. updateConnectorMolUrl
     * appends /{id}/refresh to it.
     */
    private static final String GET_ALL_CONNECTORS_INSTANCES = "/jersey/manager/api/connectormanagement/connectorinstances";
    /**
     * Sent as the Accept type by getAllConnectors to request the connector instance list
     * representation.
     */
    private static final String APPLICATION_VND_VMWARE_HORIZON_MANAGER_CONNECTOR_MANAGEMENT_CONNECTORINSTANCE_LIST_JSON = "application/vnd.vmware.horizon.manager.connector.management.connectorinstance.list+json";
    private static final String AUTHORIZATION = "Authorization";
    /**
     * Prefix of the Authorization header value; the suite token is sent as "HZN <token>".
     */
    private static final String HZN_SPACE = "HZN ";
    private static final String REFRESH = "/refresh";
    private static final String SLASH = "/";
	/**
	 * Tenant setting keys written by setupTelemetry; the opt-out key holds the negation of the
	 * flag file's opt-in value.
	 */
	private static final String TELEMETRY_OPTOUT = "orgTelemetryOptOut";
	private static final String TELEMRTY_CONFIGURED = "orgTelemetryConfigured";
    /**
     * Flag file under Const.flagDirectory that setupTelemetry reads.
     */
    private static final String TELEMETRY_FLAG_FILE = "sysconfig.telemetry";

    static {
        // Windows uses cmd /c with .bat scripts; other systems use bash -c with the scripts shown.
        // Every command array built later has the form [shell, arg, one command string], so that
        // shell parses the whole script invocation.
        if (Const.isWindowsDeployment) {
            COMMAND_SHELL = "cmd";
            COMMAND_SHELL_ARG = "/c";
            TEST_DB_CONNECTION_CMD = Paths.get(Const.binDirectory, "dbConnCheck.bat").toString();
            UPDATE_DB_CONNECTION_CMD = Paths.get(Const.scriptDirectory, "updateManagerDBConnection.bat").toString();
        } else {
            COMMAND_SHELL = "/bin/bash";
            COMMAND_SHELL_ARG = "-c";
            TEST_DB_CONNECTION_CMD = Paths.get(Const.binDirectory, "dbConnCheck").toString();
            UPDATE_DB_CONNECTION_CMD = Paths.get(Const.scriptDirectory, "updateManagerDBConnection.hzn").toString();
        }
    }

    /**
     * Stays null if WatchedPropertyFile.load fails in the constructor; only
     * updateServiceWorkspaceUrl writes to it.
     */
    private WatchedPropertyFile runtimeConfigProperties;

    @Autowired
    private ConfigHelper configHelper;

    @Autowired
    private TomcatUtils tomcatUtils;

    @Autowired
    @Qualifier("svaRestClient")
    private RestClient restClient;

    @Autowired
    private SuiteTokenValidator suiteTokenValidator;
    
    @Autowired
    private StateService stateService;
    
    @Autowired
    private UpdateFederationHostClient updateFederationHostClient;
    
    @Autowired
    private WorkspacePreAuthFilter workspacePreAuthFilter;

    /**
     * Taken from the singleton when the bean is built rather than injected. It only encrypts
     * database passwords before they are placed on a script command line.
     */
    private ConfigEncrypter configEncrypter = ConfigEncrypterImpl.getInstance();

    public ApplicationSetupService() {
        try {
            // A load failure is logged and swallowed so that creating the bean does not fail.
            runtimeConfigProperties = WatchedPropertyFile.load();
        } catch (IOException e) {
            log.error("Failed to initialize runtime-config properties: " +  e.getMessage(), e);
        }
    }

    /**
     * Writes new database connection settings by running the update script with the JDBC URL,
     * user, encrypted password and an external-database flag; on Windows it then restarts the
     * appliance service. The plain password never reaches the command line, only its encrypted
     * form in quotes.
     */
    public void updateRuntimeConfigWithDatabaseConfig (
            HttpServletRequest request, final boolean internalDB, @NotNull String jdbcUrl,
            @NotNull String dbUsername, @NotNull String dbPassword) throws AdminPortalException
    {
        // The script takes the inverse flag: internalDB=false is passed as "true".
        boolean externalDb = !internalDB;

        log.info("Setting db connection params jdbcUrl: {}", jdbcUrl);
        String encryptedPwd = configEncrypter.encrypt(dbPassword);

        // User name and URL are escaped before being spliced into the single shell string, while
        // the encrypted password is wrapped in quotes instead.
        dbUsername = AppliancePasswordService.escapeArg(dbUsername);
        jdbcUrl = AppliancePasswordService.escapeArg(jdbcUrl);

        String[] cmd;
        if(Const.isWindowsDeployment) {
            // Windows form is a quoted script path, the arguments and a trailing literal 0. An
            // external database gives "<script>" <url> <user> "<enc>" true 0.
            cmd = new String[]{
                COMMAND_SHELL, COMMAND_SHELL_ARG,
                "\"" + UPDATE_DB_CONNECTION_CMD + "\"" + " " + jdbcUrl + " " + dbUsername +
                " " + "\"" + encryptedPwd + "\"" + " " + externalDb + " 0"
            };
        } else {
            // The non-Windows form passes nohup=true as the first script argument. The internal
            // database gives <script> nohup=true <url> <user> '<enc>' false.
            cmd = new String[]{
                    COMMAND_SHELL, COMMAND_SHELL_ARG,
                    UPDATE_DB_CONNECTION_CMD + " nohup=true" + " " + jdbcUrl + " " + dbUsername + " " +
                            "'" + encryptedPwd + "'" + " " + externalDb
            };
        }

        try {
            // Failures that arrive as IOException are logged and reported under the
            // save-configuration key.
            CommandUtils.executeCommand(cmd);
        } catch (IOException e) {
            log.error("updateManagerDBConnection IOException: " + e.getMessage(), e);
            log.error("updateManagerDBConnection restart result: {}", e.getMessage());
            throw new AdminPortalException(null, "configurator.error.saveDatabaseConfiguration", null);
        }

        // The restart runs only on Windows and only after the script returned normally; a false
        // result from restartApplianceService becomes the restart error.
        if (Const.isWindowsDeployment && !tomcatUtils.restartApplianceService(request, true) ) {
            throw new AdminPortalException("configurator.configure.workspaceUrl.errorRestartingService", null);
        }
    }

    /**
     * Convenience overload that also asks the check script to verify create-table access.
     */
    public void testDatabaseConnection(@NotNull String jdbcUrl, @NotNull String dbUsername, @NotNull String dbPassword)
            throws AdminPortalException
    {
        testDatabaseConnection(jdbcUrl, dbUsername, dbPassword, true);
    }

    /**
     * Runs the check script with the same escaping and password encryption as the update path,
     * adding checkCreateTableAccess as a literal true or false.
     */
    public void testDatabaseConnection(@NotNull String jdbcUrl, @NotNull String dbUsername,
                                       @NotNull String dbPassword, boolean checkCreateTableAccess) throws
            AdminPortalException
    {
        log.debug("Testing db connection params jdbcUrl: {}", jdbcUrl);
        String encryptedPwd = configEncrypter.encrypt(dbPassword);
        dbUsername = AppliancePasswordService.escapeArg(dbUsername);
        jdbcUrl = AppliancePasswordService.escapeArg(jdbcUrl);

        String[] cmd;
        if(Const.isWindowsDeployment) {
            // The Windows string is wrapped in an extra outer pair of quotes around the already
            // quoted script path and password. cmd /c strips the outermost pair when the string
            // starts with a quote.
            cmd = new String[]{
                COMMAND_SHELL, COMMAND_SHELL_ARG,
                "\"\"" + TEST_DB_CONNECTION_CMD + "\"" + " " + jdbcUrl +
                " " + dbUsername + " \"" + encryptedPwd + "\" " + checkCreateTableAccess + "\""
            };
        } else {
            cmd = new String[]{
                    COMMAND_SHELL, COMMAND_SHELL_ARG,
                    TEST_DB_CONNECTION_CMD + " " + jdbcUrl + " " + dbUsername + " " +
                            "'" + encryptedPwd + "'" + " " + checkCreateTableAccess
            };
        }

        // A CommandException carries the script's standard output. A leading "ERROR:" is removed
        // and the rest trimmed to form the message, so "ERROR: login failed " becomes "login
        // failed". Other IOExceptions keep their own message.
        try {
            CommandUtils.executeCommand(cmd);
        } catch (CommandException e) {
            log.error(String.format("Error testing DB Connection with jdbc url: %s, user: %s.",
                    jdbcUrl, dbUsername));
            throw new AdminPortalException(StringUtils.removeStart(e.getStdOut(),"ERROR:").trim(), e);
        } catch (IOException e) {
            log.error(String.format("Error testing DB Connection with jdbc url: %s, user: %s.",
                    jdbcUrl, dbUsername));
            throw new AdminPortalException(e.getMessage(), e);
        }
    }

    /**
     * Runs first-time setup in a fixed order, each step feeding the next through a return value or
     * configHelper. The activation token yields client id/secret stored in configHelper, the
     * access token is read from them, and the suite token is stored for setupTelemetry. Reordering
     * breaks this chain. An exception in any of the first four steps stops the rest, while
     * setupTelemetry only logs its checked errors.
     */
    public void initializeApplication(@NotNull String tenantId, @NotNull String adminPassword)
            throws AdminPortalException
    {
        /* Steps for initialization
         * 1. Create the first org by calling the MOL bootstrap initialize API
         *     using the suite api.
         * 2. Call the MOL oauth2.activate API to get the clientId and secret
         *     tokens using the app activation token obtained in step 1.
         * 3. Call the MOL oauth2.token API to get the oauth2 access token
         *     using the clientId and secret tokens obtained in step 2.
         * 4. Call the MOL auth.session API to get the suite session token
         *     using the oauth2 access token obtained in step 3.
         * 5. Push the telemetry opt-in setting to the tenant settings.
         */
        String activationToken = createFirstOrgAndAdminUser(tenantId, adminPassword);
        getClientIdAndSecretTokens(activationToken);
        String oauth2AccessToken = getOAuth2AccessToken();
        getSuiteToken(oauth2AccessToken);
        setupTelemetry();
    }

    /**
     * Initializes the ap with first org and admin user. The initializing is a one time
     * operation and is only allowed if called prior to any other call on the ap. This
     * initialization is needed to get a bearer token for the admin user.
     * @throws AdminPortalException exception
     */
    private String createFirstOrgAndAdminUser(@NotNull String orgName, @NotNull String adminPassword)
            throws AdminPortalException {
        try {
            log.debug("Creating first org and admin user...");
            String initializeUrl = getServiceUrl("/REST/system/bootstrap/initialize");

            // The admin user name is fixed to admin, the same literal used for the system login in
            // getSuiteToken(request, response).
            JSONObject postParameters = AdminPortalUtil.aJsonObject(new ImmutableMap.Builder()
                    .put("name", orgName)
                    .put("adminUserName", "admin")
                    .put("adminPassword", adminPassword)
                    .build());

            JSONObject bootstrapResult = restClient.postJsonForJsonResponse(initializeUrl, postParameters);
            // getString throws JSONException when the key is absent, which the broad catch below
            // turns into the generic initialization error; an empty value is rejected explicitly.
            String activationToken = bootstrapResult.getString("oauth2ActivationToken");
            if (StringUtils.isEmpty(activationToken)) {
                log.error("No activation Token from App Manager");
                throw new AdminPortalException(null, "configurator.initialization.noActivationToken", null);
            }
            log.debug("Got activation token.");
            log.info("Created first org and obtained activation token.");
            // Marks initialization done and stores the org name returned by the server as the
            // tenant id. From here on getServiceUrl builds tenant-prefixed hosts, so the later
            // steps of initializeApplication go to the tenant's host.
            configHelper.setApplicationInitialized(true);
            configHelper.setTenantId(bootstrapResult.getString("name"));
            return activationToken;
        } catch (Exception e) {
            if (e instanceof HttpStatusCodeException) {
                HttpStatusCodeException clientError = (HttpStatusCodeException) e;
                if (HttpStatus.UNAUTHORIZED.equals(clientError.getStatusCode())) {
                    throw new AdminPortalException(null, "configurator.initialization.alreadyInitialized", null);
                }
            }
            String errorMessage = e.getMessage();
            if (e instanceof RestClientResponseException) {
                RestClientResponseException responseException = (RestClientResponseException) e;
                errorMessage = responseException.getResponseBodyAsString();
            }
            log.error("Bootstrap initialization failed. " + errorMessage, e);
            throw new AdminPortalException(e, "configurator.initialization.error", errorMessage);
        }
    }

    /**
     * This method checks if application is initialized or not.
     * @return true if application is initialized.
     * @throws AdminPortalException
     */
    public boolean isFirstOrgAndAdminUserSetup() throws AdminPortalException {
        // configHelper caches the flag. Null means unknown, and only then is the bootstrap
        // endpoint queried and its answer cached for later calls.
        Boolean isApplicationInitialized = configHelper.isApplicationInitialized();
        if (isApplicationInitialized != null) return isApplicationInitialized;
        try {
            log.debug("Getting current initialization state...");
            String initializeUrl = getServiceUrl("/REST/system/bootstrap/initialize");

            JSONObject initState = restClient.getForJsonResponse(initializeUrl);
            // A missing initialized key makes getBoolean throw, which is wrapped like any other
            // failure.
            Boolean initialized = initState.getBoolean("initialized");
            log.debug("Initialization state " + initState.toString());
            configHelper.setApplicationInitialized(initialized);
            return initialized;
        } catch (Exception e) {
            log.error("JSON error", e);
            throw new AdminPortalException(e);
        }
    }

    /**
     * This method enables end user common catalog in case of Common Catalog is global setting.
     *
     * @param request
     * @throws AdminPortalException
     */
    public void enableEndUserCommonCatalog(HttpServletRequest request, HttpServletResponse response) throws AdminPortalException {
        // Obtains a suite token, possibly through an admin login using the request's session. It
        // then reads the catalog status and calls the enable endpoint only when the status is not
        // the string true in some letter case. Both URLs contain manager/api/commoncatalog, so
        // with a tenant id set getServiceUrl gives them the unversioned /SAAS path.
        try {
            log.info("End user common catalog...");
            String suiteToken = getSuiteToken(request, response);
            HttpHeaders headers = new HttpHeaders();
            String isCommonCatalogEnabledURL = getServiceUrl("/jersey/manager/api/commoncatalog/isEnabled");
            String enableCommonCatalogURL = getServiceUrl("/jersey/manager/api/commoncatalog/enable");
            headers.add(AUTHORIZATION, HZN_SPACE + suiteToken);
            String commonCatalogClientStatus = restClient.getForBodyResponse(isCommonCatalogEnabledURL, headers);
            log.debug("Current status of end user common catalog..." + commonCatalogClientStatus);
            if (!StringUtils.equalsIgnoreCase(commonCatalogClientStatus, "true")) {
                log.debug("Enabling end user common catalog...");
                restClient.getForBodyResponse(enableCommonCatalogURL, headers);
            }
        } catch (Exception e) {
            // For REST errors the response body replaces the exception message, the same as in
            // createFirstOrgAndAdminUser.
            String errorMessage = e.getMessage();
            if (e instanceof RestClientResponseException) {
                RestClientResponseException responseException = (RestClientResponseException) e;
                errorMessage = responseException.getResponseBodyAsString();
            }
            log.error("Enable end user common catalog action failed. " + errorMessage, e);
            throw new AdminPortalException(e, "configurator.configure.commonCatalog.error", errorMessage);
        }
    }

    /**
     * Sets the connector activation code. Once the connector activation
     * code is set, the connector automatically reads the code and uses
     * it to connect to the MOL API using the oauth2.activate, oauth2.token
     * and auth.session APIs.
     * @param adminPassword the password for the app admin user.
     * @return url where the activation is successful. The url is the login
     *         page for the admin ui.
     * @throws AdminPortalException exception
     */
    public String activateConnector(String adminPassword)
            throws AdminPortalException {
        /* Steps for applying connector activation code
         * 1. Using a suite token from the MOL, call the bootstrap createConnector
         *     API to get an activation code.
         * 2. Apply the activation code to the connector.
         */
        try {
            // A blank password fails with IllegalArgumentException before any remote call, and the
            // JSONException handler below does not catch it.
            Preconditions.checkArgument(StringUtils.isNotBlank(adminPassword));
            String suiteToken = configHelper.getSuiteToken();
            // The appliance FQDN serves as the connector name, its description and the gateway
            // host name.
            String hostName = configHelper.getApplianceFqdn();

            /* 1. Get the connector activation code from MOL
             */
            log.info("Getting connector activation code.");
            String connectorActivationTokenUrl =
                    getServiceUrl("/REST/system/bootstrap/createConnector");

            HttpHeaders headers = new HttpHeaders();
            headers.add(AUTHORIZATION, HZN_SPACE + suiteToken);

            JSONObject connector = AdminPortalUtil.aJsonObject(new ImmutableMap.Builder()
                    .put("description", hostName)
                    .put("name", hostName)
                    .build());
            // The response body is the activation code itself; it is trimmed before use.
            String connActivationToken = restClient.postJsonForBodyResponse(connectorActivationTokenUrl,
                    connector, headers);
            connActivationToken = connActivationToken.trim();

            /* 2. Apply the activation code to the connector.
             */
            log.info("Setting connector activation code.");
            // The form is posted to the connector's own API on port 8443, whose JSON reply carries
            // isSuccess, message and redirectUrl.
            MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
            form.add("adminPassword", adminPassword);
            form.add("token", connActivationToken);
            form.add("useSslForAuth", "true");
            form.add("gatewayHostname", hostName);
            String connectorActivationUrl = getConnectorUrl("/REST/activate/");
            JSONObject connResult = restClient.postFormForJsonResponse(connectorActivationUrl, form);

            // A missing isSuccess, message or redirectUrl key raises JSONException, which is
            // mapped below. An explicit false becomes the activation error carrying the
            // connector's message.
            boolean success = connResult.getBoolean("isSuccess");
            String msg = connResult.getString("message");

            if (!success) {
                log.error("Connector returned failure on activate: {}", msg);
                throw new AdminPortalException(null, "configurator.configure.connector.errorActivating", msg);
            }

            return connResult.getString("redirectUrl");
        } catch (JSONException je) {
            log.error("JSON error", je);
            throw new AdminPortalException(je);
        }
    }

    /**
     * Exchanges the activation token, sent as the raw request body, for an OAuth2 client id and
     * secret. Both are stored trimmed in configHelper, where getOAuth2AccessToken reads them.
     */
    private void getClientIdAndSecretTokens(String activationToken)
            throws AdminPortalException
    {
        try {
            log.debug("Using activation token to get client id/secret for configurator...");
            String activateUrl = getServiceUrl("/REST/oauth2/activate");

            JSONObject response = restClient.postBodyForJsonResponse(activateUrl, activationToken);

            String clientId = response.getString("client_id");
            String clientSecret = response.getString("client_secret");
            if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(clientSecret)) {
                log.error("No clientId/clientSecret from received from App Manager");
                throw new AdminPortalException(null, "configurator.initialization.noClientTokens", null);
            }

            configHelper.setClientId(clientId.trim());
            configHelper.setClientSecret(clientSecret.trim());
        } catch (JSONException je) {
            log.error("JSON error", je);
            throw new AdminPortalException(je);
        }
    }

    /**
     * Client-credentials grant. clientId:clientSecret from configHelper is turned into bytes with
     * the platform default charset and Base64-encoded without line breaks. For id "id" and secret
     * "s", "id:s" encodes to aWQ6cw==, sent as "Basic aWQ6cw==".
     */
    private String getOAuth2AccessToken() throws AdminPortalException {
        try {
            String basicAuthString = configHelper.getClientId() +
                    ":" + configHelper.getClientSecret();
            byte[] b64Encoded = Base64.encodeBase64(basicAuthString.getBytes(), false);
            // UTF-8 is a charset every Java platform must support, so the
            // UnsupportedEncodingException branch below exists only for the checked signature.
            String encodedStr = new String(b64Encoded, "UTF8");

            log.info("Using client id/secret to get access token...");
            String accessTokenUrl = getServiceUrl("/oauth2/token");

            MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
            form.add("grant_type", "client_credentials");

            HttpHeaders headers = new HttpHeaders();
            headers.add("Authorization", "Basic " + encodedStr);

            JSONObject tokenResult = restClient.postFormForJsonResponse(accessTokenUrl, form, headers);
            String oauth2AccessToken = tokenResult.getString("access_token");
            if (StringUtils.isEmpty(oauth2AccessToken)) {
                log.error("No access token from App Manager");
                throw new AdminPortalException(null, "configurator.initialization.noAccessToken", null);
            }
            log.info("Got oauth access token.");
            return oauth2AccessToken;
        } catch (JSONException je) {
            log.error("JSON error", je);
            throw new AdminPortalException(je);
        } catch (UnsupportedEncodingException e) {
            log.error("Error when retrieving OAuth2 Access token.", e);
            throw new AdminPortalException(e);
        }
    }

    /**
     * Trades the OAuth2 access token, sent as a Bearer header, for a session token and stores it
     * trimmed as the suite token in configHelper. This overload returns nothing, so callers read
     * the token back from configHelper.
     */
    private void getSuiteToken(String oauth2AccessToken) throws AdminPortalException {
        try {
            log.info("Using oauth access token to get a new suite token...");
            String suiteTokenUrl = getServiceUrl("/REST/oauth2/session");

            HttpHeaders headers = new HttpHeaders();
            headers.add("Authorization", "Bearer " + oauth2AccessToken);

            JSONObject suiteTokenResult = restClient.getForJsonResponse(suiteTokenUrl, headers);
            String suiteToken = suiteTokenResult.getString("sessionToken");
            if (StringUtils.isEmpty(suiteToken)) {
                log.error("No sessionToken (suiteToken) from App Manager");
                throw new AdminPortalException(null, "configurator.initialization.noSuiteToken", null);
            }
            String accessToken = suiteToken.trim();
            configHelper.setSuiteToken(accessToken);
            log.debug("Got suite token.");
        } catch (JSONException je) {
            log.error("JSON error", je);
            throw new AdminPortalException(je);
        }
    }

    public void updateServiceWorkspaceUrl(HttpServletRequest request, String workspaceUrl)
            throws AdminPortalException {
        /* Update the gateway host/port properties and restart the VA service to reflect those changes */
        Preconditions.checkArgument(StringUtils.isNotBlank(workspaceUrl));
        try {
            URL url = new URL(workspaceUrl);
            // The resolved address is discarded. The lookup only makes an unknown host throw
            // UnknownHostException before any property is written.
            InetAddress.getByName(url.getHost());
            String fqdnHost = url.getHost();
            String fqdnPort = url.getPort() == -1 ? "443" : String.valueOf(url.getPort());

            String gwHostnameProperty = "gateway.hostname";
            String gwPortProperty = "gateway.port";
            try {
                runtimeConfigProperties.setProperty(gwHostnameProperty, fqdnHost);
                runtimeConfigProperties.setProperty(gwPortProperty, fqdnPort);
            } catch (IOException e) {
                log.error("updateServiceWorkspaceUrl IOException: " + e.getMessage(), e);
                throw new AdminPortalException(null, "configurator.configure.workspaceUrl." +
                        "errorUpdatingServiceRuntimeConfig", null);
            }

            // The admin password goes into the session before the restart. getSuiteToken(request,
            // response) reads a password back through this same filter when neither a token nor
            // client credentials are stored.
            workspacePreAuthFilter.storePasswordInSession(request);
            if (!tomcatUtils.restartApplianceService(request)) {
                throw new AdminPortalException("configurator.configure.workspaceUrl." +
                        "errorRestartingService", null);
            }
        } catch (MalformedURLException | UnknownHostException e) {
            log.error("Invalid workspace url", e);
            throw new AdminPortalException(e, "configurator.configure.workspaceUrl." +
                    "invalidWorkspaceUrl", null);
        }
    }
    
    /**
     * Upper-cases the tenant id and reads its loaded connector states; if none are loaded, it
     * reloads the state cache once and retries. A failed reload is logged and the empty set kept.
     * Only the first state in iteration order decides the result, and a blank tenant id or a
     * still-empty set yields false.
     */
    private boolean isWSAdminEnabled(String tenantId) throws AdminPortalException {
    	boolean wsAdmin = false;
    	if (StringUtils.isNotBlank(tenantId)) {    		
    		tenantId = tenantId.toUpperCase();
    		Set<TenantStateId> tenantStateIds = stateService.getLoadedConnectors(tenantId);
			if (tenantStateIds.isEmpty()) {
				try {
					stateService.reloadCache();
					tenantStateIds = stateService.getLoadedConnectors(tenantId);
				} catch (IOException e) {
					log.warn("Failed to reload state cache: " + e.getMessage());
				}				
			}
    		Iterator<TenantStateId> iterator = tenantStateIds.iterator();
    		if (iterator.hasNext()) {
    			TenantStateId tenantStateId = iterator.next();
    			wsAdmin = stateService.getState(tenantStateId).isWSAdminEnabled();
    		}    		
    	}
    	return wsAdmin;
    }

    /**
     * Points the connector's IdP host and port at the workspace URL. With WS admin enabled for the
     * tenant, the change goes through updateFederationHostClient for the single instance id from
     * configHelper. Otherwise it is posted as a form to the local connector API, whose isSuccess
     * value decides the outcome.
     */
    public void updateConnectorFederationUrl(String workspaceUrl, String tenantId)
            throws AdminPortalException {
        /**
         * Updates connector's idp host/port to the workspace url host/port.
         */
        Preconditions.checkArgument(StringUtils.isNotBlank(workspaceUrl));
        // The suite token is fetched before the try, so its AdminPortalException propagates as is
        // instead of being re-wrapped by the catch-all below.
        String suiteToken = getSuiteToken();
        try {
            URL url = new URL(workspaceUrl);
            InetAddress.getByName(url.getHost());
            String idpHost = url.getHost();
            Integer idpPort = url.getPort() == -1 ? 443 : url.getPort();
            log.info(String.format("Updating IDP Url to %s:%s on Connector...", idpHost, idpPort));
            boolean success = false;
            String msg = "";
            // The WS admin path has no response to inspect: returning from the client call counts
            // as success, and msg stays empty.
            if(this.isWSAdminEnabled(tenantId)) {
	        	ConnectorFederationHostTO connectorFederationHostTO = new ConnectorFederationHostTO(idpHost, idpPort);		        
				updateFederationHostClient.updateFederationIdpHost(configHelper.getWorkspaceUrlForTenant(tenantId), configHelper.getInstanceId(), 
						new ConnectorFederationHost(connectorFederationHostTO), suiteToken);
		        success = true;		        
        	} else {
        		String requestUrl = getConnectorUrl("/REST/fed/idp/");
                HttpHeaders headers = new HttpHeaders();
                headers.add("Authorization", "HZN " +suiteToken);

                MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
                form.add("idpHost", idpHost);
                form.add("idpPort", idpPort.toString());

                JSONObject response = restClient.postFormForJsonResponse(requestUrl, form, headers);
                success = response.getBoolean("isSuccess");
                msg = response.getString("message");
        	}
            if (!success) {
                throw new AdminPortalException(null, "configurator.configure.workspaceUrl.errorUpdatingConnectorIdpUrl", null);
            }
            log.info("Connector updated with new IDP Url. " + msg);
        } catch (MalformedURLException | UnknownHostException e) {
            log.error("Invalid workspace url", e);
            throw new AdminPortalException(e, "configurator.configure.workspaceUrl." +
                    "invalidWorkspaceUrl", null);
        } catch (JSONException je) {
            log.error("JSON error", je);
            throw new AdminPortalException(je);
        } catch (Exception e) {
        	log.error("Error", e);
        	throw new AdminPortalException(e, "configurator.configure.workspaceUrl.errorUpdatingConnectorIdpUrl", null);
        }
    }

    /**
     * Same flow as updateConnectorFederationUrl, but for the manager host. In WS admin mode it
     * updates every instance returned by getAllConnectors, then posts to that instance's refresh
     * URL to apply the change. An empty list updates nothing yet still counts as success.
     */
    public void updateConnectorMolUrl(String workspaceUrl, String tenantId)
            throws AdminPortalException {
        /**
         * Updates connector's mgr host/port to the workspace url host/port.
         */
        Preconditions.checkArgument(StringUtils.isNotBlank(workspaceUrl));
        String suiteToken = getSuiteToken();
        try {
            URL url = new URL(workspaceUrl);
            InetAddress.getByName(url.getHost());
            String mgrHost = url.getHost();
            Integer mgrPort = url.getPort() == -1 ? 443 : url.getPort();
            log.info(String.format("Updating Manager Url to %s:%s on Connector...", mgrHost, mgrPort));
            boolean success = false;
            String msg = "";
            if(this.isWSAdminEnabled(tenantId)) {
            	HttpHeaders headers = new HttpHeaders();
	            // Each getSuiteToken() call runs validateAndRenewSuiteToken again, so this header,
	            // the earlier suiteToken and getAllConnectors each cost a validation round trip.
	            headers.add("Authorization", HZN_SPACE + getSuiteToken());
	            ConnectorFederationHostTO connectorFederationHostTO = new ConnectorFederationHostTO(mgrHost, mgrPort);
				/* update federation host for all connector instances */
	            List<String> connectorInstanceIds = getAllConnectors();
	            for (String connectorInstanceId : connectorInstanceIds) {
					log.info("Updating manager hostname on connector instance: " +connectorInstanceId);
					updateFederationHostClient.updateFederationManagerHost(configHelper.getWorkspaceUrlForTenant(tenantId), connectorInstanceId, 
							new ConnectorFederationHost(connectorFederationHostTO), suiteToken);					
					//refresh connector instance to apply changes done above
		            String activateUrl = getServiceUrl(GET_ALL_CONNECTORS_INSTANCES + SLASH + connectorInstanceId + REFRESH);
					restClient.postBodyForBodyResponse(activateUrl, null, headers);
				}
		        success = true;
            } else {
            	String requestUrl = getConnectorUrl("/REST/fed/manager/");
	            HttpHeaders headers = new HttpHeaders();
	            headers.add(AUTHORIZATION, HZN_SPACE +suiteToken);
	
	            MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
	            form.add("managerHost", mgrHost);
	            form.add("managerPort", mgrPort.toString());
	
	            JSONObject response = restClient.postFormForJsonResponse(requestUrl, form, headers);
	            success = response.getBoolean("isSuccess");
	            msg = response.getString("message");
            }
            if (!success) {
                throw new AdminPortalException(null, "configurator.configure.workspaceUrl.errorUpdatingConnectorManagerUrl", null);
            }
            log.info("Connector updated with new Manager Url. " + msg);
        } catch (MalformedURLException | UnknownHostException e) {
            log.error("Invalid workspace url", e);
            throw new AdminPortalException(e, "configurator.configure.workspaceUrl." +
                    "invalidWorkspaceUrl", null);
        } catch (JSONException je) {
            log.error("JSON error", je);
            throw new AdminPortalException(je);
        } catch (Exception e) {
        	log.error("Error", e);
        	throw new AdminPortalException(e, "configurator.configure.workspaceUrl.errorUpdatingConnectorManagerUrl", null);
        }
    }
    
    /**
     * Fetches the connector instance list with the suite token and the vendor Accept type. It
     * re-serializes the JSON and maps it with Jackson into ConnectorInstances, then collects each
     * instance id in the order returned. Jackson mapping failures surface as IOException and are
     * wrapped.
     */
    private List<String> getAllConnectors() throws AdminPortalException {
    	List<String> connectorInstanceIds = new ArrayList<String>();
		try {
			
			String requestUrl = getServiceUrl(GET_ALL_CONNECTORS_INSTANCES);
			HttpHeaders headers = new HttpHeaders();
			headers.add(AUTHORIZATION, HZN_SPACE + getSuiteToken());
			headers.setAccept(Collections.singletonList(MediaType
					.valueOf(APPLICATION_VND_VMWARE_HORIZON_MANAGER_CONNECTOR_MANAGEMENT_CONNECTORINSTANCE_LIST_JSON)));

			JSONObject response = restClient.getForJsonResponse(requestUrl, headers);
			
			ObjectMapper mapper = new ObjectMapper();
			ConnectorInstances connectorInstances = mapper.readValue(response.toString(),
					ConnectorInstances.class);
			if(log.isDebugEnabled()) {
				log.debug("No of connectors: " + connectorInstances.getItems().size());
			}
			
			List<ConnectorInstance> items = connectorInstances.getItems();
			for (ConnectorInstance connectorInstance : items) {
				connectorInstanceIds.add(connectorInstance.getConnectorInstanceTO().getInstanceId());
			}
		} catch (IOException e) {
			log.error("Exception during parsing the json response of getAllConnectors", e);
			throw new AdminPortalException(e);
		}
		return connectorInstanceIds;

	}

    /**
     * Keeps the stored suite token if both the server and the local expiry check accept it.
     * Otherwise it mints a new one from the client id and secret stored in configHelper. There is
     * no retry, so a failed renewal throws.
     */
    public void validateAndRenewSuiteToken() throws AdminPortalException {
        log.info("Validate/renew suite token.");
        boolean tokenValid = validateSuiteToken();
        if (tokenValid) {
            log.info("Valid suite token; skipping refresh");
            return;
        }

        log.info("Getting/renewing oauth access token and suite token.");
        String oauth2AccessToken = getOAuth2AccessToken();
        getSuiteToken(oauth2AccessToken);
    }

    /**
     * Returns false without a remote call when no token is stored. Otherwise the server's isValid
     * attribute must equal TRUE ignoring case, and suiteTokenValidator must also find the token
     * unexpired locally.
     */
    private boolean validateSuiteToken() throws AdminPortalException {
        boolean tokenValid = false;
        final String suiteToken = configHelper.getSuiteToken();
        if (StringUtils.isNotBlank(suiteToken)) {

            log.info("Checking if current suite token is valid...");
            String url = getServiceUrl("/REST/auth/token?attribute=isValid");
            HttpHeaders stHeaders = new HttpHeaders();
            stHeaders.add("Authorization", "HZN " + suiteToken);

            String result = restClient.getJson(String.class, url, stHeaders);
            tokenValid = "TRUE".equalsIgnoreCase(result);
            log.info("Suite token still valid.");
            tokenValid = tokenValid && hasNotExpiredLocalCheck(suiteToken);
        }
        return tokenValid;
    }

    /**
     * True if a suite token is already stored. Otherwise both client credentials are required; if
     * either is blank, the properties are reloaded once before the final check.
     */
    private boolean canGetSuiteToken() {
        if (StringUtils.isNotBlank(configHelper.getSuiteToken())) {
            return true;
        }
        if (StringUtils.isBlank(configHelper.getClientId()) || StringUtils.isBlank(configHelper.getClientSecret())) {
            configHelper.reloadProperties();
        }
        return StringUtils.isNotBlank(configHelper.getClientId()) && StringUtils.isNotBlank(configHelper.getClientSecret());
    }

    /**
     * No-request variant: the admin-login path is skipped, and only the stored token or the stored
     * or master-tenant client credentials are used.
     */
    private String getSuiteToken() throws AdminPortalException {
        return getSuiteToken(null, null);
    }

    /**
     * Master tenant's client credentials from the state service, used only to fill blank values in
     * configHelper.
     */
    private String getClientIDFromMasterTenant() throws AdminPortalException {
        return stateService.getMasterTenantState().getMol().getClientId();
    }

    private String getClientSecretFromMasterTenant() throws AdminPortalException {
        return stateService.getMasterTenantState().getMol().getClientSecret();
    }

    /**
     * Resolution order: with a request and response but neither a stored token nor client
     * credentials, it logs in as admin with the session password. Otherwise it fills missing
     * client id/secret from the master tenant, obtains a suite token through OAuth2 if none is
     * stored, and finally validates or renews and returns the stored token. A failed admin login
     * is logged and falls through to the later steps.
     */
    private String getSuiteToken(HttpServletRequest request, HttpServletResponse response) throws AdminPortalException {
        if (!canGetSuiteToken() && request != null && response != null) {
            workspacePreAuthFilter.setPreAuthDataFromSession(request, response);

            String password = workspacePreAuthFilter.getPasswordFromContext(request);
            if (StringUtils.isNotBlank(password)) {
                try {
                    Login login = new Login();
                    login.setUsername("admin");
                    login.setPassword(password);
                    login.setIssueToken(true);

                    String url = getServiceUrl("/REST/auth/system/login");
                    UserSession session = restClient.postJson(url, login, UserSession.class, null);
                    // The login's session token is returned directly and not stored in
                    // configHelper, so the next call without credentials repeats the login.
                    return session.getSessionToken();
                } catch (AdminPortalException e) {
                    log.error("Failed to get suite token for admin.", e);
                }
            } else {
                log.info("No password found for admin user, cannot generate suite token.");
            }
        }
        // Fall back to the master tenant's client credentials
        if (!canGetSuiteToken()) {
			// Only blank values are replaced, so credentials already in configHelper take
			// precedence over the master tenant's.
			if(StringUtils.isBlank(configHelper.getClientId())) {
				configHelper.setClientId(getClientIDFromMasterTenant());
			}

			if(StringUtils.isBlank(configHelper.getClientSecret())) {
				configHelper.setClientSecret(getClientSecretFromMasterTenant());
			}
		}
        // Reloads properties if a credential is still blank, then mints the access and suite
        // tokens with whatever id and secret configHelper holds at that point.
        String suiteToken = configHelper.getSuiteToken();
        if (StringUtils.isBlank(suiteToken)) {
            if (StringUtils.isBlank(configHelper.getClientId()) || StringUtils.isBlank(configHelper.getClientSecret())) {
                configHelper.reloadProperties();
            }
            String oauth2AccessToken = getOAuth2AccessToken();
            getSuiteToken(oauth2AccessToken);
        }

        // Runs even right after a token was minted, so a fresh token still costs one validation
        // call.
        validateAndRenewSuiteToken();
        return configHelper.getSuiteToken();
    }

    private boolean hasNotExpiredLocalCheck(String token) {
        return !suiteTokenValidator.isExpiredLocalCheck(token);
    }

    /**
     * Returns the workspace URL for the endpoint based on the
     * saved appliance FQDN.
     * @param endpoint
     * @return the manager service URL.
     */
    private String getServiceUrl(String endpoint) throws AdminPortalException {
        // for connector-only deployment, return properties mol_url and append with SAAS/API/1.0
        if (configHelper.isConnectorOnlyDeployment()) {
            configHelper.reloadProperties();
            String molUrl = StringUtils.endsWith(configHelper.getMolUrl(), SLASH) ? configHelper.getMolUrl() : configHelper.getMolUrl() + SLASH;
            return String.format("%sSAAS/API/1.0%s", molUrl, endpoint);
        }

        //If there is no Org-ID in Config.properties then consider it as Master Org scenario.
        try {
            // Without a tenant id the appliance FQDN itself is the host. With one, the tenant id
            // replaces the FQDN's first label: tenant acme on va.lab.test gives acme.lab.test. The
            // FQDN must contain a dot, since indexOf returning -1 makes substring throw.
            String tenantId = configHelper.getTenantId();
            if (null == tenantId || StringUtils.isEmpty(tenantId)) {
                return String.format("https://%s:%s/SAAS/API/1.0%s",
                        configHelper.getApplianceFqdn(),
                        configHelper.getAppliancePort(),
                        endpoint);
            } else {
                // for common catalog and connector management need non-versioned URIs
                if (StringUtils.indexOfIgnoreCase(endpoint, "manager/api/commoncatalog") > -1 ||
                        StringUtils.indexOfIgnoreCase(endpoint, "manager/api/connectormanagement") > -1) {
                    return String.format("https://%s:%s/SAAS%s",
                            tenantId+ configHelper.getApplianceFqdn().substring(configHelper.getApplianceFqdn().indexOf('.')),
                            configHelper.getAppliancePort(),
                            endpoint);
                } else {
                    return String.format("https://%s:%s/SAAS/API/1.0%s",
                            tenantId+ configHelper.getApplianceFqdn().substring(configHelper.getApplianceFqdn().indexOf('.')),
                            configHelper.getAppliancePort(),
                            endpoint);
                }
            }
        }catch (AdminPortalException e) {
            // An AdminPortalException from the configHelper lookups is reported as a missing
            // tenant.
            log.error("Tenant not found in sysconfig-properties");
            throw new AdminPortalException(e, "configurator.configure.workspaceUrl.TenantNotFound", null);
        }
    }

    /**
     * Returns the connector URL for the endpoint based on the
     * saved appliance FQDN.
     * @param endpoint
     * @return the connector service URL.
     */
    private String getConnectorUrl(String endpoint) {
        // The connector API is always on the appliance FQDN at fixed port 8443 under /hc/API/1.0,
        // whatever the tenant id or deployment mode.
        return String.format("https://%s:8443/hc/API/1.0%s",
                configHelper.getApplianceFqdn(),
                endpoint);
    }

    /**
     * Checks a proposed workspace URL in order: it must parse, use https, resolve in DNS and not
     * be a literal IP address. A GET on <url>/SAAS/jersey/manager/api/health must then answer with
     * a status from 200 to 399. A 302 passes, while a 404 is reported as not configured along with
     * the code.
     */
    public void validateFqdn(String fqdnUrl) throws AdminPortalException {
        try {
            try {
                URL url = new URL(fqdnUrl);
                if (!StringUtils.equals(SSLConst.HTTPS, url.getProtocol())) {
                    log.error("HTTPS required for FQDN: " + fqdnUrl);
                    throw new AdminPortalException(null, "configurator.configure.workspaceUrl.urlShouldBeHttps", null);
                }

                InetAddress.getByName(url.getHost());
                // The host must resolve first; an IPv4 or IPv6 literal is then refused, so only a
                // host name passes.
                if (InetAddressValidator.getInstance().isValid(url.getHost())) {
                    log.error("Unable to change FQDN to IP address: " + fqdnUrl);
                    throw new AdminPortalException(null, "configurator.configure.workspaceUrl.cannotBeIpAddress", null);
                }

            } catch (MalformedURLException e) {
                log.error("Invalid workspace url", e);
                throw new AdminPortalException(e, "configurator.configure.workspaceUrl." +
                        "invalidWorkspaceUrl", null);
            } catch (UnknownHostException e) {
                log.error("Invalid workspace url", e);
                throw new AdminPortalException(e, "configurator.configure.workspaceUrl." +
                        "errorResolvingHost", null);
            }

            String healthCheckUrl = fqdnUrl + "/SAAS/jersey/manager/api/health";
            HttpGet request = new HttpGet(healthCheckUrl);
            // Honors JVM system properties such as proxy and trust store settings and disables
            // automatic retries, so a single failed attempt is reported at once.
            try (CloseableHttpClient httpClient =  HttpClientBuilder.create()
                    .useSystemProperties()
                    .disableAutomaticRetries()
                    .build()) {
                try (CloseableHttpResponse response =  httpClient.execute(request)) {
                    final int statusCode = response.getStatusLine().getStatusCode();
                    // The entity is drained before the status check so the connection is released
                    // even when the check throws.
                    EntityUtils.consumeQuietly(response.getEntity());
                    if (statusCode < 200 || statusCode >= 400) {
                        log.info("Invalid status code validating FQDN: " + fqdnUrl + " : " + statusCode);
                        throw new AdminPortalException(null, "configurator.configure.workspaceUrl.notConfigured", statusCode);
                    }
                }
            }
        } catch (SSLHandshakeException e) {
            log.error("SSL error validating FQDN: " + fqdnUrl, e);
            throw new AdminPortalException(e, "configurator.configure.workspaceUrl.sslHandshakeError", fqdnUrl);
        } catch (HttpHostConnectException e) {
            log.error("Error connecting workspace url " + fqdnUrl, e);
            throw new AdminPortalException(e, "configurator.configure.workspaceUrl.errorConnectingUrl", null);
        } catch (IOException e) {
            log.error("Error validating workspace url " + fqdnUrl, e);
            throw new AdminPortalException(e, "configurator.configure.workspaceUrl.errorValidatingUrl", null);
        }
    }
    
    /**
     * Reads the telemetry opt-in flag file and stores the setting in the tenant settings.
     */
    private void setupTelemetry() {
    	try {
            // A missing flag file is logged and skipped. File content true in any letter case opts
            // in; blank or any other text counts as opting out. "true" sends
            // orgTelemetryOptOut=false and "yes" sends true, while orgTelemetryConfigured is
            // always true.
            File telemetryOptinFlag = Paths.get(Const.flagDirectory, TELEMETRY_FLAG_FILE).toFile();
            if (telemetryOptinFlag.exists()) {
                String telemetryOptIn = StringUtils.trimToNull(FileUtils.readFileToString(telemetryOptinFlag));
                boolean isTelemetryOptedIn = Boolean.parseBoolean(telemetryOptIn);
                String suiteToken = configHelper.getSuiteToken();
                // setPath replaces any path on the workspace URL with the tenant settings
                // endpoint. The suite token must already be stored, which initializeApplication
                // ensures by calling this last.
                URIBuilder uriBuilder = new URIBuilder(configHelper.getWorkspaceUrl())
                        .setPath("/SAAS/jersey/manager/api/tenants/settings");
				HttpHeaders headers = new HttpHeaders();
                headers.add("Authorization", HZN_SPACE + suiteToken);
                headers.add("Accept", "application/vnd.vmware.horizon.manager.tenants.tenant.config.list+json");
                headers.add("Content-Type", "application/vnd.vmware.horizon.manager.tenants.tenant.config.list+json");
                ConfigParameter optOutFlag = new ConfigParameter(TELEMETRY_OPTOUT, String.valueOf(!isTelemetryOptedIn));
                ConfigParameter telemetryConfigured = new ConfigParameter(TELEMRTY_CONFIGURED, Boolean.TRUE.toString());
                ConfigParameters configParameters = new ConfigParameters(Arrays.asList(optOutFlag, telemetryConfigured));
                restClient.putJson(uriBuilder.toString(), configParameters, "application/vnd.vmware.horizon.manager.tenants.tenant.config.list+json", ConfigParameters.class, headers);
            } else {
                log.error("Telemetry flag- sysconfig.telemetry, not found");
            }
        } catch (IOException | AdminPortalException | URISyntaxException e) {
            // Checked errors are only logged, so a telemetry failure does not abort
            // initialization.
            log.error("Error while updating telemetry opt-in " + e);
        }
    }

    /**
     * Variant of initializeApplication that takes the activation token from getActivationToken on
     * the host built by getVRAServiceUrl, then runs the same credential and suite-token steps. It
     * skips telemetry and wraps no errors, so REST exceptions and JSONException, which is
     * unchecked in org.json, reach the caller.
     */
    public void initializeSystemConfig(@NotNull String tenantId, @NotNull String password)
            throws AdminPortalException
    {
        // Call /SAAS/API/1.0/REST/system/config/getActivationToken
        String initializeUrl = getVRAServiceUrl(tenantId, "/REST/system/config/getActivationToken");

        JSONObject postParameters = AdminPortalUtil.aJsonObject(new ImmutableMap.Builder()
                .put("name", tenantId)
                .put("adminUserName", "admin")
                .put("adminPassword", password)
                .build());

        // Step1: Get the Activation Token from VRA using the Organization ID
        JSONObject bootstrapResult = restClient.postJsonForJsonResponse(initializeUrl, postParameters);
        String activationToken = bootstrapResult.getString("oauth2ActivationToken");
        if (StringUtils.isEmpty(activationToken)) {
            log.error("No activation Token from App Manager");
            throw new AdminPortalException(null, "configurator.initialization.noActivationToken", null);
        }
        // Storing the returned name as the tenant id makes the following getServiceUrl-based steps
        // use the tenant-prefixed host.
        configHelper.setApplicationInitialized(true);
        configHelper.setTenantId(bootstrapResult.getString("name"));
        log.info("Created Activation token.");

        // Step2: Get the client ID and Secret tokens from MOL Activate API
        getClientIdAndSecretTokens(activationToken);

        // Step3: Get the OAuth2 Token
        String oauth2AccessToken = getOAuth2AccessToken();

        // Step4: Using OAuth2 Token, get the suite token
        getSuiteToken(oauth2AccessToken);
        log.info("System Config initialization is Successful..");
    }

    private String getVRAServiceUrl(String tenantId, String endpoint) {
        return String.format("https://%s:%s/SAAS/API/1.0%s", tenantId + configHelper.getApplianceFqdn().substring(configHelper.getApplianceFqdn().indexOf('.')),
                configHelper.getAppliancePort(), endpoint);
    }

}
