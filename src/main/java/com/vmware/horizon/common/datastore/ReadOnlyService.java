package com.vmware.horizon.common.datastore;

import com.google.common.annotations.VisibleForTesting;
import com.norrolio.saas.persist.ds.hibernate.entity.GlobalConfigParameters;
import com.norrolio.saas.to.GlobalConfigTO;
import com.vmware.horizon.common.utils.HorizonPropertyHolder;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.PreDestroy;

import org.hibernate.CacheMode;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReadOnlyService {

    // Timeout before the first execution, in milliseconds
    private static final long INITIAL_DELAY_IN_MILLIS = TimeUnit.SECONDS.toMillis(30L);

    // Interval between two consecutive executions, in milliseconds
    private static final long INTERVAL_IN_MILLIS = TimeUnit.SECONDS.toMillis(30L);

    private final GlobalConfigParamsUtil globalConfigParamsUtil;
    private final boolean initReadonlySetting;

    private ReadOnlyCheckTask readOnlyCheckTask;
    private Timer timer;

    @Autowired
    public ReadOnlyService(@Nonnull HorizonPropertyHolder horizonProperties,
            @Nonnull GlobalConfigParamsUtil globalConfigParamsUtil) {
        this.globalConfigParamsUtil = globalConfigParamsUtil;
        this.initReadonlySetting = horizonProperties.isReadOnlyService();

        // The task is created only when read-only is not forced, so it always starts with the flag
        // false.
        if (!horizonProperties.isReadOnlyService() && horizonProperties.isReadOnlyServiceAutoCheck()) {
            readOnlyCheckTask = new ReadOnlyCheckTask(initReadonlySetting, globalConfigParamsUtil);
            // new Timer() uses a non-daemon thread, which keeps running until destroy() cancels
            // it.
            timer = new Timer();
            // The first probe runs after 30 s and then every 30 s with fixed delay. Read-only can
            // therefore be reported no sooner than about 60 s after startup.
            timer.schedule(readOnlyCheckTask, INITIAL_DELAY_IN_MILLIS, INTERVAL_IN_MILLIS);
        }
    }

    @PreDestroy
    public void destroy() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Returns the initial read only database setting.
     *
     * @return true for enabled forced read-only, false otherwise
     */
    public boolean isDatabaseReadOnlyForced() {
        return initReadonlySetting;
    }

    /**
     * Returns the database read only configuration.
     *
     * @return true if the database if read-only, false otherwise
     */
    public boolean isDatabaseReadOnly() {
        // The hosted check comes first and queries global config on every call. In a hosted
        // environment the probe result is ignored.
        if (isServiceOnHosted()) {
            return getGlobalConfigBoolean(GlobalConfigTO.ConfigArtifact.FORCE_READ_ONLY_MODE_FOR_READ_WRITE_ENV);
        }

        if (readOnlyCheckTask != null) {
            return readOnlyCheckTask.isReadOnly().get();
        }

        return initReadonlySetting;
    }

    /**
     * Returns true if the environment is hosted.
     *
     * @return true if the environment is hosted, false otherwise.
     */
    private boolean isServiceOnHosted() {
        // A missing row or any value other than "true" counts as hosted.
        return !getGlobalConfigBoolean(GlobalConfigTO.ConfigArtifact.IS_ON_PREMISE_ENVIRONMENT);
    }

    private boolean getGlobalConfigBoolean(GlobalConfigTO.ConfigArtifact configArtifact) {
        // Boolean.valueOf is true only for "true", ignoring case. Null or any other text gives
        // false.
        return Boolean.valueOf(getGlobalConfigParameters(configArtifact));
    }

    private String getGlobalConfigParameters(GlobalConfigTO.ConfigArtifact configArtifact) {
        final GlobalConfigParameters globalConfigParameters =
                globalConfigParamsUtil.getGlobalConfigParameter(configArtifact, CacheMode.NORMAL);

        if (globalConfigParameters != null) {
            return globalConfigParameters.getEncryptedData();
        }

        return null;
    }

    /**
     * Returns the read only check task used for checking if the source database is in the read only mode.
     *
     * @return {@link ReadOnlyCheckTask}
     */
    @VisibleForTesting
    @Nullable
    ReadOnlyCheckTask getReadOnlyCheckTask() {
        return readOnlyCheckTask;
    }

}
