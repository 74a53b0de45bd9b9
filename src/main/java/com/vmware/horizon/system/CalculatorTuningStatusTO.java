/*
 * Reports whether calculator tuning is enabled, together with a list of disabled tenants as
 * strings.
 */
package com.vmware.horizon.system;

import java.util.List;

public class CalculatorTuningStatusTO {
    private boolean enabled;
    private List<String> disabledTenants;

    public CalculatorTuningStatusTO() {
    }

    public CalculatorTuningStatusTO(final boolean isEnabled, final List<String> disabledTenants) {
        this.enabled = isEnabled;
        // The list is kept by reference, so later changes by the caller show through the getter,
        // and it may be null.
        this.disabledTenants = disabledTenants;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<String> getDisabledTenants() {
        return disabledTenants;
    }
}
