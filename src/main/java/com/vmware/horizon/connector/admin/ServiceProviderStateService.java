/*
 * Stores service-provider metadata as indented JSON files named "<spName>-metadata.json" in a
 * per-tenant, per-connector directory under the state root that StateService supplies. Load, save
 * and remove all build that path through getTenantStateConfigDir. Jackson's ObjectMapper converts
 * between SpMetadataConfig and the file. A missing file loads as null, while read, parse and write
 * failures surface as IOException.
 */
package com.vmware.horizon.connector.admin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.vmware.horizon.CommonsConnectorConfig;
import com.vmware.horizon.connector.model.SpMetadataConfig;
import com.vmware.horizon.connector.model.TenantStateId;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Import;
import org.springframework.stereotype.Component;

/**
 * Provides load, save, and remove methods for SP-related metadata.
 *
 */
@Component("spStateService")
@Import(CommonsConnectorConfig.class)
public class ServiceProviderStateService {
    private static final Logger logger = LoggerFactory.getLogger(ServiceProviderStateService.class);

    /* Instance of ObjectMapper is thread-safe according to Jackson documentation */
    private ObjectMapper objectMapper = new ObjectMapper().configure(SerializationFeature.INDENT_OUTPUT, true);

    /**
     * For example, spName "web" maps to "web-metadata.json".
     */
    private static final String SP_CONFIG_FILE_SUFFIX = "-metadata.json";

    @Autowired
    private StateService stateService;

    /**
     * Blank names and null ids fail with IllegalArgumentException. When the file exists, spName on
     * the result is set to the requested name, so it matches the file name whatever the JSON held.
     */
    public SpMetadataConfig loadServiceProviderMetadata(@Nonnull TenantStateId tenantStateId, @Nonnull String spName) throws IOException {
        Preconditions.checkArgument(tenantStateId != null);
        Preconditions.checkArgument(StringUtils.isNotBlank(spName));

        String spMetadataConfigFilename = spName + SP_CONFIG_FILE_SUFFIX;
        File spMetadataConfigFile = new File(getTenantStateConfigDir(tenantStateId), spMetadataConfigFilename);

        SpMetadataConfig spMetadataConfig = loadServiceProviderMetadata(spMetadataConfigFile);

        // Just to be sure.
        if (spMetadataConfig != null) {
            spMetadataConfig.setSpName(spName);
        }

        return spMetadataConfig;
    }

    private SpMetadataConfig loadServiceProviderMetadata(@Nonnull File spMetadataConfigFile) throws IOException {
        Preconditions.checkArgument(spMetadataConfigFile != null);

        if (spMetadataConfigFile.exists()) {
            return objectMapper.readValue(spMetadataConfigFile, SpMetadataConfig.class);
        }

        return null;
    }

    /**
     * Reads every regular file ending in the suffix. listFiles returns null when the directory is
     * missing or unreadable, which gives an empty list. Unlike the single load, spName is not
     * reset on these results.
     */
    public List<SpMetadataConfig> loadAllServiceProviderMetadata(@Nonnull TenantStateId tenantStateId) throws IOException {
        Preconditions.checkArgument(tenantStateId != null);

        File tenantStateDir = new File(getTenantStateConfigDir(tenantStateId));

        File[] spMetadataConfigFiles = tenantStateDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file)
            {
                if (file.isDirectory())
                    return false;
                if (StringUtils.endsWith(file.getName(), SP_CONFIG_FILE_SUFFIX))
                    return true;
                return false;
            }
        });

        List<SpMetadataConfig> spMetadataConfigs = new ArrayList<>();
        if (spMetadataConfigFiles != null) {
            for (File spMetadataConfigFile : spMetadataConfigFiles) {
                SpMetadataConfig spMetadataConfig = loadServiceProviderMetadata(spMetadataConfigFile);
                spMetadataConfigs.add(spMetadataConfig);
            }
        }

        return spMetadataConfigs;
    }

    public void saveServiceProviderMetadata(@Nonnull TenantStateId tenantStateId, @Nonnull String spName, @Nonnull SpMetadataConfig spMetadataConfig) throws IOException {
        Preconditions.checkArgument(tenantStateId != null);
        Preconditions.checkArgument(StringUtils.isNotBlank(spName));
        Preconditions.checkArgument(spMetadataConfig != null);

        String spMetadataConfigFilename = spName + SP_CONFIG_FILE_SUFFIX;
        File spMetadataConfigFile = new File(getTenantStateConfigDir(tenantStateId), spMetadataConfigFilename);

        // Creates any missing directories for the tenant and connector; the result of mkdirs is
        // not checked, so a failure shows up as an IOException from writeValue.
        if (!spMetadataConfigFile.getParentFile().exists()) {
            spMetadataConfigFile.getParentFile().mkdirs();
        }

        // Overwrites any existing file for this spName.
        objectMapper.writeValue(spMetadataConfigFile, spMetadataConfig);
    }

    public void removeServiceProviderMetadata(@Nonnull TenantStateId tenantStateId, @Nonnull String spName) throws IOException {
        Preconditions.checkArgument(tenantStateId != null);
        Preconditions.checkArgument(StringUtils.isNotBlank(spName));

        String spMetadataConfigFilename = spName + SP_CONFIG_FILE_SUFFIX;
        File spMetadataConfigFile = new File(getTenantStateConfigDir(tenantStateId), spMetadataConfigFilename);

        // A missing file is a no-op, and a failed delete is only logged, never thrown.
        if(spMetadataConfigFile.exists() && !spMetadataConfigFile.delete()){
            logger.error("Error deleting file - " + spMetadataConfigFile.getCanonicalPath());
        }
    }

    private String getTenantStateConfigDir(TenantStateId tenantStateId) {
        // Null or blank tenant and connector parts become empty strings, which Paths.get skips, so
        // an empty connector yields "<root>/<tenant>".
        return Paths.get(stateService.getStateRootDir().toString(),
                StringUtils.trimToEmpty(tenantStateId != null ? tenantStateId.getTenant() : ""),
                StringUtils.trimToEmpty(tenantStateId != null ? tenantStateId.getConnector() : "")).toString();
    }

    @VisibleForTesting
    public void setObjectMapper(@Nonnull ObjectMapper objectMapper) {
        // Lets tests replace the mapper; null is rejected with IllegalArgumentException.
        Preconditions.checkArgument(objectMapper != null);
        this.objectMapper = objectMapper;
    }
}
