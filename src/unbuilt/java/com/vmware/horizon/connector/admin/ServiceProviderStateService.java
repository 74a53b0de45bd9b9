/*
 * Stores service-provider metadata as pretty-printed JSON files named "<spName>-metadata.json".
 * Each file sits in a directory built from the StateService root plus the trimmed tenant and
 * connector of a TenantStateId. Single and bulk loads read these files through the private
 * file-based loader. Saving creates the directory if needed, and removal deletes the file. The
 * StateService must be injected before any method that resolves a path is called.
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
 * Service Provider state maintenance
 */
@Component("spStateService")
@Import({CommonsConnectorConfig.class})
public class ServiceProviderStateService {

    private static final Logger logger = LoggerFactory.getLogger(ServiceProviderStateService.class);

    // Indented output makes the saved JSON files multi-line; setObjectMapper can swap this mapper
    // out.
    private ObjectMapper objectMapper = new ObjectMapper().configure(SerializationFeature.INDENT_OUTPUT, true);

    private static final String SP_CONFIG_FILE_SUFFIX = "-metadata.json";

    @Autowired
    private StateService stateService;

    // Returns null when no file exists for the name. The name read from the file is overwritten
    // with spName, so the result always carries the requested name.
    public SpMetadataConfig loadServiceProviderMetadata(@Nonnull TenantStateId tenantStateId, @Nonnull String spName) throws IOException {
        Preconditions.checkArgument(tenantStateId != null);
        Preconditions.checkArgument(StringUtils.isNotBlank(spName));

        String spMetadataConfigFilename = spName + SP_CONFIG_FILE_SUFFIX;
        File spMetadataConfigFile = new File(getTenantStateConfigDir(tenantStateId), spMetadataConfigFilename);
        SpMetadataConfig spMetadataConfig = loadServiceProviderMetadata(spMetadataConfigFile);

        if(spMetadataConfig!=null) {
            spMetadataConfig.setSpName(spName);
        }

        return spMetadataConfig;
    }

    private SpMetadataConfig loadServiceProviderMetadata(@Nonnull File spMetadataConfigFile) throws IOException {
        Preconditions.checkArgument(spMetadataConfigFile != null);

        // A missing file yields null rather than an exception; parse errors from Jackson propagate
        // as IOException.
        if(spMetadataConfigFile.exists()) {
            SpMetadataConfig spMetadataConfig = objectMapper.readValue(spMetadataConfigFile, SpMetadataConfig.class);
            return spMetadataConfig;
        }

        return null;
    }

    // Picks up only regular files whose names end with "-metadata.json"; other files and
    // subdirectories are skipped.
    public List<SpMetadataConfig> loadAllServiceProviderMetadata(@Nonnull TenantStateId tenantStateId) throws IOException {
        Preconditions.checkArgument(tenantStateId != null);
        File tenantStateDir = new File(getTenantStateConfigDir(tenantStateId));

        File[] spMetadataConfigFiles = tenantStateDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                if(file.isDirectory()) {
                    return false;
                }

                if(StringUtils.endsWith(file.getName(),  SP_CONFIG_FILE_SUFFIX)) {
                    return true;
                }

                return false;
            }
        });

        List<SpMetadataConfig> spMetadataConfigs = new ArrayList<>();
        // listFiles returns null when the directory does not exist or cannot be read, which gives
        // an empty list here.
        if(spMetadataConfigFiles!=null) {
            for(File spMetadataConfigFile : spMetadataConfigFiles) {
                SpMetadataConfig spMetadataConfig = loadServiceProviderMetadata(spMetadataConfigFile);
                spMetadataConfigs.add(spMetadataConfig);
            }
        }

        return spMetadataConfigs;
    }

    // Overwrites any existing file for the same name with the serialized config.
    public void saveServiceProviderMetadata(@Nonnull TenantStateId tenantStateId, @Nonnull String spName, @Nonnull SpMetadataConfig spMetadataConfig) throws IOException {
        Preconditions.checkArgument(tenantStateId != null);
        Preconditions.checkArgument(StringUtils.isNotBlank(spName));
        Preconditions.checkArgument(spMetadataConfig != null);

        String spMetadataConfigFilename = spName + SP_CONFIG_FILE_SUFFIX;
        File spMetadataConfigFile = new File(getTenantStateConfigDir(tenantStateId), spMetadataConfigFilename);

        // mkdirs creates the tenant and connector directories on first save; its result is not
        // checked, so a failure surfaces from writeValue instead.
        if(!spMetadataConfigFile.getParentFile().exists()) {
            spMetadataConfigFile.getParentFile().mkdirs();
        }

        objectMapper.writeValue(spMetadataConfigFile, spMetadataConfig);
    }

    // A missing file is a no-op, and a failed delete is only logged, so the caller gets no error
    // in either case.
    public void removeServiceProviderMetadata(@Nonnull TenantStateId tenantStateId, @Nonnull String spName) throws IOException {
        Preconditions.checkArgument(tenantStateId != null);
        Preconditions.checkArgument(StringUtils.isNotBlank(spName));

        String spMetadataConfigFilename = spName + SP_CONFIG_FILE_SUFFIX;
        File spMetadataConfigFile = new File(getTenantStateConfigDir(tenantStateId), spMetadataConfigFilename);

        if(spMetadataConfigFile.exists()) {
            if(!spMetadataConfigFile.delete()) {
                logger.error("Error deleting file - "+spMetadataConfigFile.getCanonicalPath());
            }
        }
    }

    // Builds "<root>/<tenant>/<connector>" with both parts trimmed. For example, root "/state",
    // tenant " t1 " and connector "c1" give "/state/t1/c1".
    private String getTenantStateConfigDir(TenantStateId tenantStateId) {
        return Paths.get(stateService.getStateRootDir().toString(), StringUtils.trimToEmpty(tenantStateId != null ? tenantStateId.getTenant() : ""),
                StringUtils.trimToEmpty(tenantStateId != null ? tenantStateId.getConnector() : "")).toString();
    }

    /**
     * Allows for an alternate ObjectMapper to be used.  Useful for unit testing.
     *
     * @param objectMapper
     */
    @VisibleForTesting
    public void setObjectMapper(@Nonnull ObjectMapper objectMapper) {
        // Rejects null, so the mapper used by the load and save methods is never null.
        Preconditions.checkArgument(objectMapper != null);
        this.objectMapper = objectMapper;
    }

}
