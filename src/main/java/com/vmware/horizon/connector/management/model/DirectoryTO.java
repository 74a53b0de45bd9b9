/*
 * Describes one directory: its type, name, IDs, sync and deletion flags, domain count and
 * domain-name map. It also supplies the DirectoryConfig view of that directory. Every constructor
 * except the no-arg one chains down to the four-argument form, and each adds one or more flags.
 * Counters and flags not passed stay at their defaults until setters change them.
 */
package com.vmware.horizon.connector.management.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

/**
 * TO for Horizon Connector Directory.
 *
 */
public class DirectoryTO implements DirectoryConfig {

    private DirectoryType type;

    private String name;

    private UUID directoryId;

    private UUID userstoreId;

    private boolean isSyncConfigurationEnabled;

    private long countDomains;

    private boolean deleteInProgress;

    private boolean migratedToEnterpriseService;

    /**
     * The default is the shared immutable empty map, so a put into the returned map throws
     * UnsupportedOperationException until setDomainNames supplies a mutable one.
     */
    private Map<UUID, String> domainNames = Collections.emptyMap();

    private boolean isGlobalCatalog;

    public DirectoryTO() {
    }

    /**
     * Leaves directoryId null, so getDirectoryConfigurationId also returns null.
     */
    public DirectoryTO(String name, DirectoryType directoryType, UUID userstoreId) {
        this(null, name, directoryType, userstoreId);
    }

    public DirectoryTO(UUID directoryId, String name, DirectoryType type, UUID userstoreId) {
        this.directoryId = directoryId;
        this.type = type;
        this.name = name;
        this.userstoreId = userstoreId;
    }

    /**
     * Takes the same argument types as the deleteInProgress overload, but with the boolean before
     * the userstore ID. Swapping that order selects the other constructor and sets a different
     * flag.
     */
    public DirectoryTO(UUID directoryId, String name, DirectoryType type,
                       boolean migratedToEnterpriseService, UUID userstoreId) {
        this(directoryId, name, type, userstoreId);
        this.migratedToEnterpriseService = migratedToEnterpriseService;
    }

    public DirectoryTO(UUID directoryId, String name, DirectoryType type, UUID userStoreId, boolean deleteInProgress) {
        this(directoryId, name, type, userStoreId);
        this.deleteInProgress = deleteInProgress;
    }

    /**
     * Sets deleteInProgress through the five-argument chain, then sets the other two flags.
     */
    public DirectoryTO(UUID directoryId, String name, DirectoryType type, UUID userStoreId,
           boolean deleteInProgress, boolean migratedToEnterpriseService, boolean isGlobalCatalog) {
        this(directoryId, name, type, userStoreId, deleteInProgress);
        this.migratedToEnterpriseService = migratedToEnterpriseService;
        this.isGlobalCatalog = isGlobalCatalog;
    }

    @Override
    public DirectoryType getType() {
        return type;
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getDirectoryId() {
        return directoryId;
    }

    public UUID getUserstoreId() {
        return userstoreId;
    }

    public boolean isSyncConfigurationEnabled() {
        return isSyncConfigurationEnabled;
    }

    public void setSyncConfigurationEnabled(boolean syncConfigurationEnabled) {
        isSyncConfigurationEnabled = syncConfigurationEnabled;
    }

    public long getCountDomains() {
        return countDomains;
    }

    public void setCountDomains(long countDomains) {
        this.countDomains = countDomains;
    }

    public void setDeleteInProgress(boolean deleteInProgress) {
        this.deleteInProgress = deleteInProgress;
    }

    public boolean isDeleteInProgress() {
        return deleteInProgress;
    }

    public Map<UUID, String> getDomainNames() {
        return domainNames;
    }

    public void setDomainNames(Map<UUID, String> domainNames) {
        this.domainNames = domainNames;
    }

    /**
     * Reports the directory ID as the configuration ID. Jackson leaves this getter out, so it adds
     * no second ID property to the output.
     */
    @Override
    @JsonIgnore
    public UUID getDirectoryConfigurationId() {
        return getDirectoryId();
    }

    public boolean isMigratedToEnterpriseService() {
        return migratedToEnterpriseService;
    }

    public void setMigratedToEnterpriseService(boolean migratedToEnterpriseService) {
        this.migratedToEnterpriseService = migratedToEnterpriseService;
    }

    /**
     * Jackson leaves this property out.
     */
    @JsonIgnore
    public boolean isGlobalCatalog() {
        return isGlobalCatalog;
    }

    public void setGlobalCatalog(boolean globalCatalog) {
        isGlobalCatalog = globalCatalog;
    }
}
