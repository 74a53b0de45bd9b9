/*
 * Immutable holder for a directory's UUID, name and type. The class and its fields are final and
 * are set once in the constructor. PeopleSearchConfigurationTO reads these three getters to fill
 * its own fields.
 */
package com.vmware.horizon.tenant.model;

import java.util.UUID;

public final class PeopleSearchDirectoryConfig {
    private final UUID directoryId;
    private final String directoryName;
    private final String directoryType;

    public PeopleSearchDirectoryConfig(UUID directoryId, String directoryName, String directoryType) {
        this.directoryId = directoryId;
        this.directoryName = directoryName;
        this.directoryType = directoryType;
    }

    public UUID getDirectoryId() {
        return directoryId;
    }

    public String getDirectoryName() {
        return directoryName;
    }

    public String getDirectoryType() {
        return directoryType;
    }
}
