/*
 * Holds process-wide settings for domain controller lookup in a single enum instance.
 * DomainControllerConfigs fills it at startup, and other code reads it through INSTANCE. Each
 * getter falls back to a constant in DomainControllerConfigs while its field is unset. The two
 * cron getters treat blank strings as unset, while the timeout getters fall back only on null.
 */
package com.vmware.horizon.directory.ldap.dc.commons;

import org.apache.commons.lang3.StringUtils;

/**
 * The single constant makes this a JVM-wide singleton, so every reader sees the last values set.
 */
public enum DomainControllerConfigContainer {
    INSTANCE;

    private String kdcTimeout;
    private String directoryReadTimeout;
    private String directoryConnectionTimeout;
    /**
     * Boxed types let null mean "never set", which the getters use to choose the default.
     */
    private Long directoryConnectionTestTimeout;
    private Integer maxDomainControllers;
    private String dailySchedulerCron;
    private String periodicSchedulerCron;

    public String getPeriodicSchedulerCron() {
        // A blank value, empty or whitespace only, also counts as unset; for example, a property
        // resolved to "" yields the two-hour default.
        return StringUtils.isBlank(periodicSchedulerCron) ?
                DomainControllerConfigs.DEFAULT_EVERY_TWO_HOUR_CRON : periodicSchedulerCron;
    }

    public void setPeriodicSchedulerCron(String periodicSchedulerCron) {
        this.periodicSchedulerCron = periodicSchedulerCron;
    }

    public String getDailySchedulerCron() {
        return StringUtils.isBlank(dailySchedulerCron) ?
                DomainControllerConfigs.DAILY_CRON : dailySchedulerCron;
    }

    public void setDailySchedulerCron(String dailySchedulerCron) {
        this.dailySchedulerCron = dailySchedulerCron;
    }

    /**
     * Only null falls back here, so an empty string that was set is returned unchanged.
     */
    public String getKdcTimeout() {
        return this.kdcTimeout != null ? this.kdcTimeout : DomainControllerConfigs.DEFAULT_KDC_TIMEOUT;
    }

    public void setKdcTimeout(String kdcTimeout) {
        this.kdcTimeout = kdcTimeout;
    }

    public String getDirectoryReadTimeout() {
        return this.directoryReadTimeout != null ? this.directoryReadTimeout :
                DomainControllerConfigs.DEFAULT_DIRECTORY_READ_TIMEOUT;
    }

    public void setDirectoryReadTimeout(String directoryReadTimeout) {
        this.directoryReadTimeout = directoryReadTimeout;
    }

    public String getDirectoryConnectionTimeout() {
        return this.directoryConnectionTimeout != null ? this.directoryConnectionTimeout :
                DomainControllerConfigs.DEFAULT_DIRECTORY_CONN_TIMEOUT;
    }

    public void setDirectoryConnectionTimeout(String directoryConnectionTimeout) {
        this.directoryConnectionTimeout = directoryConnectionTimeout;
    }

    /**
     * Unboxes the stored Long, or returns the 5000 ms default when nothing was set.
     */
    public long getDirectoryConnectionTestTimeout() {
        return this.directoryConnectionTestTimeout != null ? this.directoryConnectionTestTimeout :
                DomainControllerConfigs.DEFAULT_CONNECTION_TEST_TIMEOUT;
    }

    public void setDirectoryConnectionTestTimeout(long directoryConnectionTestTimeout) {
        this.directoryConnectionTestTimeout = directoryConnectionTestTimeout;
    }

    public int getMaxDomainControllers() {
        return this.maxDomainControllers != null ? this.maxDomainControllers : DomainControllerConfigs.DEFAULT_MAX_DOMAIN_CONTROLLERS_TO_STORE;
    }

    /**
     * The setter takes a primitive, so once it is called the field is never null and the default
     * no longer applies.
     */
    public void setMaxDomainControllers(int maxDomainControllers) {
        this.maxDomainControllers = maxDomainControllers;
    }
}
