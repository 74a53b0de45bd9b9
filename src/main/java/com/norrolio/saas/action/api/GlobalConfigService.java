package com.norrolio.saas.action.api;

import com.norrolio.saas.to.GlobalConfigTO.ConfigArtifact;

/**
 * Reads the service-wide settings (GlobalConfigParameters rows, by artifact name).
 */
public interface GlobalConfigService {

    boolean getGlobalConfigBoolean(ConfigArtifact artifact);

    long getGlobalConfigLong(ConfigArtifact artifact, long defaultValue);

    String getGlobalConfigParameter(ConfigArtifact artifact, String defaultValue);
}
