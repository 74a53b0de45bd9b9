package com.vmware.horizon.connector.management.rest.media.directoryconfig;

/**
 * A domain of the directory's forest, as selected by the admin for sync.
 */
public class Domain {

    private String name;

    public Domain() {
    }

    public Domain(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
