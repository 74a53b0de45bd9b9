/*
 * Mutable holder for the name and name format of an attribute in SAML metadata; the no-argument
 * constructor leaves both null until the setters fill them.
 */
package com.vmware.horizon.common.api.components.federation;

/**
 * An attribute named in SAML metadata: its name and name format.
 */
public class MetadataAttribute {

    private String name;
    private String nameFormat;

    public MetadataAttribute() {}

    public MetadataAttribute(String name, String nameFormat) {
        this.name = name;
        this.nameFormat = nameFormat;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameFormat() {
        return nameFormat;
    }

    public void setNameFormat(String nameFormat) {
        this.nameFormat = nameFormat;
    }
}
