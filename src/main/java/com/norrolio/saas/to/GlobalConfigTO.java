package com.norrolio.saas.to;

/**
 * Settings that hold for the whole service rather than one organization. Each is stored as one
 * row of GlobalConfigParameters, keyed by its artifact name.
 */
public class GlobalConfigTO {

    public enum ConfigArtifact {
        READ_ONLY_MODE,
        FORCE_READ_ONLY_MODE_FOR_READ_WRITE_ENV,
        IS_ON_PREMISE_ENVIRONMENT,
        IS_AUDIT_DISABLED,
        MAX_AUDITS_IN_QUEUE_BEFORE_DROPPING,
        LATEST_USER_GROUP_VERSION,
        LATEST_USER_ENTITLEMENT_VERSION,
        LATEST_PROVISIONING_SYNC_VERSION,
        LAST_SUCCESSFUL_SYNC_GROUP_CALCULATOR_STATS,
        LAST_SUCCESSFUL_SYNC_ENTITLEMENT_CALCULATOR_STATS,
        LAST_SUCCESSFUL_SYNC_PROVISIONING_CALCULATOR_STATS,
        ENABLE_L2_CACHE_RECONCILIATION,
        L2_CACHE_RECONCILIATION_BATCH_SIZE,
        L2_CACHE_RECONCILIATION_PUBLISH_DELAY_MILLIS,
        L2_CACHE_RECONCILIATION_REPLICATION_LAG_MILLIS,
        L2_CACHE_RECONCILIATION_TASK_DELAY_MILLIS,
        ENABLE_COMMUNICATION_CHANNEL_ON_REDIS,
        RESILIENCY_CONFIGURATION_GLOBAL,
        IS_DECISION_HUB_INTEGRATION_ENABLED;

        /**
         * The key of the setting's row.
         */
        public String getArtifactName() {
            return name();
        }
    }
}
