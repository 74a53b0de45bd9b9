/*
 * A Spring component reads timeouts, the limit on stored domain controllers and two cron schedules
 * from properties. Once injection finishes, it copies them into
 * DomainControllerConfigContainer.INSTANCE so code outside Spring can read them. Its static
 * constants are the fallbacks the container returns for unset values.
 */
package com.vmware.horizon.directory.ldap.dc.commons;

import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * This class reads the configuration used for optimising domain controller lookup and
 * adds it to {@link DomainControllerConfigContainer}
 */
@Component
public class DomainControllerConfigs {
    /**
     * 5 seconds as milliseconds, kept as the string "5000" because the container stores timeouts
     * as strings.
     */
    public static final String DEFAULT_KDC_TIMEOUT =
            String.valueOf(TimeUnit.SECONDS.toMillis(5));
    /**
     * 10 minutes, giving "600000" milliseconds, which matches the property default below.
     */
    public static final String DEFAULT_DIRECTORY_READ_TIMEOUT =
            String.valueOf(TimeUnit.MINUTES.toMillis(10));
    public static final String DEFAULT_DIRECTORY_CONN_TIMEOUT =
            String.valueOf(TimeUnit.SECONDS.toMillis(5));
    /**
     * 5000 ms as a long, used when no connection test timeout was set.
     */
    public static final long DEFAULT_CONNECTION_TEST_TIMEOUT =
            TimeUnit.SECONDS.toMillis(5);
    public static final int DEFAULT_KDC_MAX_RETRIES = 1;
    public static final int DEFAULT_MAX_DOMAIN_CONTROLLERS_TO_STORE = 15;
    /**
     * Six-field cron (seconds, minutes, hours, day, month, weekday): runs at minute 30 of every
     * second hour starting from midnight.
     */
    public static final String DEFAULT_EVERY_TWO_HOUR_CRON = "0 30 0/2 * * ?";
    public static final String DAILY_CRON = "0 0 0 * * ?";

    @Value("${directory.kdc.timeout.millis:5000}")
    private String kdcTimeout;

    @Value("${directory.read.timeout.millis:600000}")
    private String directoryReadTimeout;

    @Value("${directory.connection.timeout.millis:5000}")
    private String directoryConnectionTimeout;

    @Value("${directory.connection.test.timeout.millis:5000}")
    private Long directoryConnectionTestTimeout;

    @Value("${directory.max.domain.controllers:15}") // at most 15 domain controllers are stored
    private int maxDomainControllers;

    /**
     * The empty property default resolves to a blank string, so the container substitutes
     * DAILY_CRON.
     */
    @Value("${directory.domain.controllers.daily.cron:}") // default schedule to 0 0 0 * * ?
    private String dailySchedulerCron;

    @Value("${directory.domain.controllers.periodic.cron:}") // default schedule to 0 30 0/2 * * ? -> 2 hrs
    private String periodicSchedulerCron;

    /**
     * Runs after Spring has injected the fields above, so all values are present when they are
     * copied.
     */
    @PostConstruct
    public void initialize() {
        DomainControllerConfigContainer.INSTANCE.setKdcTimeout(kdcTimeout);
        DomainControllerConfigContainer.INSTANCE.setDirectoryReadTimeout(directoryReadTimeout);
        DomainControllerConfigContainer.INSTANCE.setDirectoryConnectionTimeout(directoryConnectionTimeout);
        // The Long field is auto-unboxed into the container's long setter.
        DomainControllerConfigContainer.INSTANCE.setDirectoryConnectionTestTimeout(directoryConnectionTestTimeout);
        DomainControllerConfigContainer.INSTANCE.setMaxDomainControllers(maxDomainControllers);
        DomainControllerConfigContainer.INSTANCE.setDailySchedulerCron(dailySchedulerCron);
        DomainControllerConfigContainer.INSTANCE.setPeriodicSchedulerCron(periodicSchedulerCron);
    }
}
