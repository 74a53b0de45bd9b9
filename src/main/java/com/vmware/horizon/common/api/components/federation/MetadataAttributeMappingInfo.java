/*
 * Holds three SAML metadata values as a mutable bean: two lists of MetadataAttribute and a name ID
 * format string. The lists are stored and returned by reference, so changes a caller makes to a
 * list it passed in or got back show up here.
 */
package com.vmware.horizon.common.api.components.federation;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Aggregate SAML2 metadata attributes
 */

public class MetadataAttributeMappingInfo {

    /**
     * List of SAML attribute types required in metadata descriptor
     */
    private List<MetadataAttribute> types;

    /**
     * List of SAML attributes attached to metadata descriptor
     */
    private List<MetadataAttribute> attrs;

    /**
     * Name ID format for SAML
     */
    private String nameIdFormat;

    /**
     * Leaves both lists and the format null until the setters are called.
     */
    public MetadataAttributeMappingInfo() {}

    public MetadataAttributeMappingInfo(@Nonnull List<MetadataAttribute> types,
                                        @Nonnull List<MetadataAttribute> attrs,
                                        @Nonnull String nameIdFormat) {
        this.types = types;
        this.attrs = attrs;
        this.nameIdFormat = nameIdFormat;
    }

    public List<MetadataAttribute> getTypes() {
        return types;
    }

    public void setTypes(List<MetadataAttribute> types) {
        this.types = types;
    }

    public List<MetadataAttribute> getAttrs() {
        return attrs;
    }

    public void setAttrs(List<MetadataAttribute> attrs) {
        this.attrs = attrs;
    }

    public String getNameIdFormat() {
        return nameIdFormat;
    }

    public void setNameIdFormat(String nameIdFormat) {
        this.nameIdFormat = nameIdFormat;
    }
}
