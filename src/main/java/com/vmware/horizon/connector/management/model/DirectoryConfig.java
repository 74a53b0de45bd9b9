package com.vmware.horizon.connector.management.model;

import java.util.UUID;

/**
 * A directory configuration as the connector management model names it: its type, name and id.
 */
public interface DirectoryConfig {

    DirectoryType getType();

    String getName();

    UUID getDirectoryConfigurationId();
}
