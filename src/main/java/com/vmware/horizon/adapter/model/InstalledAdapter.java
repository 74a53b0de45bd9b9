package com.vmware.horizon.adapter.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An auth adapter found in a jar (see AdapterRipper): the class to load, the name shown for it
 * and the jar it came from. Kept per tenant in the connector state.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InstalledAdapter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String className;

    private String displayName;

    private String jarFile;

    public InstalledAdapter() {
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getJarFile() {
        return jarFile;
    }

    public void setJarFile(String jarFile) {
        this.jarFile = jarFile;
    }
}
