package com.vmware.horizon.sg.clouddriver.base.model;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * Network configuration of a template; each provider adds its fields and patches them in patch.
 *
 * @param <T> the provider's network configuration type
 */
@Data
@Schema(description = "Network configuration")
public abstract class NetworkConfig<T extends NetworkConfig<T>> {

    /**
     * Patches from another network config. Returns true if any changes have been made; a null
     * source changes nothing.
     *
     * @param otherNetwork another network config
     * @return true if any changes have been made.
     */
    public boolean patchFrom(T otherNetwork) {
        if (otherNetwork == null) {
            return false;
        }
        return patch(otherNetwork);
    }

    /**
     * Patches the provider's fields from another instance.
     *
     * @param otherNetwork another network config
     * @return true if any changes have been made.
     */
    protected boolean patch(T otherNetwork) {
        return false;
    }
}
