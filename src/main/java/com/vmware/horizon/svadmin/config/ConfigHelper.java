/*
 * Keeps an in-memory map of configuration strings loaded from a runtime file and a system file in
 * configDir, plus an "activated" flag taken from StateService. Getters read only that map, so
 * values appear only after loadProperties or reloadProperties has run, except the activation flag,
 * which loads itself on demand. Setters go through saveProperty and save: the system file is
 * reread, chosen keys are encrypted under "secure." names, the file is rewritten, everything is
 * reloaded, and then the plain value is put in memory. On load, any "secure." key is decrypted
 * back into its plain name.
 */
package com.vmware.horizon.svadmin.config;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.norrolio.tacsag.common.Const;
import com.vmware.horizon.admin.auth.WorkspaceAuthenticationProvider;
import com.vmware.horizon.admin.auth.exception.AdminAuthException;
import com.vmware.horizon.api.ConfigEncrypter;
import com.vmware.horizon.common.tenant.utils.TenantRequestUtils;
import com.vmware.horizon.common.tenant.utils.TenantUrlUtils;
import com.vmware.horizon.common.utils.config.ConfigEncrypterImpl;
import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.svadmin.exception.AdminPortalException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Nonnull;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class ConfigHelper {

    private static final Logger log = LoggerFactory.getLogger(ConfigHelper.class);

    private static final String SAAS_CONTEXT_PATH = "/SAAS";

    /**
     * Keys in the files that start with this hold encrypted values, and loading strips it, so
     * "secure.clientSecret" is read back as "clientSecret".
     */
    private static final String ENCRYPTED_PREFIX = "secure.";

    private static final String CONFIG_STATE = "config.state";

    private static final String SNMP_ENABLED = "enableSnmp";

    private static final String SNMP_BIND_ADDRESS = "snmpBindAddress";

    private static final String JMX_REFRESH_TIME = "jmxRefreshTime";

    private static final String CONFIGURATOR_HOSTNAME = "configurator.hostname";

    private static final String CONFIGURATOR_PORT = "configurator.port";

    private static final String GATEWAY_HOSTNAME = "gateway.hostname";

    private static final String GATEWAY_PORT = "gateway.port";

    private static final String TENANT_HOST_NAME = "tenantHostName";

    private static final String APPLICATION_INITIALIZED = "application.initialized";

    private static final String CLIENT_ID = "clientId";

    private static final String CLIENT_SECRET = "clientSecret";

    private static final String SECURE_CLIENT_SECRET = ENCRYPTED_PREFIX + CLIENT_SECRET;

    private static final String SUITE_TOKEN = "suiteToken";

    private static final String CONNECTOR_ACTIVATED = "activated";

    private static final String MOL_URL = "molUrl";

    private static final String INSTANCE_ID = "instance.id";

    private static final String TENANT_ID = "tenant.id";

    private static final String DATASTORE_JDBC_URL = "datastore.jdbc.url";

    private static final String DATASTORE_JDBC_PASSWORD = "datastore.jdbc.password";

    private static final String SECURE_DATASTORE_JDBC_PASSWORD = ENCRYPTED_PREFIX + DATASTORE_JDBC_PASSWORD;

    private static final String DATASTORE_JDBC_USERNAME = "datastore.jdbc.userName";

    private static final String DATASTORE_EXTERNAL = "datastore.jdbc.external";

    private static final String TENANT_IN_PATH = "components.tenancy.tenantIdInRequestPath";

    /**
     * Read first by loadProperties and consulted by isServiceTenantInPath; save never writes it.
     */
    private final String runtimeConfigFileName = "runtime-config.properties";

    /**
     * Set by loadConnectorConfigState so StateService is queried once, until a forced reload.
     */
    private boolean isConnectorConfigStateLoaded = false;

    /**
     * Maps a plain key to its key on disk; only these two are encrypted when saved, although
     * loading decrypts any "secure." key.
     */
    private final Map<String, String> encryptedProperties = new ImmutableMap.Builder<String, String>()
            .put("datastore.jdbc.password", SECURE_DATASTORE_JDBC_PASSWORD).put("clientSecret", SECURE_CLIENT_SECRET)
            .build();

    /**
     * Relative file names are resolved against this directory.
     */
    private final String configDir = Const.confDirectory;

    /**
     * The only file that save rewrites.
     */
    private String systemConfigFileName = "system-config.properties";

    /**
     * Keys and values are trimmed before they go in; entries are overwritten but never removed, so
     * a key deleted from a file keeps its last value until restart.
     */
    private final Map<String, String> config = new HashMap<String, String>();

    @Autowired
    private ServletContext context;

    @Autowired
    private WorkspaceAuthenticationProvider workspaceAuthenticationProvider;

    @Autowired
    private TenantRequestUtils tenantRequestUtils;

    @Autowired
    private TenantUrlUtils tenantUrlUtils;

    @Autowired
    private StateService stateService;

    /**
     * Encrypts values in save and decrypts them in loadProperties; the setter above swaps it.
     */
    ConfigEncrypter configEncrypter = ConfigEncrypterImpl.getInstance();

    /**
     * Must used for testing only 
     * @param configEncrypter
     */
    @VisibleForTesting
    void setConfigEncrypter(final ConfigEncrypter configEncrypter) {
        this.configEncrypter = configEncrypter;
    }

    /**
     * Must used for testing only 
     * @param propFileName
     */
    @VisibleForTesting
    void setPropFileName(final String propFileName) {
        // An absolute name makes readPropertiesFromFile skip configDir, and in save Path.resolve
        // returns an absolute argument unchanged, so reads and writes both use this path.
        systemConfigFileName = Paths.get(propFileName).toAbsolutePath().toString();
    }

    public boolean isSnmpEnabled() {
        // Boolean.valueOf gives true only for "true" in any case, so a missing key or "yes" gives
        // false.
        return Boolean.valueOf(config.get(SNMP_ENABLED));
    }

    public String getSnmpBindAddress() {
        return config.get(SNMP_BIND_ADDRESS);
    }

    /**
     * Reads the JMX refresh time. Any parse failure is swallowed and value of zero
     * is returned.
     * @return 
     */
    public long getJmxRefreshTime() {
        try {
            // A missing key passes null to Long.valueOf, which throws NumberFormatException, so
            // both null and "abc" give 0.
            return Long.valueOf(config.get(JMX_REFRESH_TIME));
        } catch (NumberFormatException e) {
            // Eat it up - default to 0
        }

        return 0;
    }

    /**
     * Returns the datastore JDBC URL
     * 
     * @return
     */
    public String getDatastoreJdbcUrl() {
        return config.get(DATASTORE_JDBC_URL);
    }

    /**
     * Returns the datastore JDBC username
     * 
     * @return
     */
    public String getDatastoreJdbcUsername() {
        return config.get(DATASTORE_JDBC_USERNAME);
    }

    /**
     * Returns the decrypted datastore JDBC password
     * 
     * @return
     */
    public String getDatastoreJdbcPassword() {
        // Already plain text here: loadProperties decrypted it from
        // "secure.datastore.jdbc.password".
        return config.get(DATASTORE_JDBC_PASSWORD);
    }

    public boolean isDatastoreExternal() {
        return Boolean.valueOf(config.get(DATASTORE_EXTERNAL));
    }

    public String getApplianceFqdn() {
        return config.get(CONFIGURATOR_HOSTNAME);
    }

    public String getAppliancePort() {
        String port = config.get(CONFIGURATOR_PORT);
        // Blank covers null, empty and whitespace-only, so each of these falls back to "443".
        if (StringUtils.isBlank(port)) {
            port = "443";
        }
        return port;
    }

    public String getMolUrl() {
        return config.get(MOL_URL);
    }

    public String getWorkspaceUrl() {
        String port = getGatewayPort();
        return String.format("https://%s%s", getGatewayHostname(), "443".equals(port) ? "" : (":" + port));
    }

    public String getWorkspaceUrlForTenant(@Nonnull String tenantId) {
        Preconditions.checkArgument(tenantId != null);
        // Swaps the first label of the appliance name for the tenant id: "cfg.corp.local" with
        // tenant "acme" gives "acme.corp.local"; the gateway port must parse as an int.
        String url = tenantId + getApplianceFqdn().substring(getApplianceFqdn().indexOf('.'));
        return tenantUrlUtils.buildUrlForTenant(url, Integer.parseInt(getGatewayPort()), "SAAS", tenantId,
                null);
    }

    public String getGatewayHostname() {
        return config.get(GATEWAY_HOSTNAME);
    }

    public String getGatewayPort() {
        return config.get(GATEWAY_PORT);
    }

    public void setAdminPassword(String adminPassword) throws AdminPortalException {
        try {
            // The auth exception is wrapped so callers deal only with AdminPortalException.
            workspaceAuthenticationProvider.setPassword(adminPassword);
        } catch (AdminAuthException e) {
            throw new AdminPortalException("Failed to set admin password", e);
        }
    }

    /**
     * Checks if connector is activated. The connector state is loaded from the
     * backing store first if it has not been loaded yet.
     * @return
     */
    public boolean isConnectorActivated() {

        // The first call queries StateService; later calls reuse the cached flag until
        // reloadProperties forces a new query.
        loadConnectorConfigState(false);
        return Boolean.valueOf(config.get(CONNECTOR_ACTIVATED));
    }

    public String getClientId() {
        return config.get(CLIENT_ID);
    }

    public void setClientId(final String clientId) throws AdminPortalException {
        saveProperty(CLIENT_ID, clientId);
    }

    public String getClientSecret() {
        // Plain text in memory; on disk it lives encrypted under "secure.clientSecret".
        return config.get(CLIENT_SECRET);
    }

    public void setClientSecret(final String clientSecret) throws AdminPortalException {
        saveProperty(CLIENT_SECRET, clientSecret);
    }

    public String getSuiteToken() {
        return config.get(SUITE_TOKEN);
    }

    public void setSuiteToken(final String suiteToken) throws AdminPortalException {
        saveProperty(SUITE_TOKEN, suiteToken);
    }

    public String getTenantHostName() {
        return config.get(TENANT_HOST_NAME);
    }

    public void setTenantHostName(final String tenantHostName) throws AdminPortalException {
        saveProperty(TENANT_HOST_NAME, tenantHostName);
    }

    String getState() {
        return config.get(CONFIG_STATE);
    }

    public String getTomcatInstancePath() {
        // Goes two levels up from the webapp root, so a real path of "/opt/t/webapps/app" gives
        // "/opt/t".
        File appContextPath = new File(context.getRealPath("/"));
        return appContextPath.getParentFile().getParentFile().getAbsolutePath();
    }

    public String getInstanceId() {
        return config.get(INSTANCE_ID);
    }

    public boolean isConnectorOnlyDeployment() {
        File appContextPath = new File(context.getRealPath("/"));
        // Looks for a sibling directory named SAAS next to this webapp; a missing one, or a plain
        // file of that name, means connector-only.
        File saasWarPath = new File(appContextPath.getParentFile().getAbsolutePath() + "/SAAS");
        return !saasWarPath.exists() || !saasWarPath.isDirectory();
    }

    /**
     * Reads the loaded configuration for a flag that indicates if the application has 
     * been initialized for the first time. If the configuration has no such value, 
     * this method returns <code>null</code> thus indicating to the caller that the application 
     * has not been initialized yet.
     * 
     * @return <code>true</code> or <code>false</code> if the application has been initialized,
     *         <code>null</code> otherwise. 
     */
    public Boolean isApplicationInitialized() {
        String applicationInitialized = config.get(APPLICATION_INITIALIZED);
        // Blank maps to null so callers can tell "never set" apart from an explicit false.
        if (StringUtils.isBlank(applicationInitialized)) {
            return null;
        }
        return Boolean.valueOf(applicationInitialized);
    }

    /**
     * An invoker of this method indicates that the initialization procedure had been
     * executed and Admin Portal must no longer enter in this block.
     * 
     * <p>
     * See {@link #isApplicationInitialized()} for details on how the return value can
     * be interpreted.
     * </p>
     * @param initialized 
     * 
     * @see #isApplicationInitialized()  
     * @throws AdminPortalException 
     */
    public void setApplicationInitialized(boolean initialized) throws AdminPortalException {
        // Stored as "true" or "false", which isApplicationInitialized reads back after the reload.
        this.saveProperty(APPLICATION_INITIALIZED, String.valueOf(initialized));
    }

    public void setTenantId(final String orgName) throws AdminPortalException {
        this.saveProperty(TENANT_ID, orgName);
    }

    /**
     * Read the "components.tenancy.tenantIdInRequestPath" value.
     * Try in memory first, then fall back on the local file if the result
     * is not in memory.
     * @return true, false or null if the value cannot be found.
     */
    public Boolean isServiceTenantInPath() {
        String isServiceTenantInPath = config.get(TENANT_IN_PATH);
        // The file is consulted only when the key is absent from memory, and its value is not
        // cached, so each such call rereads the runtime file.
        if (isServiceTenantInPath == null) {
            Properties properties = readPropertiesFromFile(runtimeConfigFileName);
            if (properties != null) {
                isServiceTenantInPath = properties.getProperty(TENANT_IN_PATH);
            }
        }
        // Boolean.parseBoolean gives false for anything but "true" in any case.
        if (isServiceTenantInPath != null)
            return Boolean.parseBoolean(isServiceTenantInPath);
        return null;
    }

    public String getTenantId() throws AdminPortalException {
        return config.get(TENANT_ID);
    }

    public String getTenantId(HttpServletRequest request) {
        String tenantId = null;
        try {
            // The declared exception is never thrown by the getter's body; the catch only
            // satisfies its signature.
            tenantId = getTenantId();
        } catch (AdminPortalException e) {
            log.debug("Exception while getting tenantId : " + e.getMessage());
        }
        // Fallback order: configured tenant id, then the id from the request, then the id derived
        // from the request hostname.
        if (StringUtils.isBlank(tenantId)) {
            tenantId = tenantRequestUtils.getTenantId(request);
        }
        if (StringUtils.isBlank(tenantId)) {
            tenantId = tenantRequestUtils.getTenantIdFromHostname(tenantRequestUtils.getHostname(request));
        }
        return tenantId;
    }

    // Save property to the disk and in memory.
    private void saveProperty(final String property, final String value) throws AdminPortalException {
        // Always reloads both files after the write.
        saveProperty(property, value, true);
    }

    // Save property to the disk and in memory. Includes an option to not reload all the
    // properties. Useful for saving multiple properties.
    private void saveProperty(final String property,
            final String value,
            boolean reloadAfterSave) throws AdminPortalException {
        try {
            // Disk is written first, so if save throws, memory keeps the old value; the plain
            // value goes into memory even for keys stored encrypted.
            save(property, value, reloadAfterSave);
            // save in memory
            config.put(property.trim(), value.trim());
        } catch (IOException e) {
            log.error("Error saving property.", e);
            // The IOException is wrapped together with a message key for the caller.
            throw new AdminPortalException(e, "configurator.error.saveProperty", null);
        }
    }

    /**
     * Store a property value pair to the file system.
     * @param property
     * @param value
     * @param reloadAfterSave
     * @throws IOException
     */
    private void save(final String property,
            final String value,
            boolean reloadAfterSave) throws IOException {
        // Rebuilt from the system file rather than from memory, so values from the runtime file
        // are never copied into it and other keys on disk are kept.
        Properties properties = readPropertiesFromFile(systemConfigFileName);
        String propertyToSave = property;
        String valueToSave = value;

        // For example "clientSecret" is written as "secure.clientSecret" with an encrypted value;
        // the plain key itself is not written.
        if (encryptedProperties.containsKey(property)) {
            propertyToSave = encryptedProperties.get(property);
            valueToSave = configEncrypter.encrypt(value);
        }
        // A missing or unreadable system file makes this throw without writing, so setters cannot
        // create the file.
        if (properties != null) {
            properties.setProperty(propertyToSave, valueToSave);

            // Properties.store flushes the stream, so the reload inside the try already sees the
            // new content.
            try (FileOutputStream propFile = new FileOutputStream(Paths.get(configDir).resolve(systemConfigFileName).toFile())) {
                // Rewrites the whole file, so earlier comments and key order are lost and a date
                // comment line is added.
                properties.store(propFile, null);
                if (reloadAfterSave)
                    loadProperties(false);
            } catch (FileNotFoundException e) {
                log.error("Properties file not found");
                throw e;
            }
        } else {
            log.error("Failed to load system properties");
            throw new IOException("Failed to load system properties");
        }
    }

    void loadProperties() {
        // Loads both files without forcing a new connector state query.
        loadProperties(false);
    }

    /**
     * Load all properties from the file system
     * @param forceReload If 'true' will load connector state even if present in memory.
     */
    private void loadProperties(boolean forceReload) {
        // Order matters: on a shared key, the system file is read second and overrides the runtime
        // file.
        String[] fileNames = new String[] { runtimeConfigFileName, systemConfigFileName };
        for (String fileName : fileNames) {
            Properties properties = readPropertiesFromFile(fileName);
            if (properties != null) {
                for (String property : properties.stringPropertyNames()) {
                    if (isEncryptedProperty(property)) {
                        String unencryptedProperty = getUnencryptedEquivalent(property);
                        String unencryptedPropertyValue = configEncrypter.decrypt(properties.getProperty(property));
                        // A failed decryption yields null, which leaves any earlier value for that
                        // key in memory.
                        if (unencryptedPropertyValue != null) {
                            // Decryption success
                            config.put(unencryptedProperty.trim(), unencryptedPropertyValue.trim());
                        } else {
                            log.error("Failed to decrypt: " + property);
                        }
                    } else {
                        String propertyValue = properties.getProperty(property);
                        config.put(property.trim(), propertyValue.trim());
                    }
                }
            }
        }
        // Runs after the files are loaded so "activated" always comes from StateService,
        // overriding any file entry with that key.
        loadConnectorConfigState(forceReload);
    }

    private Properties readPropertiesFromFile(final String file) {
        log.trace("Loading properties ...");
        Properties properties = new Properties();
        try {
            File propFile;
            // An absolute path is used as given; anything else is resolved against configDir.
            Path filePath = Paths.get(file);
            if (filePath.isAbsolute()) {
                propFile = filePath.toFile();
            } else {
                propFile = new File(configDir, file);
            }
            try (InputStream propFileStream = new FileInputStream(propFile)) {
                // Reads as UTF-8, whereas Properties.load on a raw stream would assume ISO-8859-1.
                try (Reader reader = new InputStreamReader(propFileStream, StandardCharsets.UTF_8.name())) {
                    properties.load(reader);
                    log.info("Loaded property file - " + propFile.getAbsolutePath());
                    return properties;
                }
            }

        } catch (FileNotFoundException e) {
            // A missing file is logged at info and any other error at error; both return null.
            log.info("Unable to find properties file: {}", e.getMessage());
        } catch (Exception e) {
            log.error("Error loading properties from file.", e);
        }
        return null;
    }

    /**
     * Loads connector state from the backing store. If forceReload is set to 'true' will 
     * ignore any state in memory.
     * @param forceReload
     */
    private synchronized void loadConnectorConfigState(boolean forceReload) {

        // Synchronized so concurrent first calls query StateService only once; an IOException
        // counts as not activated, and the flag is still set, so it is not retried until forced.
        if (forceReload || !isConnectorConfigStateLoaded) {
            boolean connectorConfigured = false;
            try {
                // The cache is refreshed before asking anyTenants, so the answer reflects the
                // backing store.
                stateService.reloadCache();
                connectorConfigured = stateService.anyTenants();
            } catch (IOException e) {
                // Eat it up
            }
            config.put(CONNECTOR_ACTIVATED, String.valueOf(connectorConfigured));
            isConnectorConfigStateLoaded = true;
        }
    }

    public void reloadProperties() {
        // Forces the connector state to be queried again as well.
        loadProperties(true);
    }

    private boolean isEncryptedProperty(final String property) {
        // Matches the whole prefix with its dot, so "secure.x" is encrypted but "securex" is not.
        return StringUtils.isNotBlank(property) && StringUtils.startsWith(property, ENCRYPTED_PREFIX);
    }

    private String getUnencryptedEquivalent(final String property) {
        // Turns "secure.clientSecret" into "clientSecret".
        return StringUtils.substringAfter(property, ENCRYPTED_PREFIX);
    }

}
