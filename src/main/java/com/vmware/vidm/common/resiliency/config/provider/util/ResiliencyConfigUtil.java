/*
 * Converts ResiliencyConfiguration objects to and from JSON with one shared Jackson mapper, and
 * merges an override configuration over a default one. Both conversions log and swallow failures,
 * returning an empty Optional or null instead of throwing, so callers must handle the absent case.
 * Merging builds a new object: it takes the two disabled flags from the override and combines each
 * of the three maps key by key.
 */
package com.vmware.vidm.common.resiliency.config.provider.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.vidm.common.resiliency.config.ResiliencyConfiguration;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public class ResiliencyConfigUtil {
    private static final Logger log = LoggerFactory.getLogger(ResiliencyConfigUtil.class);
    /**
     * Every call shares this mapper. Its settings are fixed once in the static block below, before
     * any method can use it.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper();

    static {
        // Unknown JSON fields are ignored instead of failing the read, so JSON that carries extra
        // properties still yields a configuration.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * The class holds only static helpers and is never instantiated.
     */
    private ResiliencyConfigUtil() {
    }

    //No OP for null or error
    public static Optional<ResiliencyConfiguration> fromJson(@Nullable String json) {
        if (json == null) {
            log.debug("Null json passed");
            return Optional.empty();
        }

        try {
            log.debug("De-serializing from json: {}", json);
            return Optional.of(objectMapper.readValue(json, ResiliencyConfiguration.class));
        } catch (IOException e) {
            // Malformed or mismatched JSON lands here. The input is logged in full, and the caller
            // sees an empty Optional, the same result as for null.
            log.error("Failed to de-serialize Json: " + json, e);
            return Optional.empty();
        }
    }

    @Nullable
    public static String toJson(@Nullable ResiliencyConfiguration resiliencyConfiguration) {
        if (resiliencyConfiguration == null) {
            log.debug("Null resiliencyConfiguration");
            return null;
        }

        try {
            log.debug("Serializing to json: {}", resiliencyConfiguration);
            return objectMapper.writeValueAsString(resiliencyConfiguration);
        } catch (IOException e) {
            log.error("Failed to serialize : " + resiliencyConfiguration, e);
            return null;
        }
    }


    /**
     * Neither argument may be null, and none of their three maps may be null, because each map is
     * copied or iterated. The disabled flags come only from the override, so the default's flags
     * never apply.
     */
    public static ResiliencyConfiguration mergeConfiguration(ResiliencyConfiguration overrideConfig,
                                                             ResiliencyConfiguration defaultConfig) {

        ResiliencyConfiguration mergedConfig = new ResiliencyConfiguration();
        mergedConfig.setConcurrencyThrottlingDisabled(overrideConfig.isConcurrencyThrottlingDisabled());
        mergedConfig.setRateLimitingDisabled(overrideConfig.isRateLimitingDisabled());
        mergedConfig.setRateLimits(mergeMaps(overrideConfig.getRateLimits(), defaultConfig.getRateLimits()));
        mergedConfig.setConcurrencyThrottle(mergeMaps(overrideConfig.getConcurrencyThrottle(), defaultConfig.getConcurrencyThrottle()));
        mergedConfig.setCircuitBreakerConfigs(mergeMaps(overrideConfig.getCircuitBreakerConfigs(), defaultConfig.getCircuitBreakerConfigs()));
        return mergedConfig;
    }

    private static <T> Map<String, T> mergeMaps(Map<String, T> overrideMap, Map<String, T> defaultMap) {
        // Starts from a copy of the override so its values win, then adds defaults only for absent
        // keys. For example, override {a:1} and default {a:2,b:3} give {a:1,b:3}.
        HashMap<String, T> mergedMap = new HashMap<>(overrideMap);
        defaultMap.entrySet().stream()
                .filter(defaultEntry -> !overrideMap.containsKey(defaultEntry.getKey()))
                .forEach(defaultEntry -> mergedMap.put(defaultEntry.getKey(), defaultEntry.getValue()));

        return mergedMap;
    }
}
