/*
 * Caches service provider SAML metadata in memory for each tenant, in front of a state store
 * service, and builds SPMetaData objects from the configs it stores. A call to get fills a single
 * entry when that entry is missing. Calls to getAll and reloadCache throw away a tenant's entries
 * and rebuild them all from the store. A call to save writes to the store and then caches the new
 * value, and deleteMetadata drops the entry and removes it from the store. Every method that
 * touches the cache locks this instance, and the nested calls re-enter the same monitor.
 */
package com.vmware.horizon.auth.saml;

import com.google.common.base.Preconditions;
import com.vmware.horizon.connector.admin.ServiceProviderStateService;
import com.vmware.horizon.connector.model.SpMetadataConfig;
import com.vmware.horizon.connector.model.TenantStateId;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("spConfigService")
public class ServiceProviderConfigService {
    private static final Logger logger = LoggerFactory.getLogger(ServiceProviderConfigService.class);

    /**
     * Maps each tenant to a map from service provider name to cache entry; both are plain
     * HashMaps, so every access must hold the lock on this.
     */
    private final HashMap<TenantStateId, HashMap<String, MetadataCacheData>> metadataCache = new HashMap<TenantStateId, HashMap<String, MetadataCacheData>>();

    @Autowired
    private ServiceProviderStateService serviceProviderStateService;

    /**
     * Returns service provider config
     *
     * @param tenantStateId the tenant state id to read data from
     * @param spName        the name
     * @return SPMetaData for that specific service provider. Return null if metadata is not found
     * @throws IOException   the IO exception
     * @throws SamlException SamlException
     */
    public SPMetaData get(@Nonnull TenantStateId tenantStateId, @Nonnull String spName) throws SamlException, IOException {
        Preconditions.checkArgument(tenantStateId != null);
        Preconditions.checkArgument(StringUtils.isNotBlank(spName));

        SPMetaData spMetaData;

        // The lock stays held while the store loads, so concurrent misses for one service provider
        // run one after another and the second caller finds the entry the first one cached.
        synchronized (this) {
            if (metadataCache.containsKey(tenantStateId)) {
                HashMap<String, MetadataCacheData> spMetadataCacheData = metadataCache.get(tenantStateId);
                MetadataCacheData metadataData = spMetadataCacheData.get(spName);
                // addToCache always creates entries with loaded set to true, so any entry found
                // here is returned without going to the store.
                if (metadataData != null && metadataData.loaded) {
                    return metadataData.metadata;
                }
            }

            try {
                SpMetadataConfig spMetadataConfig = serviceProviderStateService.loadServiceProviderMetadata(tenantStateId, spName);

                // A null config means the store has no such service provider; nothing is cached,
                // so the next call for that name asks the store again.
                if (spMetadataConfig == null) {
                    return null;
                }

                spMetaData = buildSPMetadata(spMetadataConfig);
                addToCache(tenantStateId, spName, spMetaData);
                return spMetaData;
            } catch (IOException e) {
                logger.error("Error reading SP metadata config file.", e);
                throw e;
            } catch (SamlException e) {
                logger.error("Error parsing SP metadata xml.", e);
                throw e;
            }
        }
    }

    public Map<String, SPMetaData> getAll(@Nonnull TenantStateId tenantStateId) throws SamlException, IOException {
        Preconditions.checkArgument(tenantStateId != null);

        Map<String, SPMetaData> spMetaDatas;

        synchronized (this) {
            spMetaDatas = new HashMap<String, SPMetaData>();
            // Each call rebuilds the tenant's cache from the store instead of serving cached
            // entries. If reloadCache throws, the tenant's entries are already cleared and may be
            // only partly refilled.
            reloadCache(tenantStateId);

            // If the store returned an empty list, no tenant map was created, so this check leaves
            // the result as an empty map.
            if (metadataCache.containsKey(tenantStateId)) {
                HashMap<String, MetadataCacheData> spMetadataCacheData = metadataCache.get(tenantStateId);
                for (Map.Entry<String, MetadataCacheData> entry : spMetadataCacheData.entrySet()) {
                    spMetaDatas.put(entry.getKey(), entry.getValue().metadata);
                }
            }
        }

        return spMetaDatas;
    }

    /**
     * Saves service provider config.
     *
     * @param tenantStateId the tenant state id to write data to
     * @param spName        the sp name
     * @param metadataXml   the metadataXml
     * @param assertionLifetime the assertionLifetime
     * @throws SamlException the SAML exception
     * @throws IOException   the IO exception
     */
    public void save(@Nonnull TenantStateId tenantStateId, @Nonnull String spName, @Nonnull String metadataXml, int assertionLifetime) throws SamlException, IOException {
        Preconditions.checkArgument(tenantStateId != null);
        Preconditions.checkArgument(StringUtils.isNotBlank(spName));
        Preconditions.checkArgument(StringUtils.isNotBlank(metadataXml));

        synchronized (this) {
            // The old entry is removed before the store write, so if the write or the build
            // throws, no outdated entry remains for this service provider.
            clearCache(tenantStateId, spName);
            SpMetadataConfig spMetadataConfig = new SpMetadataConfig(spName, metadataXml);
            spMetadataConfig.setAssertionLifetime(assertionLifetime);
            serviceProviderStateService.saveServiceProviderMetadata(tenantStateId, spName, spMetadataConfig);
            SPMetaData spMetaData = buildSPMetadata(spMetadataConfig);
            addToCache(tenantStateId, spName, spMetaData);
        }
    }

    private void addToCache(@Nonnull TenantStateId tenantStateId, @Nonnull String spName, @Nonnull SPMetaData spMetaData) {
        Preconditions.checkArgument(tenantStateId != null);
        Preconditions.checkArgument(StringUtils.isNotBlank(spName));
        Preconditions.checkArgument(spMetaData != null);

        synchronized (this) {
            if (!metadataCache.containsKey(tenantStateId)) {
                metadataCache.put(tenantStateId, new HashMap<String, MetadataCacheData>());
            }

            // The entry is marked loaded with no error, which is what get checks before returning
            // it.
            metadataCache.get(tenantStateId).put(spName, new MetadataCacheData(spMetaData, true, null));
        }
    }

    /**
    * Reloads the metadata cache from state store.
    *
    * @param tenantStateId the tenant state id to read data from
    * @throws IOException
    * @throws SamlException
    */
    public void reloadCache(@Nonnull TenantStateId tenantStateId) throws IOException, SamlException {
        Preconditions.checkArgument(tenantStateId != null);

        synchronized (this) {
            // Clearing first means service providers already removed from the store do not survive
            // the reload.
            clearCache(tenantStateId);

            List<SpMetadataConfig> spMetadataConfigs = serviceProviderStateService.loadAllServiceProviderMetadata(tenantStateId);
            // If two configs share a service provider name, the later one in the list overwrites
            // the earlier one in the cache.
            for (SpMetadataConfig spMetadataConfig : spMetadataConfigs) {
                SPMetaData spMetaData = buildSPMetadata(spMetadataConfig);
                addToCache(tenantStateId, spMetadataConfig.getSpName(), spMetaData);
            }
        }
    }

    public void clearCache(@Nonnull TenantStateId tenantStateId) {
        Preconditions.checkArgument(tenantStateId != null);

        synchronized (this) {
            // Drops all cached service providers for the tenant; the next get for any of them goes
            // back to the store.
            metadataCache.remove(tenantStateId);
        }
    }

    public void clearCache(@Nonnull TenantStateId tenantStateId, @Nonnull String spName) {
        Preconditions.checkArgument(tenantStateId != null);
        Preconditions.checkArgument(StringUtils.isNotBlank(spName));

        synchronized (this) {
            // Does nothing when the tenant has no cache map or the name is not cached.
            if (metadataCache.containsKey(tenantStateId)) {
                HashMap<String, MetadataCacheData> spMetadataCacheData = metadataCache.get(tenantStateId);
                spMetadataCacheData.remove(spName);
            }
        }
    }

    /**
     * Delete service provider config.
     *
     * @param tenantStateId the tenant state id to remove data from
     * @param spName        the sp name
     * @throws IOException   the IO exception
     */
    public void deleteMetadata(@Nonnull TenantStateId tenantStateId, @Nonnull String spName) throws IOException {
        Preconditions.checkArgument(tenantStateId != null);
        Preconditions.checkArgument(StringUtils.isNotBlank(spName));

        synchronized (this) {
            if (metadataCache.containsKey(tenantStateId)) {
                clearCache(tenantStateId, spName);
            }

            // The cache entry is removed before the store call, so even if removal throws, a later
            // get reads from the store again.
            serviceProviderStateService.removeServiceProviderMetadata(tenantStateId, spName);
        }
    }

    /**
     * Copies only the metadata XML and the assertion lifetime from the stored config into a new
     * SPMetaData.
     */
    private SPMetaData buildSPMetadata(SpMetadataConfig spMetadataConfig) throws SamlException {
        Preconditions.checkArgument(spMetadataConfig != null);

        SPMetaData spMetaData = new SPMetaData();
        spMetaData.setMetaDataXML(spMetadataConfig.getMetadataXml());
        spMetaData.setAssertionLifetime(spMetadataConfig.getAssertionLifetime());
        return spMetaData;
    }

    /**
     * One cached value, holding the built metadata together with a loaded flag and a load error
     * text.
     */
    static class MetadataCacheData {
        SPMetaData metadata;
        boolean loaded;
        String loadError;

        MetadataCacheData(SPMetaData metadata, boolean loaded, String loadError) {
            this.metadata = metadata;
            this.loaded = loaded;
            this.loadError = loadError;
        }
    }
}
