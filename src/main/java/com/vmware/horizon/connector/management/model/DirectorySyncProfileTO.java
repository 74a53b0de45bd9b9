/*
 * Holds one directory's sync profile: schedule, optional sync provider, directory configuration
 * ID, safeguards, identity collection, user filters and optional sync connectors. Instances cannot
 * change after construction. They come from the nested builder, which starts either empty or
 * seeded from an existing profile and is then adjusted with its with-methods. Bean Validation
 * enforces the NotNull rules and the user filter check when a validator runs; build itself checks
 * nothing.
 */
package com.vmware.horizon.connector.management.model;

import com.vmware.horizon.connector.management.model.syncprofile.IdentityCollection;
import com.vmware.horizon.connector.management.model.syncprofile.SyncSchedule;
import com.vmware.horizon.connector.management.model.validation.ValidUserFilter;
import com.vmware.horizon.connector.model.Safeguards;
import com.vmware.horizon.connector.model.UserFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.builder.Builder;

/**
 * Sync Profile resource model to handle sync profile requests
 */
public class DirectorySyncProfileTO  {

    private UUID uuid;

    @NotNull(message = "syncschedule.is.mandatory")
    private SyncSchedule syncSchedule;

    @Nullable
    private UUID syncProvider;

    @NotNull(message = "directoryConfig.is.mandatory")
    private UUID directoryConfig;

    /**
     * These field defaults apply only through the private no-arg constructor; the builder's
     * constructor path overwrites every field.
     */
    @NotNull(message = "safeguards.is.mandatory")
    private Safeguards safeguards = new Safeguards();

    /**
     * Builder-made profiles do not get this default. They get the builder's identityInfo, which is
     * null unless withIdentityInfo is called.
     */
    private IdentityCollection identityInfo = new IdentityCollection();

    /**
     * The list must be non-null and must also pass the user filter rule.
     */
    @ValidUserFilter
    @NotNull(message = "userFilters.is.mandatory")
    private List<UserFilter> userFilters = new ArrayList<>();

    @Nullable
    private List<String> syncConnectors;

    /**
     * The only constructor that keeps the field defaults; only code with private access can call
     * it.
     */
    private DirectorySyncProfileTO() {

    }

    /**
     * Stores each argument as given, with no copying and no null checks.
     */
    private DirectorySyncProfileTO(UUID uuid, SyncSchedule syncSchedule,
                                   UUID syncProvider, UUID directoryConfig, Safeguards safeguards,
                                   IdentityCollection identityInfo, List<UserFilter> userFilters,
                                   List<String> syncConnectors) {
        this.uuid = uuid;
        this.syncSchedule = syncSchedule;
        this.syncProvider = syncProvider;
        this.directoryConfig = directoryConfig;
        this.safeguards = safeguards;
        this.identityInfo = identityInfo;
        this.userFilters = userFilters;
        this.syncConnectors = syncConnectors;
    }

    public UUID getUuid() {
        return uuid;
    }
    public SyncSchedule getSyncSchedule() {
        return syncSchedule;
    }
    @Nullable
    public UUID getSyncProvider() {
        return syncProvider;
    }

    public UUID getDirectoryConfig() {
        return directoryConfig;
    }
    public Safeguards getSafeguards() {
        return safeguards;
    }
    /**
     * Returns the stored list itself, so callers can change this profile's filters in place.
     */
    public List<UserFilter> getUserFilters() {
        return userFilters;
    }

    public IdentityCollection getIdentityInfo() {
        return identityInfo;
    }

    @Nullable
    public List<String> getSyncConnectors() {
        return syncConnectors;
    }

    public static class DirectorySyncProfileTOBuilder implements Builder<DirectorySyncProfileTO> {

        private UUID uuid;
        private SyncSchedule syncSchedule;
        private UUID syncProvider;
        private UUID directoryConfig;
        private IdentityCollection identityInfo;
        /**
         * The builder starts with fresh safeguards and an empty filter list, but with null
         * identityInfo and syncConnectors.
         */
        private Safeguards safeguards = new Safeguards();
        private List<UserFilter> userFilters = new ArrayList<>();
        private List<String> syncConnectors;

        private DirectorySyncProfileTOBuilder() {
        }

        public static DirectorySyncProfileTOBuilder aDirectorySyncProfileTOBuilder() {
            return new DirectorySyncProfileTOBuilder();
        }

        /**
         * Copies every field except syncConnectors, which stays null unless withSyncConnectors is
         * called. Lists and other objects are shared with the source, not duplicated.
         */
        public static DirectorySyncProfileTOBuilder aDirectorySyncProfileTOBuilder(DirectorySyncProfileTO directorySyncProfileTO) {
            final DirectorySyncProfileTOBuilder directorySyncProfileTOBuilder = new DirectorySyncProfileTOBuilder();
            directorySyncProfileTOBuilder.withSyncSchedule(directorySyncProfileTO.syncSchedule);
            directorySyncProfileTOBuilder.withUserFilters(directorySyncProfileTO.userFilters);
            directorySyncProfileTOBuilder.withUuid(directorySyncProfileTO.uuid);
            directorySyncProfileTOBuilder.withSafeguards(
                directorySyncProfileTO.safeguards);
            directorySyncProfileTOBuilder.withSyncProvider(directorySyncProfileTO.syncProvider);
            directorySyncProfileTOBuilder.withDirectoryConfig(directorySyncProfileTO.directoryConfig);
            directorySyncProfileTOBuilder.withIdentityInfo(directorySyncProfileTO.identityInfo);
            return directorySyncProfileTOBuilder;
        }

        public DirectorySyncProfileTOBuilder withUuid(UUID uuid) {
            this.uuid = uuid;
            return this;
        }

        public DirectorySyncProfileTOBuilder withSyncSchedule(SyncSchedule syncSchedule) {
            this.syncSchedule = syncSchedule;
            return this;
        }

        public DirectorySyncProfileTOBuilder withDirectoryConfig(UUID directoryConfig) {
            this.directoryConfig = directoryConfig;
            return this;
        }

        public DirectorySyncProfileTOBuilder withSafeguards(
            Safeguards safeguards) {
            this.safeguards = safeguards;
            return this;
        }

        public DirectorySyncProfileTOBuilder withIdentityInfo(
            IdentityCollection identityInfo) {
            this.identityInfo = identityInfo;
            return this;
        }

        public DirectorySyncProfileTOBuilder withUserFilters(List<UserFilter> userFilters) {
            this.userFilters = userFilters;
            return this;
        }

        public DirectorySyncProfileTOBuilder withSyncConnectors(List<String> syncConnectors) {
            this.syncConnectors = syncConnectors;
            return this;
        }

        public DirectorySyncProfileTOBuilder withSyncProvider(UUID syncProvider) {
            this.syncProvider = syncProvider;
            return this;
        }

        /**
         * Passes the current builder values straight to the constructor, so calling build twice
         * gives two profiles that share the same list and safeguards objects.
         */
        @Override
        public DirectorySyncProfileTO build() {
            DirectorySyncProfileTO directorySyncProfileDb = new DirectorySyncProfileTO(uuid,
                syncSchedule, syncProvider, directoryConfig,
                safeguards, identityInfo, userFilters, syncConnectors);
            return directorySyncProfileDb;
        }
    }
}
