package com.vmware.horizon.connector.model;

import java.io.Serializable;

/**
 * Base of every piece of connector configuration kept in the tenant state. It carries the
 * configured flag and the copy rules: clone() is a field-by-field copy, and a bean that holds a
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
     * A shallow copy of the same runtime class.
     */
    @Override
    public ConfigBean clone() {
        try {
            return (ConfigBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // ConfigBean is Cloneable, so this cannot happen.
            throw new IllegalStateException(e);
        }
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
