/*
 * Mutable bean naming an application by UUID and holding two lists of attribute name strings,
 * directory and runtime. Every field is null until its setter runs.
 */
package com.vmware.horizon.common.api.components.launcher;

import java.util.List;
import java.util.UUID;

public class AppLaunchRequestTO {

    private UUID applicationUuid;
    /**
     * Lists are kept and returned by reference, not copied, so later edits by the caller are
     * visible here.
     */
    private List<String> userDirectoryAttributeNames;
    private List<String> userRuntimeAttributeNames;

    public UUID getApplicationUuid() {
        return applicationUuid;
    }

    public void setApplicationUuid(UUID applicationUuid) {
        this.applicationUuid = applicationUuid;
    }

    public List<String> getUserDirectoryAttributeNames() {
        return userDirectoryAttributeNames;
    }

    public void setUserDirectoryAttributeNames(List<String> userDirectoryAttributeNames) {
        this.userDirectoryAttributeNames = userDirectoryAttributeNames;
    }

    public List<String> getUserRuntimeAttributeNames() {
        return userRuntimeAttributeNames;
    }

    public void setUserRuntimeAttributeNames(List<String> userRuntimeAttributeNames) {
        this.userRuntimeAttributeNames = userRuntimeAttributeNames;
    }
}
