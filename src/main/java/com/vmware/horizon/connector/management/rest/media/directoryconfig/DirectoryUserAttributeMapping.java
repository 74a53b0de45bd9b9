/*
 * Wraps one UserAttributeMapping as a media object, exposing its attrName and directoryName as
 * flat JSON properties plus a required flag that starts true. Jackson creates it from those two
 * properties through the creator constructor, and the flag can be changed afterwards through
 * setRequired.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.UserAttributeMapping;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Unknown JSON properties are skipped rather than failing the read.
 */
@XmlRootElement(namespace = "http://schemas.example/hws/v2.0")
@XmlType(namespace = "http://schemas.example/hws/v2.0")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DirectoryUserAttributeMapping extends AbstractMediaType {

    /**
     * Ignored by Jackson, so the wrapped object is not written as a whole; its two values reach
     * JSON only through getAttrName and getDirectoryName.
     */
    @JsonUnwrapped
    @JsonIgnore
    private UserAttributeMapping userAttributeMapping;
    /**
     * JSON without a required property leaves this true.
     */
    private boolean              isRequired = true;

    /*
     * Required for JAXB
     */
    @SuppressWarnings("unused")
    private DirectoryUserAttributeMapping() {
    }

    @JsonCreator
    public DirectoryUserAttributeMapping(@JsonProperty("attrName") String attrName,
                                         @JsonProperty("directoryName") String directoryName) {
        this(new UserAttributeMapping(attrName, directoryName));
    }

    /**
     * Keeps the given mapping by reference; getAttrName and getDirectoryName dereference it, so it
     * must not be null.
     */
    public DirectoryUserAttributeMapping(UserAttributeMapping userAttributeMapping) {
        this.userAttributeMapping = userAttributeMapping;
    }

    @JsonIgnore
    public UserAttributeMapping getUserAttributeMapping() {
        return userAttributeMapping;
    }

    public String getAttrName() {
        return userAttributeMapping.getAttrName();
    }

    public String getDirectoryName() {
        return userAttributeMapping.getDirectoryName();
    }

    /**
     * @return whether the attribute is required; 'true' unless set otherwise.
     */
    public boolean isRequired() {
        return isRequired;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }
}
