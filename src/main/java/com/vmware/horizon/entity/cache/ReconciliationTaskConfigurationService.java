package com.vmware.horizon.entity.cache;

import com.norrolio.saas.action.api.GlobalConfigService;
import com.norrolio.saas.to.GlobalConfigTO.ConfigArtifact;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Configuration service related to running the entity change publish task and the cache reconciliation task.
 *
 */
@Component
public class ReconciliationTaskConfigurationService {

    /**
     * 60000 ms. With it the defaults below work out to 900000 ms for 15 minutes and 120000 ms for
     * 2 minutes.
     */
    private static final long MILLIS_PER_MINUTE = TimeUnit.MINUTES.toMillis(1);

    private static final long DEFAULT_REPLICA_ADJUSTMENT_MILLIS = 1000;
    private static final long DEFAULT_TASK_EXECUTION_DELAY_MILLIS = 15 * MILLIS_PER_MINUTE;
    private static final long DEFAULT_PUBLISH_DELAY_MILLIS = 2 * MILLIS_PER_MINUTE;
    private static final int DEFAULT_BATCH_SIZE = 1000;

    private final GlobalConfigService globalConfigService;

    @Autowired
    public ReconciliationTaskConfigurationService(GlobalConfigService globalConfigService) {
        this.globalConfigService = globalConfigService;
    }

    /**
     * @return {@code true} if reconciliation is disabled via the Globalconfig service.
     */
    public boolean isReconciliationDisabled() {
        // Negated, so the global config flag enables reconciliation when true.
        return !globalConfigService.getGlobalConfigBoolean(ConfigArtifact.ENABLE_L2_CACHE_RECONCILIATION);
    }

    /**
     * This value represents the amount of replication lag that we might have between the primary
     * and replica instances of the database.
     *
     * @return The estimated replication lag in milliseconds
     */
    public long getReplicationLagAdjustmentMillis() {
        return globalConfigService.getGlobalConfigLong(ConfigArtifact.L2_CACHE_RECONCILIATION_REPLICATION_LAG_MILLIS, DEFAULT_REPLICA_ADJUSTMENT_MILLIS);
    }

    /**
     * @return The amount of time that the reconciliation task will wait before running next.
     */
    public long getReconciliationTaskExecutionDelayMillis() {
        // Each getter reads global config on every call, so a changed delay applies at the next
        // trigger evaluation without a restart.
        return globalConfigService.getGlobalConfigLong(ConfigArtifact.L2_CACHE_RECONCILIATION_TASK_DELAY_MILLIS, DEFAULT_TASK_EXECUTION_DELAY_MILLIS);
    }

    /**
     * @return The amount of time that the publish entity changes task will wait before running next.
     */
    public long getEntityChangePublishDelayMillis() {
        return globalConfigService.getGlobalConfigLong(ConfigArtifact.L2_CACHE_RECONCILIATION_PUBLISH_DELAY_MILLIS, DEFAULT_PUBLISH_DELAY_MILLIS);
    }

    /**
     * @return The number of entities to batch in each call while running the reconciliation task.
     */
    public int getBatchSize() {
        String strBatchSize = globalConfigService.getGlobalConfigParameter(ConfigArtifact.L2_CACHE_RECONCILIATION_BATCH_SIZE,
                String.valueOf(DEFAULT_BATCH_SIZE));

        // Falls back to 1000 when the stored value is null or not an integer.
        return NumberUtils.toInt(strBatchSize, DEFAULT_BATCH_SIZE);
    }
}
