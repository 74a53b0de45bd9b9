/*
 * Names the two origins a mapped group can come from.
 */
package com.vmware.horizon.connector.model.syncprofile;

public enum DirectorySyncSource {
    DIRECTORY,
    VIEW;
}
