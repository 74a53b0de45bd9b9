/*
 * Per-tenant config change event for Decision Hub integration. The literal "tenantId" becomes the
 * artifact id and the caller's tenant id becomes the artifact data, with the delete flag fixed at
 * false. The enabled flag lives only on this subclass.
 */
package com.vmware.horizon.system;

public class DecisionHubIntegrationChangedEvent extends ConfigChangeEvent {

    private static final String TENANT_ID = "tenantId";
    private static final boolean NOT_DISABLED = false;

    @SuppressWarnings("unused")
    private DecisionHubIntegrationChangedEvent() {
    }

    private boolean decisionHubIntegrationEnabled;

    public DecisionHubIntegrationChangedEvent(String tenantId, boolean decisionHubIntegrationEnabled) {
        // set artifact id as tenant id, first parameter of ConfigChangeEvent
        super(TENANT_ID, NOT_DISABLED, tenantId);
        this.decisionHubIntegrationEnabled = decisionHubIntegrationEnabled;
    }

    /**
     * Returns the flag given to the constructor, which is not part of the data passed to
     * ConfigChangeEvent.
     */
    public boolean isDecisionHubIntegrationEnabled() {
        return decisionHubIntegrationEnabled;
    }

}
