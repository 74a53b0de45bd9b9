package com.vmware.horizon.tenant.model;

/**
 * Describes whether or not the AirWatch opt-in flow is enabled.
 */
public class AirWatchOptInTO {

    /**
     * Whether or not the AirWatch opt-in flow is enabled.
     */
    private boolean enabled;

    /**
     * Not callable outside the class, so code elsewhere must always supply enabled.
     */
    private AirWatchOptInTO() { }

    /**
     * Constructs the instance.
     * @param enabled Whether or not the AirWatch opt-in flow is enabled.
     */
    public AirWatchOptInTO(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return Whether or not the AirWatch opt-in flow is enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }
}
