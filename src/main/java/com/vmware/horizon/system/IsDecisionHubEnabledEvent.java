/*
 * Global config change event keyed by the IS_DECISION_HUB_INTEGRATION_ENABLED artifact name. The
 * given value is the artifact data, and the delete flag is always false.
 */
package com.vmware.horizon.system;

import com.norrolio.saas.to.GlobalConfigTO;

public class IsDecisionHubEnabledEvent extends ConfigChangeEvent {

    private static final boolean NOT_DISABLED = false;

    @SuppressWarnings("unused")
    private IsDecisionHubEnabledEvent() {
    }

    public IsDecisionHubEnabledEvent(String artifactValue) {
        super(GlobalConfigTO.ConfigArtifact.IS_DECISION_HUB_INTEGRATION_ENABLED.getArtifactName(),
              NOT_DISABLED, artifactValue);
    }
}
