package com.vmware.vidm.common.auth.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One configuration element of an authentication method as the admin UI shows it: its name and
 * its value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UIElementMetadata {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
