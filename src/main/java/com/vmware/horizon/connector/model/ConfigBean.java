package com.vmware.horizon.connector.model;

import java.io.Serializable;

import org.apache.commons.lang3.SerializationUtils;

/**
 * Base of every piece of connector configuration kept in the tenant state. It carries the
 * configured flag and the copy rules: clone() is a deep copy, and a bean that holds a
 * secret overrides cloneWithoutSensitiveData() (the copy shown to a client) and
 * repopulateSensitiveData() (putting the stored secret back when the client returns the marker).
 */
public abstract class ConfigBean implements Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    private boolean configured;

    public boolean isConfigured() {
        return configured;
    }

    public void setConfigured(boolean configured) {
        this.configured = configured;
    }

    /**
     * A copy of the same runtime class that shares no nested bean, list or map with this one
     * (a serialization round trip), so the copy can be changed without changing this bean.
     */
    @Override
    public ConfigBean clone() {
        return SerializationUtils.clone(this);
    }

    /**
     * The copy that may leave the connector. Beans without secrets give a plain clone.
     */
    public ConfigBean cloneWithoutSensitiveData() {
        return clone();
    }

    /**
     * Takes back the secrets of the stored bean where this one carries the marker in their place.
     * Beans without secrets have nothing to take back.
     */
    public void repopulateSensitiveData(ConfigBean befCfg) {
    }
}
