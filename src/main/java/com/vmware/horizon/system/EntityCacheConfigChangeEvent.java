/*
 * Builds a config change event whose artifact id is always the fixed
 * hibernateEntityCacheVersionChange name. The caller's value becomes the artifact data, and the
 * delete flag is always false.
 */
package com.vmware.horizon.system;

/**
 * ConfigChangeEvent indicating an Entity Cache configuration has been changed.
 *
 */
public class EntityCacheConfigChangeEvent extends ConfigChangeEvent {

    private static final String HIBERNATE_ENTITY_CACHE_VERSION_CHANGE = "hibernateEntityCacheVersionChange";
    private static final boolean NOT_DISABLED = false;

    @SuppressWarnings("unused")
    private EntityCacheConfigChangeEvent() {
    }

    public EntityCacheConfigChangeEvent(String artifactValue) {
        super(HIBERNATE_ENTITY_CACHE_VERSION_CHANGE, NOT_DISABLED, artifactValue);
    }

}
