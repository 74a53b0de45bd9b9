package com.vmware.horizon.connector.admin;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.vmware.horizon.CommonsConnectorConfig;
import com.vmware.horizon.common.tenant.utils.TenantUrlUtils;
import com.vmware.horizon.connector.model.MOL;
import com.vmware.horizon.connector.model.State;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.connector.model.resourcesync.IntegrationBaseConfig;
import com.vmware.horizon.connector.mvc.ConnectorOperationMode;
import com.vmware.horizon.connector.mvc.UIAlerts;
import com.vmware.horizon.encryption.EncryptionServiceException;
import com.vmware.horizon.encryption.StateServiceEncryption;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.ws.rs.core.UriBuilder;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Import;
import org.springframework.stereotype.Component;

/**
 * Service for accessing connector configuration.
 */
@Component
@Import(CommonsConnectorConfig.class)
public class StateService {
    private final static Logger logger = LoggerFactory.getLogger(StateService.class);
    
    /**
     * One cache entry per tenant and connector. An entry may hold a null state when setLoadError,
     * getServiceData or setServiceData create it first; getState treats such an entry as not yet
     * loaded. serviceData survives when the state is replaced.
     */
    static class StateCacheData {
        /**
         * Stored State
         */
        State state;

        /**
         * Did the state successfully load data from a file?
         */
        boolean loaded;

        /**
         * Error returned by the state if existed while loading state
         */
        String loadError;

        /**
         * Store service specific data.
         */
        final HashMap<String, Object> serviceData;

        StateCacheData(State state, boolean loaded, String loadError) {
            this.state = state;
            this.loaded = loaded;
            this.loadError = loadError;
            this.serviceData = new HashMap<>();
        }
    }

    // guards the state cache and the master tenant reference together.
    private final Object cacheLock = new Object();
    /**
     * Maps the TenantStateId to state and state data cache.
     */
    private final ConcurrentHashMap<TenantStateId, StateCacheData> stateCache = new ConcurrentHashMap<>();

    /**
     * Optional template state, cloned when a tenant has no state file yet.
     */
    @Autowired(required = false)
    @Qualifier("defaultState")
    private State defaultState;
    /**
     * point to the mapping key of the master tenant's state
     */
    private TenantStateId masterTenantStateId;

    @Autowired
    private StateServiceEncryption stateServiceEncryption;

    @Autowired
    private ConnectorOperationMode connectorOperationMode;

    /**
     * If the master has no cached state and no file, this returns a fresh State that is not
     * cached.
     */
    public State getMasterTenantState() {
        synchronized (cacheLock) {
            if (masterTenantStateId != null) {
                return getState(masterTenantStateId, false);
            }
        }

        return null;
    }

    public TenantStateId getMasterTenantStateId() {
        synchronized (cacheLock) {
            return masterTenantStateId;
        }
    }

    /**
     * Sets the master tenant's state id in the state service.
     * There should only be one master tenant at the time;
     * @param tenantStateId
     */
    public void setMasterTenantStateId(TenantStateId tenantStateId) {
        // Flags the new master on disk first, then unflags the previous one, all under one lock so
        // readers never see both changes half done.
        synchronized (cacheLock) {
            TenantStateId previousDefault = masterTenantStateId;
            masterTenantStateId = tenantStateId;

            // if there is a new master set it
            if (masterTenantStateId != null) {
                // load state and make sure its master-tenant flag is set and persisted
                State state = getState(masterTenantStateId, false, false);
                if (!state.isMasterTenant()) {
                    state.setMasterTenant(true);
                    try {
                        // Persisting with updateMasterTenantStateId false for the same reason as
                        // the load above.
                        writeStateFile(masterTenantStateId, state, false, false);
                    } catch (EncryptionServiceException | IOException e) {
                        logger.error("Failed to write file after enabling master tenant", e);
                    }
                }
            }

            // managing the old master -- but only if the master tenant state id's are different
            // so we don't immediately peel back the work we just did above
            if (previousDefault != null && masterTenantStateId != null
                        && !previousDefault.equals(masterTenantStateId)) {
                // if the old master was stored in the cache or on disk
                // we need to make sure it isn't marked as master.
                // if not then don't create a state file for it
                if ((stateCache.containsKey(previousDefault)
                        || openStateFile(previousDefault, false).exists())) {
                    State state = getState(previousDefault, false, false);
                    if (state.isMasterTenant()) {
                        state.setMasterTenant(false);
                        try {
                            writeStateFile(previousDefault, state, false, false);
                        } catch (EncryptionServiceException | IOException e) {
                            logger.error("Failed to write file after disabling master tenant", e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Get state for the specified tenant without forcing creation.
     * @param tenantStateId
     * @return cache state or create an empty state if not existing.
     */
    @Nonnull
    public State getState(@Nonnull TenantStateId tenantStateId) {
        Preconditions.checkArgument(tenantStateId != null);
        return getState(tenantStateId, false);
    }

    /**
     * Get cached state for the specified tenant. If state doesn't exist it will either be created or cached on recreation
     * of state based on the value of create argument.
     * @param tenantStateId
     * @param create - create state if it does not exist.
     * @return cache state or create an empty state if not existing.
     */
    @Nonnull
    public State getState(@Nonnull TenantStateId tenantStateId, boolean create) {
        Preconditions.checkArgument(tenantStateId != null);
        return getState(tenantStateId, create, true);
    }

    /**
     * Get cached state for the specified tenant. If state doesn't exist it will either be created or taken from the
     * master tenant based on the value of create argument. The master tenant's state is returned when no state file
     * exists, a masterTenantStateId is present and create argument is false.
     * @param tenantStateId
     * @param create - create state if it does not exist.
     * @param updateMasterTenantStateId - on initial creation should masterTenantStateId be set
     * @return cache state or create an empty state if not existing.
     */
    @Nonnull
    private State getState(@Nonnull TenantStateId tenantStateId, boolean create, boolean updateMasterTenantStateId) {
        Preconditions.checkArgument(tenantStateId != null);

        synchronized (cacheLock) {
            // A placeholder entry whose state is null counts as missing, so the file is still
            // read.
            if (!stateCache.containsKey(tenantStateId)
                    || stateCache.get(tenantStateId).state == null) {
                State dst = loadStateFromFile(tenantStateId);
                // Only when the caller did not ask for creation. The master's cached State
                // instance itself is returned, shared with the master tenant. Nothing is cached or
                // written for this tenant.
                if (dst == null && !create && masterTenantStateId != null) {
                    // fall back to the master tenant's state
                    logger.info("State for tenantStateId:" + tenantStateId +" not found." +
                            " Recreating it from master Tenant State");
                    return stateCache.containsKey(masterTenantStateId)
                            ? stateCache.get(masterTenantStateId).state : new State();
                }
                if (dst == null) {
                    // Each tenant gets its own clone of the template, so edits do not leak between
                    // tenants.
                    dst = defaultState == null ? new State() : defaultState.clone();
                }
                // if no file then save it to disk
                if (!openStateFile(tenantStateId, true).exists()) {
                    try {
                        // writeStateFile skips the write when the MOL url is null. The state is
                        // still cached below.
                        writeStateFile(tenantStateId, dst, true);
                    } catch (IOException | EncryptionServiceException e) {
                        logger.error("Error while creating state file.", e);
                    }
                }

                // With updateMasterTenantStateId set, the first tenant to enter an empty cache
                // becomes master.
                setToCache(tenantStateId, dst, updateMasterTenantStateId);
            }
            // Callers receive the cached instance, so their changes are visible to all later
            // readers.
            return stateCache.get(tenantStateId).state;
        }
    }

    /**
     * Builds the service API url from the tenant's MOL URL; outside connector-only
     * deployments the host is replaced by localhost.
     *
     * @param tenantStateId
     * @param paths
     * @throws MalformedURLException
     */
    public String getServiceApiUrl(TenantStateId tenantStateId, String ...paths) throws MalformedURLException {
        return getServiceApiUrl(this.getState(tenantStateId).getMol(), paths);
    }

    public String getServiceApiHost(TenantStateId tenantStateId) throws MalformedURLException {
        return getServiceApiUriBuilder(this.getState(tenantStateId).getMol())
                .build().getHost();
    }

    public String getServiceApiUrl(MOL mol, String ...paths) throws MalformedURLException {
        UriBuilder uriBuilder = getServiceApiUriBuilder(mol);
        if (!connectorOperationMode.isConnectorOnlyDeployment()) {
            uriBuilder.host("localhost");
        }

        return TenantUrlUtils.pathJoin(uriBuilder.build().toString(), paths);
    }

    private UriBuilder getServiceApiUriBuilder(MOL mol) throws MalformedURLException {
        // A blank MOL url is reported as MalformedURLException rather than building a relative
        // URI.
        if (StringUtils.isBlank(mol.getUrl())) {
            throw new MalformedURLException("invalid MOL url");
        }

        return UriBuilder.fromUri(mol.getUrl());
    }

    @Autowired
    private UIAlerts uiAlerts;
    public UIAlerts getUiAlerts() {
        return uiAlerts;
    }

    public int getEntitlementActivationPolicy(@Nonnull IntegrationBaseConfig config) {
        Preconditions.checkNotNull(config);
        return config.getActivationPolicy().getIntValue();
    }

    public static final String DEFAULT_FILENAME = "config-state.json";
    static final String STATE_DIR_ID = "states";

    public static final String DEPRECATED_STATE_FILE = "/usr/local/horizon/conf/" + DEFAULT_FILENAME;

    /**
     * Files are written indented. Fields in a file that State does not map are ignored instead of
     * failing the whole load.
     */
    private ObjectMapper objectMapper = new ObjectMapper()
            .configure(SerializationFeature.INDENT_OUTPUT, true)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    @Value("${instance.id:}")
    private String instanceId;

    @Value("${connector.state.directory:/usr/local/horizon/conf/}")
    private String stateDirectory;

    @Value("${connector.state.fileName:}")
    private String stateFileName;

    @Value("${connector.api.version:0}")
    private int connectorApiVersion;

    /**
     * Open a state file for the specified tenant.
     * @param tenantStateId
     * @param createDirectoryWhenMissing should the directory be created if non-existing
     */
    public File openStateFile(TenantStateId tenantStateId, boolean createDirectoryWhenMissing) {
        return openStateFile(tenantStateId, getStateFileName(), createDirectoryWhenMissing);
    }

    public File openStateFile(TenantStateId tenantStateId, String fileName, boolean createDirectoryWhenMissing) {
        return openStateFile(tenantStateId, getStateDirectory(), fileName, createDirectoryWhenMissing);
    }

    /**
     * Layout is baseDir/states/<tenant>/<connector>/<fileName>. For example,
     * "/usr/local/horizon/conf/", tenant t1 and connector c1 give
     * /usr/local/horizon/conf/states/t1/c1/config-state.json. An absolute fileName bypasses this
     * and is the same file for every tenant. Path joining skips empty segments, so a null id
     * yields baseDir/states/<fileName>.
     */
    public File openStateFile(TenantStateId tenantStateId, String baseDir, String fileName, boolean createDirectoryWhenMissing) {
        Path path = Paths.get(StringUtils.trimToEmpty(fileName));
        if (!path.isAbsolute()) {
            // if file name doesn't specify an absolute path then generate
            // one based the tenant's mapping key
            path = Paths.get(
                    StringUtils.trimToEmpty(baseDir),
                    STATE_DIR_ID,
                    StringUtils.trimToEmpty(tenantStateId != null ? tenantStateId.getTenant() : ""),
                    StringUtils.trimToEmpty(tenantStateId != null ? tenantStateId.getConnector() : ""));

            if (createDirectoryWhenMissing) {
                // ensure directory exists for state file
                if (path.toFile().mkdirs()) {
                    // The exception is never thrown; it only puts the caller's stack trace into
                    // the log.
                    logger.info("Creating config directory " + path.toString(),
                            new Exception("Dummy exception to get the stacktrace for debugging purposes"));
                }
            }
            path = Paths.get(path.toString(), StringUtils.trimToEmpty(fileName));
        }

        return path.toFile();
    }

    /**
     * Removes the tenant state from cache & directory.
     * Also removes the directory if it's the last connector mapped to that specific tenant.
     *
     * @param tenantStateId
     * @throws IOException
     */
    public void removeState(@Nonnull TenantStateId tenantStateId) throws IOException {
        Preconditions.checkArgument(tenantStateId != null);
        synchronized (cacheLock) {
            File stateFile = openStateFile(tenantStateId, false);
            File stateDirectory = stateFile.getParentFile();

            File tenantDirectory = stateDirectory.getParentFile();

            // The whole connector directory is deleted, not just the state file.
            FileUtils.deleteDirectory(stateDirectory);
            File[] states = tenantDirectory.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    return file.isDirectory();
                }
            });
            // The tenant directory goes once no connector subdirectories remain, even if plain
            // files are still in it. A null listing is treated the same way.
            if (states == null || states.length == 0) {
                FileUtils.deleteDirectory(tenantDirectory);
            }

            // The cache is cleared last. If this was the master, the master id becomes null and no
            // successor is chosen.
            clearCache(tenantStateId);
        }
    }

    protected State loadStateFromFile(@Nonnull TenantStateId tenantStateId) {
        Preconditions.checkArgument(tenantStateId != null);
        File stateFile = openStateFile(tenantStateId, false);
        logger.info("Reading config for " + tenantStateId);
        return loadStateFromFile(stateFile);
    }

    @Nullable
    public State loadStateFromFile(@Nonnull File stateFile) {
        State dst = null;
        if(stateFile != null ){
            if (stateFile.exists()) {

                logger.info("Reading config from file " + stateFile.getAbsolutePath());
                try {
                    // Any read or decrypt failure is logged and yields null, which callers treat
                    // like a missing file.
                    dst =  objectMapper.readValue(stateFile, State.class);
                    dst.setLoadedFromFile(stateFile.getAbsolutePath());

                    // Decrypt the values read from the conf file if the state.version != null
                    if (dst.getVersion() != null) {
                        dst = stateServiceEncryption.getDecryptedCopy(dst);
                    }
                } catch (IOException e) {
                    logger.error("Failed to load json for state : " + stateFile.getAbsolutePath(), e);
                } catch (EncryptionServiceException e){
                    logger.error("Failed to decrypt json for state : " + stateFile.getAbsolutePath(), e);
                }
            } else {
                logger.debug("State file does not exist at " + stateFile.getAbsolutePath());
            }
        } else{
            logger.error("Error accessing state file: State file is null.");
        }
        return  dst;
    }

    /**
     * Write the state for the specific tenant to disk.
     * @param tenantStateId
     * @param state
     * @param createIfMissing
     * @param updateMasterTenantStateId
     * @throws IOException
     * @throws EncryptionServiceException
     */
    private void writeStateFile(@Nonnull TenantStateId tenantStateId, @Nonnull State state,
                                boolean createIfMissing, boolean updateMasterTenantStateId)
            throws IOException, EncryptionServiceException {
        Preconditions.checkArgument(tenantStateId != null);
        Preconditions.checkArgument(state != null);

        // getMol() must not be null. A null url means nothing is cached or written; the warning
        // appears only when a file would have been kept as is.
        if (state.getMol().getUrl() != null) {
            synchronized (cacheLock) {
                setToCache(tenantStateId, state, updateMasterTenantStateId);
                File file = getStatePath(tenantStateId, state, createIfMissing);
                logger.info("Saving config for " + tenantStateId + " to file " + file.getAbsolutePath());
                // The cached state is the one passed in; only the copy from stateServiceEncryption
                // goes to disk.
                objectMapper.writeValue(file, stateServiceEncryption.getEncryptedCopy(state));
                logger.info("Saving state config to disk DONE.");
            }
        } else {
            // never overwrite an existing file with an empty MOL url
            if (openStateFile(tenantStateId, false).exists()) {
                // The exception only records the caller's stack trace.
                logger.warn("Not overwriting state config file with empty MOL url", new Exception());
            }
        }
    }

    public void writeStateFile(@Nonnull TenantStateId tenantStateId, @Nonnull State state,
                               boolean createIfMissing) throws IOException, EncryptionServiceException {
        Preconditions.checkArgument(tenantStateId != null);
        Preconditions.checkArgument(state != null);

        writeStateFile(tenantStateId, state, createIfMissing, true);
    }

    protected File getStatePath(@Nonnull TenantStateId tenantStateId, @Nonnull State state,
                                boolean createIfMissing) throws IOException {
        Preconditions.checkArgument(tenantStateId != null);
        Preconditions.checkArgument(state != null);
        TenantStateId stateId;
        synchronized (cacheLock) {
            // Mutates the caller's state so the saved file carries a version and is decrypted on
            // the next load.
            if (state.getVersion() == null) {
                state.setVersion(State.CURRENT_VERSION);
            }

            stateId = tenantStateId;

            // An unknown tenant with a master present and no creation requested is stored under
            // the master's id and file. writeStateFile caches the id before calling here, so it
            // does not take this path.
            if (!stateCache.containsKey(tenantStateId) && masterTenantStateId != null && !createIfMissing) {
                // unknown tenant while a master exists: store it as the master tenant's state
                stateId = masterTenantStateId;
                stateCache.get(stateId).state = state;
                stateCache.get(stateId).loadError = null;
                stateCache.get(stateId).loaded = true;
            } else {
                // The state's own id is set to match the key it is cached and saved under.
                state.setTenantStateId(tenantStateId);
                if (stateCache.containsKey(tenantStateId)) {
                    stateCache.get(tenantStateId).state = state;
                    stateCache.get(tenantStateId).loaded = true;
                    stateCache.get(tenantStateId).loadError = null;
                } else {
                    stateCache.put(tenantStateId, new StateCacheData(state, true, null));
                }
            }

            // The directory is created so the following write can open the file.
            return openStateFile(stateId, true);
        }
    }

    public boolean anyTenants() {
        return !getAllLoadedTenants().isEmpty();
    }

    public boolean anyEnabledTenants() {
        return !getLoadedTenants().isEmpty();
    }

    public Set<TenantStateId> getAllLoadedTenants() {
        return getLoadedTenants(true);
    }

    public Set<TenantStateId> getLoadedTenants() {
        return getLoadedTenants(false);
    }

    private Set<TenantStateId> getLoadedTenants(boolean includeDisabled) {
        Set<TenantStateId> tenantStateIds = new HashSet<>();

        synchronized (cacheLock) {
            for (Map.Entry<TenantStateId, StateCacheData> pair : stateCache.entrySet()) {
                State state = pair.getValue().state;
                // The condition reads includeDisabled || (state != null && state.isEnabled()).
                // Placeholder entries with a null state count only when disabled ones are
                // included.
                if (includeDisabled || state != null && state.isEnabled()) {
                    tenantStateIds.add(pair.getKey());
                }
            }
        }

        return tenantStateIds;
    }

    public Set<TenantStateId> getLoadedConnectors(String tenantMappingKey) {
        Set<TenantStateId> tenantStateIds = new HashSet<>();

        synchronized (cacheLock) {
            // Only enabled connectors of the tenant are returned.
            for (TenantStateId tenantStateId : getLoadedTenants()) {
                if (StringUtils.equals(tenantMappingKey, tenantStateId.getTenant())) {
                    tenantStateIds.add(tenantStateId);
                }
            }
        }

        return tenantStateIds;
    }

    /**
     * Loads all the states from state directory to cache.
     * @return the set of enabled connector ids added into the cache.
     * @throws IOException
     */
    public Set<TenantStateId> reloadCache() throws IOException {
        synchronized (cacheLock) {
            // This also drops the master id, so master selection starts over.
            clearCache();
            // add newly loaded states to stateCache
            Path stateRootDir = getStateRootDir();

            File stateRootDirFile = stateRootDir.toFile();

            // ensure the state directory exists, otherwise walking the tree fails
            if (! stateRootDirFile.exists()) {
                // Files.walkFileTree fails on a missing start directory.
                stateRootDirFile.mkdirs();
            }

            Files.walkFileTree(stateRootDir, new SimpleFileVisitor<Path>() {
                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                    if (file.getFileName().toString().equals(getStateFileName())) {
                        Path relativePath = getStateRootDir().relativize(file);
                        // Only files at <tenant>/<connector>/<fileName> below the root are taken;
                        // files at any other depth are ignored.
                        if (relativePath.getNameCount() == 3) {
                            String tenantMappingKey = relativePath.getName(0).toString();
                            String connectorName = relativePath.getName(1).toString();

                            TenantStateId tenantStateId = new TenantStateId(tenantMappingKey, connectorName);

                            // create the state in the cache
                            State tenantState = getState(tenantStateId, true);
                            // if the state represents the master tenant then update the master ref
                            if (tenantState.isMasterTenant()) {
                                setMasterTenantStateId(tenantStateId);
                            }
                        }
                    }

                    return FileVisitResult.CONTINUE;
                }
            });

            // ConcurrentHashMap iteration order is not defined, so "first" here is arbitrary.
            if (masterTenantStateId == null) {
                // if no master tenant found, pick the first state found
                for (StateCacheData stateData : stateCache.values()) {
                    if (stateData.state != null) {
                        setMasterTenantStateId(stateData.state.getTenantStateId());
                        break;
                    }
                }
            }

            // Only enabled tenants are returned, although disabled ones stay cached.
            return getLoadedTenants(false);
        }
    }

    /**
     * Reset the in-memory state for the specified tenant.
     * @param tenantStateId
     */
    public void clearCache(@Nonnull TenantStateId tenantStateId) {
        Preconditions.checkArgument(tenantStateId != null);
        synchronized (cacheLock) {
            stateCache.remove(tenantStateId);
            // No other tenant is promoted; the next first-cached tenant is, via setToCache.
            if (tenantStateId.equals(masterTenantStateId)) {
                setMasterTenantStateId(null);
            }
        }
    }

    /**
     * Sets the tenant's state in the local cache.
     * 
     * @param tenantStateId
     * @param state
     * @param updateMasterTenantStateId Should the master tenant information be updated when creating first one.
     */
    private void setToCache(@Nonnull TenantStateId tenantStateId, @Nonnull State state,
                            boolean updateMasterTenantStateId) {
        Preconditions.checkArgument(tenantStateId != null);
        Preconditions.checkArgument(state != null);
        synchronized (cacheLock) {
            state.setTenantStateId(tenantStateId);
            StateCacheData data = stateCache.get(tenantStateId);
            if (data != null) {
                data.state = state;
                data.loaded = true;
                data.loadError = null;
            } else {
                stateCache.put(tenantStateId, new StateCacheData(state, true, null));

                // The master is set automatically only when the cache has just gone from empty to
                // one entry. Placeholder entries count toward the size, so an earlier
                // setServiceData or setLoadError call prevents it.
                if (updateMasterTenantStateId && stateCache.size() == 1
                        && !tenantStateId.equals(masterTenantStateId)) {
                    setMasterTenantStateId(tenantStateId);
                }
            }
        }
    }

    /**
     * Reset the in-memory state cache for all tenants.
     * USE WITH CAUTION.
     */
    public void clearCache() {
        synchronized (cacheLock) {
            stateCache.clear();
            setMasterTenantStateId(null);
        }
    }

    public boolean isLoaded(@Nonnull TenantStateId tenantStateId) {
        Preconditions.checkArgument(tenantStateId != null);
        synchronized (cacheLock) {
            if (stateCache.containsKey(tenantStateId)) {
                return stateCache.get(tenantStateId).loaded;
            } else if (masterTenantStateId != null && stateCache.containsKey(masterTenantStateId)) {
                return stateCache.get(masterTenantStateId).loaded;
            }
        }
        return false;
    }

    public void setLoaded(@Nonnull TenantStateId tenantStateId, boolean loaded) {
        Preconditions.checkArgument(tenantStateId != null);
        synchronized (cacheLock) {
            StateCacheData data = stateCache.get(tenantStateId);
            // Unknown tenants are ignored here, whereas setLoadError creates a placeholder entry.
            if (data != null) {
                data.loaded = loaded;
                if (loaded) {
                    data.loadError = null;
                }
            }
        }
    }

    public String getLoadError(@Nonnull TenantStateId tenantStateId) {
        Preconditions.checkArgument(tenantStateId != null);
        synchronized (cacheLock) {
            StateCacheData data = stateCache.get(tenantStateId);
            if (data != null) {
                return data.loadError;
            }
        }
        return null;
    }

    public void setLoadError(@Nonnull TenantStateId tenantStateId, String loadError) {
        Preconditions.checkArgument(tenantStateId != null);
        synchronized (cacheLock) {
            StateCacheData data = stateCache.get(tenantStateId);
            if (data != null) {
                data.loadError = loadError;
            } else {
                // A placeholder with a null state; getState still loads the file later.
                stateCache.put(tenantStateId, new StateCacheData(null, false, loadError));
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getServiceData(@Nonnull TenantStateId tenantStateId, String key) {
        Preconditions.checkArgument(tenantStateId != null);
        return getServiceData(tenantStateId, key, null);
    }

    @SuppressWarnings("unchecked")
    public <T> T getServiceData(@Nonnull TenantStateId tenantStateId, String key, T defaultIfNotExist) {
        Preconditions.checkArgument(tenantStateId != null);
        synchronized (cacheLock) {
            StateCacheData data = stateCache.get(tenantStateId);
            if (data == null) {
                //create a new data
                data = new StateCacheData(null, false, null);
                // Even a read creates a cache entry, which then shows up in getAllLoadedTenants.
                stateCache.put(tenantStateId, data);
            }

            // A null default is never stored. A stored default is returned on later calls
            // regardless of the default passed. The unchecked cast fails only at the caller's
            // assignment if types differ.
            if (defaultIfNotExist != null && !data.serviceData.containsKey(key)) {
                data.serviceData.put(key, defaultIfNotExist);
            }
            return (T) data.serviceData.get(key);
        }
    }

    public void setServiceData(@Nonnull TenantStateId tenantStateId, String key, Object val) {
        Preconditions.checkArgument(tenantStateId != null);
        synchronized (cacheLock) {
            StateCacheData data = stateCache.get(tenantStateId);
            if (data == null) {
                //create a new data
                data = new StateCacheData(null, false, null);
                stateCache.put(tenantStateId, data);
            }

            data.serviceData.put(key, val);
        }
    }

    public String getStateDirectory() {
        return stateDirectory;
    }

    public void setStateDirectory(@Nonnull String stateDirectory) {
        Preconditions.checkArgument(StringUtils.isNotBlank(stateDirectory));
        // Directories are created before the lock and even when the value is unchanged.
        new File(stateDirectory).mkdirs();
        synchronized (cacheLock) {
            // A changed directory drops all cached states and the master id; the next reads come
            // from the new location.
            if (!StringUtils.equals(this.stateDirectory, stateDirectory)) {
                this.stateDirectory = stateDirectory;
                clearCache();
            }
        }
    }

    public String getStateFileName() {
        // An empty property value falls back to config-state.json.
        if (StringUtils.isEmpty(stateFileName)) return DEFAULT_FILENAME;
        return stateFileName;
    }

    public void setStateFileName(@Nonnull String stateFileName) {
        Preconditions.checkArgument(StringUtils.isNotBlank(stateFileName));
        synchronized (cacheLock) {
            // An absolute name always clears the cache, even when it is unchanged, since every
            // tenant then maps to that one file.
            if (Paths.get(stateFileName).isAbsolute() || !StringUtils.equals(this.stateFileName, stateFileName)) {
                clearCache();
            }
            this.stateFileName = stateFileName;
        }
    }

    /**
     * Is the passed in tenant state id the master tenant state id.
     * @param tenantStateId
     * @return true if the passed in tenant state id matches the master tenant else false
     */
    public boolean isMasterTenant(TenantStateId tenantStateId) {
        synchronized (cacheLock) {
            return tenantStateId != null && this.masterTenantStateId != null
                    && this.masterTenantStateId.equals(tenantStateId);
        }
    }

    /**
     * Is the tenantStateId's tenant as the masters tenant? If true that doesn't mean it's actually the master tenant.
     * @param tenantStateId
     * @return true if the tenant mapping key matches the master tenant else false.
     */
    public boolean isMasterTenantExcludingConnector(TenantStateId tenantStateId) {
        synchronized (cacheLock) {
            return tenantStateId != null && this.masterTenantStateId != null
                    && StringUtils.equals(masterTenantStateId.getTenant(), tenantStateId.getTenant());
        }
    }

    public String getInstanceId() {
        return instanceId;
    }

    Path getStateRootDir() {
        return Paths.get(StringUtils.trimToEmpty(getStateDirectory()), STATE_DIR_ID);
    }

    @VisibleForTesting
    public void setObjectMapper(@Nonnull ObjectMapper objectMapper) {
        Preconditions.checkArgument(objectMapper != null);
        this.objectMapper = objectMapper;
    }

    /**
     * Returns true if master tenant is joined to domain.
     * For example, if the master tenant has 3 connectors: AD, Radius and Local and AD & Radius are
     * configured / enabled. If AD is joined to domain, then this will return true. If AD is not configured,
     * but Radius is and it is domain joined, then this will return true. If neither of them are domain joined
     * then this will return false.
     *
     * @return whether or not master tenant is domain joined
     */
    public boolean isMasterTenantDomainJoined() {
        // A master tenant must be set before calling; only enabled connectors of its tenant are
        // checked.
        Set<TenantStateId> connectors = getLoadedConnectors(getMasterTenantStateId().getTenant());
        for (TenantStateId con : connectors) {
            State state = getState(con);
            if (state.getDomainJoin().isJoinedDomain()) {
                return true;
            }
        }
        return false;
    }

    public int getConnectorApiVersion() {
        return connectorApiVersion;
    }

    public void setConnectorApiVersion(int connectorApiVersion) {
        this.connectorApiVersion = connectorApiVersion;
    }
}
