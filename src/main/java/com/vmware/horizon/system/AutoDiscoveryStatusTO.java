/*
 * Wraps one boolean flag for whether auto-discovery is enabled; the private constructor leaves it
 * false.
 */
package com.vmware.horizon.system;

public class AutoDiscoveryStatusTO {
    private boolean enabled;

    private AutoDiscoveryStatusTO(){

    }

    public AutoDiscoveryStatusTO(boolean enabled){
        this();
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
