/*
 * Pairs a directory attribute name with a horizon attribute name and a required flag. There are no
 * setters, so values come only from the three-argument constructor.
 */
package com.vmware.horizon.connector.model;

/**
 * Model for a mapping of a directory attribute to a horizon attribute.
 */
public final class SimpleAttributeMapping extends ConfigBean {

    private String directoryName;
    private String horizonName;
    private boolean isRequired = false;

    /**
     * Leaves both names null and the mapping not required.
     */
    public SimpleAttributeMapping() {
    }

    public SimpleAttributeMapping(String directoryName, String horizonName, boolean required) {
        this.directoryName = directoryName;
        this.horizonName = horizonName;
        this.isRequired = required;
    }

    public String getDirectoryName() {
        return directoryName;
    }

    public String getHorizonName() {
        return horizonName;
    }

    public boolean isRequired() {
        return isRequired;
    }
}
