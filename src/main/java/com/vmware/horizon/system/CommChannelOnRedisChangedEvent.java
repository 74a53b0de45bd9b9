/*
 * Config change event for a tenant's communication-channel-on-Redis setting. The constant string
 * "tenantId" is the artifact id, the tenant id itself goes in as artifact data, and the delete
 * flag is always false. The enabled flag is held on the subclass.
 */
package com.vmware.horizon.system;

public class CommChannelOnRedisChangedEvent extends ConfigChangeEvent {

    private static final String TENANT_ID = "tenantId";
    private static final boolean NOT_DISABLED = false;

    @SuppressWarnings("unused")
    private CommChannelOnRedisChangedEvent() {
    }

    /**
     * Not passed to ConfigChangeEvent; listeners read it through isCommChannelOnRedisEnabled.
     */
    private boolean commChannelOnRedisEnabled;

    public CommChannelOnRedisChangedEvent(String tenantId, boolean commChannelOnRedisEnabled) {
        // set artifact id as tenant id, first parameter of ConfigChangeEvent
        super(TENANT_ID, NOT_DISABLED, tenantId);
        this.commChannelOnRedisEnabled = commChannelOnRedisEnabled;
    }

    public boolean isCommChannelOnRedisEnabled() {
        return commChannelOnRedisEnabled;
    }

}
