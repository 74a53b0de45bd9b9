/*
 * Holds an organization's id, name and version string as bean properties.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A tenant organization as created through the system API.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class Organization {

    private String id;
    private String name;
    /**
     * A plain string that the class only stores, with no parsing or comparison.
     */
    private String version;

    public Organization() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
