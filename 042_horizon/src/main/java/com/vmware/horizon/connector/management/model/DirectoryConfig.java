package com.vmware.horizon.connector.management.model;

import java.util.UUID;

/**
 * What every directory configuration of a connector tells: its type, its name and the id of the
 * configuration.
 */
public interface DirectoryConfig {

    DirectoryType getType();

    String getName();

    UUID getDirectoryConfigurationId();
}
