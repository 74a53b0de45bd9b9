/*
 * Gathers a tenant's connector configuration into one Spring bean: the MOL connection, IdP,
 * directory, domain join, sync and resource configs, attribute mappings, IdP adapter maps and a
 * set of flags. Most sub-configurations are created eagerly; branding, password recovery, tenant
 * id and SNMP bind address start null. Both constructors fill the attribute mappings from the
 * Const defaults, and the getter refills them whenever the list is null or empty. The adapter maps
 * are edited in place through add and remove helpers, and four flags take defaults from Spring
 * properties.
 */
package com.vmware.horizon.connector.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.adapter.model.InstalledAdapter;
import com.vmware.horizon.common.tenant.utils.TenantUrlUtils;
import com.vmware.horizon.connector.appv.AppVConfig;
import com.vmware.horizon.connector.model.resourcesync.desktone.DesktoneConfig;
import com.vmware.horizon.connector.model.resourcesync.thinapp.AppsConfig;
import com.vmware.horizon.connector.model.resourcesync.view.ViewCPAConfig;
import com.vmware.horizon.connector.model.resourcesync.view.ViewConfig;
import com.vmware.horizon.connector.model.resourcesync.xenapp.XenAppConfig;
import com.vmware.horizon.connector.mvc.Const;
import com.vmware.horizon.connector.mvc.PageStatus;
import com.vmware.horizon.restapi.manager.media.branding.Branding;
import com.vmware.horizon.restapi.manager.media.passwordrecovery.PasswordRecovery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Model for the entire state of the connector, including its persisted
 * configuration and its internal state.
 */
@Component
@JsonIgnoreProperties(ignoreUnknown = true)
public class State extends ConfigBean {

    /** The current state version supported by this Connector release. */
    public static final Integer CURRENT_VERSION = 15;

    /**
     * Fixed serialization id. Changing it makes State objects serialized with the old id fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1177670046133171773L;

    /**
     * Starts null rather than CURRENT_VERSION, so a State built with new carries no version until
     * setVersion is called.
     */
    private Integer version = null;
    /**
     * Eager instances mean the getters return non-null on a new State, though every setter accepts
     * null and later getters would then return it.
     */
    private MOL mol = new MOL();
    private DomainJoin domainJoin = new DomainJoin();
    private Directory directory = new Directory();
    private List<SimpleAttributeMapping> attributeMappings = new ArrayList<>();
    private IdP idp = new IdP();
    private SyncConfig syncConfig = new SyncConfig();
    private PhotoSyncConfig photoSyncConfig = new PhotoSyncConfig();
    private AppsConfig appsConfig = new AppsConfig();
    private AppVConfig appvConfig = new AppVConfig();
    private ViewConfig viewConfig = new ViewConfig();
    private ViewCPAConfig viewCPAConfig = new ViewCPAConfig();
    private boolean hasSynched = false;
    private boolean isConfiguredAttributes;
    /**
     * The first PageStatus constant in declaration order, so reordering that enum changes where a
     * new State starts.
     */
    private PageStatus furthestVisitedPage = PageStatus.values()[0];
    private XenAppConfig xenAppConfig = new XenAppConfig();
    /**
     * Keyed by adapter name; each value is that adapter's own setting map.
     */
    private Map<String, Map<String, String>> idpAdapterConfig = new HashMap<>();
    private Map<String, List<String>>idpAdapterSensitiveAttributeNames = new HashMap<>();
    /**
     * Maps an auth method to the name of the adapter that serves it.
     */
    private Map<String, String> authMethodIdpAdapterMap = new HashMap<>();
    private Map<String, InstalledAdapter> installedIdpAdapters = new HashMap<>();
    private long jmxRefreshTime = 0L;
    private boolean enableSnmp = false;
    private String snmpBindAddress = null;
    private Branding brandingConfig = null;
    /**
     * Starts empty; State only stores it through its getter and setter.
     */
    private Map<String, Integer> connectorReAuthTrials = new HashMap<>();
    private DesktoneConfig desktoneConfig = new DesktoneConfig();
    private TenantStateId tenantStateId;
    private PasswordRecovery passwordRecovery;
    private boolean masterTenant;
    private boolean enabled = true;

    /**
     * Kept out of JSON, so it is only set in memory through setLoadedFromFile.
     */
    @JsonIgnore
    private String loadedFromFile;

	/**
	 * Spring injects the property when State is built as a bean, defaulting to true when the
	 * property is absent. The field initializer gives the same true to instances created with new.
	 */
	@Value("${state.isServiceOnPremise:true}")
    private boolean isServiceOnPremise = true;

    @Value("${state.isWSAdminEnabled:true}")
    private boolean isWSAdminEnabled = true;

    /**
     * Boxed Boolean, so setAuthenticationMode(null) makes isAuthenticationMode return null, and
     * unboxing that into a boolean throws NullPointerException.
     */
    @Value("${state.authenticationMode:true}")
    private Boolean authenticationMode = true;

    @Value("${state.synchronizationMode:true}")
    private Boolean synchronizationMode = true;

    /**
     * Installs a fresh list of default mappings so a new State never starts with an empty mapping
     * list.
     */
    public State() {
        setAttributeMappings(getDefaultMappings());
    }

    /**
     * Runs the no-argument constructor first so the default mappings exist before the id is
     * stored.
     */
    public State(TenantStateId stateId) {
        this();
        this.tenantStateId = stateId;
    }

    public DesktoneConfig getDesktoneConfig() {
        return desktoneConfig;
    }

    public void setDesktoneConfig(DesktoneConfig desktoneConfig) {
        this.desktoneConfig = desktoneConfig;
    }

    /**
     * Builds a new list on every call, so callers may change it without touching another State.
     * The first loop adds one mapping per DefaultAttributeNamesInService constant, in declaration
     * order, with the directory name looked up by the constant's name. That name is null when the
     * default map has no entry for it. The extended map is read the other way round: the key
     * becomes the directory name and the value the horizon name. In both loops the required flag
     * is decided by Const.isRequiredAttribute on the horizon name.
     */
    public static List<SimpleAttributeMapping> getDefaultMappings() {
        List<SimpleAttributeMapping> mappings = new ArrayList<>();
        Map<String,String> defaultMap = Const.getDefaultHorizonToAdAttributeMapping();
        for (Const.DefaultAttributeNamesInService horizonName : Const.DefaultAttributeNamesInService.values()) {
            String directoryName = defaultMap.get(horizonName.name());
            mappings.add(new SimpleAttributeMapping(directoryName, horizonName.name(), Const.isRequiredAttribute(horizonName.name())));
        }

        Map<String,String> defaultExtendedMap = Const.getDefaultExtendedHorizonToAdAttributeMapping();
        for (Map.Entry<String, String> entry : defaultExtendedMap.entrySet()) {
            mappings.add(new SimpleAttributeMapping(entry.getKey(), entry.getValue(), Const.isRequiredAttribute(entry.getValue())));
        }
        return mappings;
    }

    public Integer getVersion() {
        return this.version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public MOL getMol() {
        return mol;
    }

    public void setMol(MOL mol) {
        this.mol = mol;
    }

    public DomainJoin getDomainJoin() {
        return this.domainJoin;
    }

    public void setDomainJoin(DomainJoin domainJoin) {
        this.domainJoin = domainJoin;
    }

    public Directory getDirectory() {
        return this.directory;
    }

    public void setDirectory(Directory directory) {
        this.directory = directory;
    }

    /**
     * Replaces a null or empty list with the defaults and stores them. setAttributeMappings with
     * an empty list therefore resets to the defaults on the next read, and this getter never
     * returns an empty list.
     */
    public List<SimpleAttributeMapping> getAttributeMappings() {
        if (this.attributeMappings == null || this.attributeMappings.size() == 0) {
            this.attributeMappings = getDefaultMappings();
        }
        return this.attributeMappings;
    }

    public void setAttributeMappings(List<SimpleAttributeMapping> attributeMappings) {
        this.attributeMappings = attributeMappings;
    }

    public IdP getIdp() {
        return this.idp;
    }

    public void setIdp(IdP idp) {
        this.idp = idp;
    }

    public SyncConfig getSyncConfig() {
        return this.syncConfig;
    }

    public void setSyncConfig(SyncConfig syncConfig) {
        this.syncConfig = syncConfig;
    }

    public PhotoSyncConfig getPhotoSyncConfig() {
        return this.photoSyncConfig;
    }

    public void setPhotoSyncConfig(PhotoSyncConfig photoSyncConfig) {
        this.photoSyncConfig = photoSyncConfig;
    }

    public AppsConfig getAppsConfig() {
        return this.appsConfig;
    }

    public void setAppsConfig(AppsConfig appsConfig) {
        this.appsConfig = appsConfig;
    }

    public AppVConfig getAppVConfig() {
        return this.appvConfig;
    }

    public void setAppVConfig(AppVConfig appvConfig) {
        this.appvConfig = appvConfig;
    }

    public ViewConfig getViewConfig() {
        return this.viewConfig;
    }

    public void setViewConfig(ViewConfig viewConfig) {
        this.viewConfig = viewConfig;
    }

    public ViewCPAConfig getViewCPAConfig() {
        return this.viewCPAConfig;
    }

    public void setViewCPAConfig(ViewCPAConfig viewCPAConfig) {
        this.viewCPAConfig = viewCPAConfig;
    }

    public boolean getHasSynched() {
        return this.hasSynched;
    }

    public void setHasSynched(boolean hasSynched) {
        this.hasSynched = hasSynched;
    }

    public boolean isConfiguredAttributes() {
        return isConfiguredAttributes;
    }

    public void setConfiguredAttributes(boolean configuredAttributes) {
        isConfiguredAttributes = configuredAttributes;
    }

    public PageStatus getFurthestVisitedPage() {
        return furthestVisitedPage;
    }

    public void setFurthestVisitedPage(PageStatus furthestVisitedPage) {
        this.furthestVisitedPage = furthestVisitedPage;
    }

    @Nonnull
    public XenAppConfig getXenAppConfig() {
        return this.xenAppConfig;
    }

    public void setXenAppConfig(@Nonnull XenAppConfig xenAppConfig) {
        this.xenAppConfig = xenAppConfig;
    }

    public Map<String, Map<String, String>> getIdpAdapterConfig() {
        return this.idpAdapterConfig;
    }

    public void setIdpAdapterConfig(Map<String, Map<String, String>> config) {
        this.idpAdapterConfig = config;
    }

    /**
     * Creates and stores an empty map for an adapter that has none yet, then returns the stored
     * map itself. Writes to the result therefore change this State; for example, a put on the map
     * returned for a new adapter is seen by later calls.
     */
    public Map<String, String> getIdpAdapterConfigForAdapter(String adapter) {
        if (!this.idpAdapterConfig.containsKey(adapter)) {
            this.idpAdapterConfig.put(adapter, new HashMap<>());
        }
        return this.idpAdapterConfig.get(adapter);
    }

    public Map<String, List<String>> getIdpAdapterSensitiveAttributeNames() {
        return idpAdapterSensitiveAttributeNames;
    }

    public void setIdpAdapterSensitiveAttributeNames(Map<String, List<String>> idpAdapterSensitiveAttributeNames) {
        this.idpAdapterSensitiveAttributeNames = idpAdapterSensitiveAttributeNames;
    }

    public Map<String, String> getAuthMethodIdpAdapterMap() {
        return this.authMethodIdpAdapterMap;
    }

    public void setAuthMethodIdpAdapterMap(Map<String, String> authMethodIdpAdapterMap) {
        this.authMethodIdpAdapterMap = authMethodIdpAdapterMap;
    }

    /**
     * Returns null when no adapter is registered for the auth method.
     */
    public String getIdpAdapterForAuthMethod(String authMethod) {
        return this.authMethodIdpAdapterMap.get(authMethod);
    }

    public Map<String, InstalledAdapter> getInstalledIdpAdapters() {
        return installedIdpAdapters;
    }

    public void setInstalledIdpAdapters(Map<String, InstalledAdapter> installedIdpAdapters) {
        this.installedIdpAdapters = installedIdpAdapters;
    }

    /**
     * Does nothing when the name is absent, and leaves that adapter's config and auth-method
     * entries in their own maps.
     */
    public void removeInstalledIdpAdapter(String adapterName) {
        this.installedIdpAdapters.remove(adapterName);
    }

    public long getJmxRefreshTime() {
        return jmxRefreshTime;
    }

    public void setJmxRefreshTime(long jmxRefreshTime) {
        this.jmxRefreshTime = jmxRefreshTime;
    }

    public boolean isEnableSnmp() {
        return enableSnmp;
    }

    public void setEnableSnmp(boolean enableSnmp) {
        this.enableSnmp = enableSnmp;
    }

    public String getSnmpBindAddress() {
        return snmpBindAddress;
    }

    public void setSnmpBindAddress(String snmpBindAddress) {
        this.snmpBindAddress = snmpBindAddress;
    }

    public Branding getBrandingConfig() {
        return brandingConfig;
    }

    public void setBrandingConfig(Branding brandingConfig) {
        this.brandingConfig = brandingConfig;
    }

    public Map<String, Integer> getConnectorReAuthTrials() {
        return connectorReAuthTrials;
    }

    public void setConnectorReAuthTrials(Map<String, Integer> connectorReAuthTrials) {
        this.connectorReAuthTrials = connectorReAuthTrials;
    }

    /**
     * Replaces any earlier map for the same adapter and stores the caller's map itself, so later
     * changes the caller makes to it show up here.
     */
    public void addOrUpdateIdpAdapterConfig(String adaptor, Map<String, String> config) {
        this.idpAdapterConfig.put(adaptor, config);
    }

    /**
     * Does nothing when the adapter has no config.
     */
    public void removeIdpAdaptorConfig(String adaptor) {
        if (this.idpAdapterConfig.containsKey(adaptor)) {
            this.idpAdapterConfig.remove(adaptor);
        }
    }

    /**
     * Replaces any earlier list of sensitive attribute names for the adapter.
     */
    public void addIdpAdapterSensitiveConfig(String adapterName, List<String> attributeList) {
        this.idpAdapterSensitiveAttributeNames.put(adapterName, attributeList);
    }

    public void removeIdpAdapterSensitiveConfig(String adapterName) {
        if (this.idpAdapterSensitiveAttributeNames.containsKey(adapterName)) {
            this.idpAdapterSensitiveAttributeNames.remove(adapterName);
        }
    }

    /**
     * An auth method maps to one adapter, so a second call for the same auth method replaces the
     * first.
     */
    public void addAuthMethodIdpAdapter(String authMethod, String adapterName) {
        this.authMethodIdpAdapterMap.put(authMethod, adapterName);
    }

    public void removeAuthMethodIdpAdapter(String authMethod) {
        if (this.authMethodIdpAdapterMap.containsKey(authMethod)) {
            this.authMethodIdpAdapterMap.remove(authMethod);
        }
    }

    /**
     * Collection.remove on the values view removes one matching entry. If several auth methods
     * point to the same adapter, each call clears only one of them.
     */
    public void removeIdpAdapterFromAuthMethodMap(String adapterName) {
        if (this.authMethodIdpAdapterMap.containsValue(adapterName)) {
            this.authMethodIdpAdapterMap.values().remove(adapterName);
        }
    }

    /**
     * Replaces any earlier entry stored under the same adapter name.
     */
    public void addInstalledIdpAdapter(String adapterName, InstalledAdapter adapter) {
        this.installedIdpAdapters.put(adapterName, adapter);
    }

    public Boolean isAuthenticationMode() {
        return authenticationMode;
    }
    public void setAuthenticationMode(Boolean authenticationMode) {
        this.authenticationMode = authenticationMode;
    }
    public Boolean isSynchronizationMode() {
        return synchronizationMode;
    }
    public void setSynchronizationMode(Boolean synchronizationMode) {
        this.synchronizationMode = synchronizationMode;
    }

    /**
     * Joins the MOL URL with the federate path through TenantUrlUtils.pathJoin, adding the IdP
     * name as the identityProvider query value exactly as it stands. With name "corp", the segment
     * is "API/1.0/POST/federate?identityProvider=corp". A null name becomes the text "null", and a
     * null MOL or IdP throws NullPointerException.
     */
    public String getACSUrl() {
        return TenantUrlUtils.pathJoin(getMol().getUrl(),
                new String[]{"API/1.0/POST/federate?identityProvider=" + getIdp().getName()});
    }

    /**
     * Built from the MOL URL the same way as getACSUrl, so a change to that URL changes this
     * result too.
     */
    public String getFooterLogoUrl() {
        return TenantUrlUtils.pathJoin(getMol().getUrl(), new String[]{"API/1.0/GET/asset/footerLogo"});
    }

    public TenantStateId getTenantStateId() {
        return tenantStateId;
    }

    public void setTenantStateId(TenantStateId tenantStateId) {
        this.tenantStateId = tenantStateId;
    }

    public PasswordRecovery getPasswordRecovery() {
        return passwordRecovery;
    }

    public void setPasswordRecovery(PasswordRecovery passwordRecovery) {
        this.passwordRecovery = passwordRecovery;
    }

    public boolean isMasterTenant() {
        return masterTenant;
    }

    public void setMasterTenant(boolean masterTenant) {
        this.masterTenant = masterTenant;
    }

    public boolean isServiceOnPremise() {
        return isServiceOnPremise;
    }

    public void setServiceOnPremise(boolean serviceOnPremise) {
        isServiceOnPremise = serviceOnPremise;
    }

    public boolean isWSAdminEnabled() {
        return isWSAdminEnabled;
    }

    public void setWSAdminEnabled(boolean wsAdminEnabled) {
        isWSAdminEnabled = wsAdminEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLoadedFromFile() {
        return loadedFromFile;
    }

    public void setLoadedFromFile(String loadedFromFile) {
        this.loadedFromFile = loadedFromFile;
    }

    /**
     * Delegates to ConfigBean.clone and narrows the result to State. Whether the sub-configs and
     * maps are shared with the copy is decided by ConfigBean.
     */
    @Override
    public State clone() {
        return (State)super.clone();
    }
}
