/*
 * Keeps two audit settings, the publisher queue capacity and whether auditing is disabled, in
 * atomic holders that are seeded from the AuditConfiguration defaults and read from any thread.
 * After init, one daemon thread runs updateConfiguration at once and then five minutes after each
 * run ends. Each run reads the settings from the global config table through getString, and getInt
 * and getBoolean convert the text. A read keeps the last known value when the row or its data is
 * missing, the text is not an int, or the lookup throws. destroy stops that thread.
 */
package com.vmware.horizon.audit.impl;

import com.google.common.annotations.VisibleForTesting;
import com.norrolio.saas.persist.ds.hibernate.entity.GlobalConfigParameters;
import com.norrolio.saas.to.GlobalConfigTO;
import com.vmware.vidm.audit.config.AuditConfiguration;
import com.vmware.vidm.audit.generation.AuditEntityPersistenceHelper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;
import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Audit configuration which checks for updates from database.
 */
@Component
public class WorkspaceAuditConfiguration implements AuditConfiguration {
    private final static Logger logger = LoggerFactory.getLogger(WorkspaceAuditConfiguration.class);

    private final AuditEntityPersistenceHelper auditEntityPersistenceHelper;
    private final ScheduledExecutorService configCheckerExecutor;
    private final AtomicInteger publisherQueueCapacity;
    private final AtomicBoolean isAuditDisabled;

    /**
     * Create new audit configuration which checks for updates from database.
     *
     * @param auditEntityPersistenceHelper to access database.
     */
    @Autowired
    public WorkspaceAuditConfiguration(@Nonnull AuditEntityPersistenceHelper auditEntityPersistenceHelper) {
        this.auditEntityPersistenceHelper = auditEntityPersistenceHelper;
        // Seeding from the interface defaults lets the getters return usable values before the
        // first refresh, and for good if the database never has a row.
        this.publisherQueueCapacity = new AtomicInteger(AuditConfiguration.super.getPublisherQueueCapacity());
        this.isAuditDisabled = new AtomicBoolean(AuditConfiguration.super.isAuditingDisabled());
        // A single daemon thread means refreshes never overlap and the thread does not keep the
        // JVM from exiting.
        this.configCheckerExecutor = Executors.newSingleThreadScheduledExecutor(
                new BasicThreadFactory.Builder()
                        .daemon(true)
                        .namingPattern("Audit-Config-Checker")
                        .build());
    }

    /**
     * Initialize the config checker.
     */
    @PostConstruct
    public void init() {
        // Nothing refreshes until this runs, so the constructor's defaults hold until then. With a
        // fixed delay, a slow database read pushes the next run back instead of stacking runs.
        configCheckerExecutor.scheduleWithFixedDelay(
                this::updateConfiguration,
                0L, // initial delay
                5L, // delay period
                TimeUnit.MINUTES);
    }

    /**
     * Clean up the config checker
     */
    @PreDestroy
    public void destroy() {
        // These checks make a second destroy call do nothing. shutdownNow interrupts a refresh
        // that is still in progress.
        if (configCheckerExecutor != null &&
                !configCheckerExecutor.isShutdown() &&
                !configCheckerExecutor.isTerminated()) {
            logger.debug("Shutting down the executor for the configChecker.");
            configCheckerExecutor.shutdownNow();
        }
    }

    /**
     * @return lastly known publisher queue capacity.
     */
    @Override
    public int getPublisherQueueCapacity() {
        return publisherQueueCapacity.get();
    }

    /**
     * @return lastly known value about whether auditing is disabled.
     */
    @Override
    public boolean isAuditingDisabled() {
        return isAuditDisabled.get();
    }

    /**
     * Disable or enable auditing.
     */
    @VisibleForTesting
    public void setAuditingDisabled(boolean disabled) {
        // A value set here lasts only until the next scheduled refresh, which replaces it with the
        // stored flag, or keeps it when there is no row.
        isAuditDisabled.set(disabled);
    }

    /**
     * Update the lastly known values from the database.
     */
    protected void updateConfiguration() {
        try {
            // Passing the current value as the default keeps the last known capacity when the row
            // is absent: with 1000 held and no row, it stays 1000.
            int capacity = getInt(GlobalConfigTO.ConfigArtifact.MAX_AUDITS_IN_QUEUE_BEFORE_DROPPING, publisherQueueCapacity.get());
            // A stored -5 is logged and ignored. Zero passes this check and is stored.
            if (capacity < 0) {
                logger.error("Database configuration for publisher queue capacity is negative, keeping current value : [CurrentValue:" +
                        publisherQueueCapacity.get() + "][DatabaseValue:" + capacity + "]");
            } else {
                publisherQueueCapacity.set(capacity);
            }
            isAuditDisabled.set(getBoolean(GlobalConfigTO.ConfigArtifact.IS_AUDIT_DISABLED, isAuditDisabled.get()));
        } catch (Exception e) {
            logger.error("Failed to update configuration from database.", e);
        }
    }

    /**
     * @return integer value of given artifact from config table.
     */
    protected int getInt(GlobalConfigTO.ConfigArtifact artifact, int defaultValue) {
        // The default goes in as text so getString can hand it straight back. Stored text such as
        // "abc" fails parseInt, and the default is returned.
        String value = getString(artifact, String.valueOf(defaultValue));
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            logger.error("Failed to parse value as int : [Artifact:" + artifact.getArtifactName() +
                    "][Value:" + value + "][DefaultValue:" + defaultValue + "]");
            return defaultValue;
        }
    }

    /**
     * @return boolean value of given artifact from config table.
     */
    protected boolean getBoolean(GlobalConfigTO.ConfigArtifact artifact, boolean defaultValue) {
        String value = getString(artifact, String.valueOf(defaultValue));
        try {
            // parseBoolean never throws. Any text other than "true", with case ignored, yields
            // false, so a stored "yes" turns the disabled flag off.
            return Boolean.parseBoolean(value);
        } catch (NumberFormatException e) {
            logger.error("Failed to parse value as boolean : [Artifact:" + artifact.getArtifactName() +
                    "][Value:" + value + "][DefaultValue:" + defaultValue + "]");
            return defaultValue;
        }
    }

    /**
     * @return string value of given artifact from config table.
     */
    protected String getString(GlobalConfigTO.ConfigArtifact artifact, String defaultValue) {
        try {
            // The config row is looked up by the artifact's name. A missing row or null
            // encryptedData gives the default; otherwise that column is returned as stored.
            GlobalConfigParameters config = (GlobalConfigParameters) auditEntityPersistenceHelper.getEntityFromDatabase(
                    GlobalConfigParameters.class, artifact.getArtifactName());
            if (config == null || config.getEncryptedData() == null) {
                return defaultValue;
            } else {
                try {
                    String value = config.getEncryptedData();
                    if (logger.isTraceEnabled()) {
                        logger.trace("Audit confiruration from database [Artifact:" + artifact.getArtifactName() +
                                "][Value:" + config.getEncryptedData() + "][DefaultValue:" + defaultValue + "]");
                    }
                    return value;
                } catch (NumberFormatException e) {
                    logger.error("Failed to parse value as int : [Artifact:" + artifact.getArtifactName() +
                            "][Value:" + config.getEncryptedData() + "][DefaultValue:" + defaultValue + "]");
                    return defaultValue;
                }
            }
        } catch (Exception e) {
            // Any database failure yields the default. For the callers here the default is the
            // current value, so a failed refresh changes nothing.
            logger.error("getMaxAuditsInQueueBeforeDropping() failed: " + e.getMessage(), e);
            return defaultValue;
        }
    }
}
