/*
 * Read-only snapshot of people search settings: an enabled flag, an app product id, and a
 * directory id, name and type copied out of a PeopleSearchDirectoryConfig.
 */
package com.vmware.horizon.tenant.model;

import java.util.UUID;

public class PeopleSearchConfigurationTO {

    private boolean enabled;
    private String appProductId;
    private UUID directoryId;
    private String directoryName;
    private String directoryType;

    public PeopleSearchConfigurationTO() {
    }

    public PeopleSearchConfigurationTO(boolean isEnabled, String appProductId, PeopleSearchDirectoryConfig pc) {
        this.enabled = isEnabled;
        this.appProductId = appProductId;
        // A null config leaves directoryId, directoryName and directoryType null instead of
        // throwing, while enabled and appProductId are still set.
        if (pc != null) {
            this.directoryId = pc.getDirectoryId();
            this.directoryName = pc.getDirectoryName();
            this.directoryType = pc.getDirectoryType();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getAppProductId() {
        return appProductId;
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
