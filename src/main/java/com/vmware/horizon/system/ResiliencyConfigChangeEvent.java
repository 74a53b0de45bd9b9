/*
 * Global config change event for resiliency settings. The artifact id comes from
 * RESILIENCY_CONFIGURATION_GLOBAL, the caller's value is the data, and the delete flag is always
 * false.
 */
package com.vmware.horizon.system;

import com.norrolio.saas.to.GlobalConfigTO;

/**
 * ConfigChangeEvent for Resiliency feature.
 */
public class ResiliencyConfigChangeEvent extends ConfigChangeEvent {

    /**
     * Passed as ConfigChangeEvent's second argument, the delete flag, whatever the constant's name
     * suggests.
     */
    private static final boolean RESILIENCY_FEATURES_ENABLED = false;

    @SuppressWarnings("unused")
    private ResiliencyConfigChangeEvent() {
    }

    public ResiliencyConfigChangeEvent(String artifactValue) {
        super(GlobalConfigTO.ConfigArtifact.RESILIENCY_CONFIGURATION_GLOBAL.getArtifactName(),
              RESILIENCY_FEATURES_ENABLED,
              artifactValue);
    }
}
