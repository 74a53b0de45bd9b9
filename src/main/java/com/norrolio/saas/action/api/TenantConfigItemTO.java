/*
 * Carries one tenant configuration item: tenant id, artifact name and value, set once in the
 * constructor and exposed through getters with no setters.
 */
package com.norrolio.saas.action.api;

public class TenantConfigItemTO {
    private String tenantId;
    private String name;
    private String value;

    /**
     * No null checks are made, so any field may hold null.
     */
    public TenantConfigItemTO(String tenantId, String name, String value) {
        this.tenantId = tenantId;
        this.name = name;
        this.value = value;
    }

    public String getTenantId() {
        return this.tenantId;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

}
