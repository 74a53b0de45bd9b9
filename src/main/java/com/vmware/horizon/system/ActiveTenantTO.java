/*
 * Immutable pairing of a tenant name with a start time, both set once by the constructor.
 */
package com.vmware.horizon.system;

public class ActiveTenantTO {
    private final String tenantName;
    private final Long startTime;

    /**
     * The timestamp argument is stored as startTime and may be null.
     */
    public ActiveTenantTO(final String tenantName, final Long timestamp) {
        this.tenantName = tenantName;
        this.startTime = timestamp;
    }

    public String getTenantName() {
        return tenantName;
    }

    public Long getStartTime() {
        return startTime;
    }
}
