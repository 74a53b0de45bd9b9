/*
 * Pairs a nested map of domain associations with a map of directories that have the Global Catalog
 * enabled, and exposes both through getters only, with no setters.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.Map;
import java.util.UUID;

/**
 * Media type for Domain tree information. Associations contains information about Forest -> Domains mapping.
 */
public class DirectoryDomainAssociations extends AbstractMediaType {

    final public static String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.directory.domain.associations+json";

    private Map<UUID, Map<UUID, String>> associations;
    // Map<DirectoryID,Domain Name> of directories which have GC enabled.
    private Map<UUID, String> globalCatalogDomains;

    private DirectoryDomainAssociations() {
    }

    public DirectoryDomainAssociations(Map<UUID, Map<UUID, String>> associations,
                                       Map<UUID, String> globalCatalogDomains) {
        // Both maps are kept as passed, not copied, so later changes to the caller's maps show
        // through the getters.
        this.associations = associations;
        this.globalCatalogDomains = globalCatalogDomains;
    }

    public Map<UUID, Map<UUID, String>> getAssociations() {
        return associations;
    }

    /**
     * Written under the short JSON name gc rather than globalCatalogDomains.
     */
    @JsonProperty("gc")
    public Map<UUID, String> getGlobalCatalogDomains() {
        return globalCatalogDomains;
    }
}
