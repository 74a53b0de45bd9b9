package com.vmware.horizon.common.utils.config;

import com.vmware.idm.common.constants.Const;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the appliance's runtime-config.properties (under the install directory's conf folder).
 */
public final class ConfigPropertiesUtil {
    private static final Logger log = LoggerFactory.getLogger(ConfigPropertiesUtil.class);

    private ConfigPropertiesUtil() {
    }

    /**
     * The current properties of the file; empty when it is absent or unreadable.
     */
    public static Properties getProperties() {
        Properties properties = new Properties();
        Path path = Paths.get(Const.runtimeConfigProperties);
        if (Files.isReadable(path)) {
            try (InputStream in = Files.newInputStream(path)) {
                properties.load(in);
            } catch (IOException e) {
                log.warn("Failed to read {}: {}", path, e.getMessage());
            }
        }
        return properties;
    }
}
