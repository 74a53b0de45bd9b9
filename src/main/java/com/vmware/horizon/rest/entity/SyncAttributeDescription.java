/*
 * Describes one attribute by name and display label, with a flag marking it as required.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Describes one attribute the service accepts on synced users.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class SyncAttributeDescription {

    private String name;
    private String label;
    /**
     * A primitive boolean, so a description that omits the flag reads as not required.
     */
    private boolean required;

    public SyncAttributeDescription() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

}
