/*
 * Builds appliance health reports from the injected IdmSystemDiagnostics checks and from a live
 * database connection test. The metric entry points reload the runtime property file each time,
 * which decides the enabled checks and how long results stay fresh. gatherSystemDiagnostics goes
 * through gatherDiagnosticsFor, which runs each enabled check via gatherSystemMetricData. The
 * combined result is kept in a static field shared by all instances. A fair static read-write lock
 * lets one thread rebuild that shared result while other callers wait and then read it.
 * gatherDatabaseDiagnostics stands apart: it tests the configured datastore and reports its URL,
 * type and user as data points.
 */
package com.vmware.horizon.svadmin.service;

import com.vmware.horizon.common.utils.Messages;
import com.vmware.horizon.svadmin.config.ConfigHelper;
import com.vmware.horizon.svadmin.diagnostic.systemmetrics.IdmSystemDiagnostics;
import com.vmware.horizon.svadmin.exception.AdminPortalException;
import com.vmware.horizon.svadmin.util.ApplianceUtil;
import com.vmware.idm.diagnostic.executor.DataPoint;
import com.vmware.idm.diagnostic.executor.Summary;
import com.vmware.idm.diagnostic.model.DiagnosticResult;
import com.vmware.idm.diagnostic.model.DiagnosticStatus;
import com.vmware.idm.util.WatchedPropertyFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Service holding appliance diagnostics
 */
@Service
public class ApplianceDiagnosticService {
    private static final Logger log = LoggerFactory.getLogger(ApplianceDiagnosticService.class);

    /**
     * Passed as the last argument of testDatabaseConnection, so every database check runs with it
     * set to false.
     */
    private static final boolean CHECK_CREATE_TABLE_ACCESS = false;

    private static final String SYSTEM = "SYSTEM";
    /**
     * Last combined SYSTEM result, static and shared across instances; gatherDiagnosticsFor
     * replaces it under the write lock, and gatherSystemMetricData searches its children by name
     * for cached per-metric results.
     */
    private static DiagnosticResult componentDiagnosticResult = new DiagnosticResult();
    /**
     * Fair lock: a thread that fails tryLock on the write lock waits on the read lock until the
     * running rebuild finishes, instead of starting a second rebuild.
     */
    private static ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);

    private static final String DIAGNOSTICS_DISABLE = "diagnostics.disable";
    private static final String DIAGNOSTICS_CACHE_TTL = "diagnostics.cache.ttl";
    /**
     * Stays null until the first successful load; a later failed load keeps the previously loaded
     * file, which then still supplies the TTL.
     */
    private WatchedPropertyFile runtimeConfigProperties;

    private long diagnosticCacheTTL;
    private List<String> disableDiagnosticsChecks;
    private List<IdmSystemDiagnostics> enabledDiagnosticChecks;
    private List<String> enabledSystemMetricNames;

    @Value("${datastore.schema:saas}")
    private String schema;

    @Autowired
    @Qualifier("svadminApplianceUtil")
    private ApplianceUtil svadminApplianceUtil;

    @Autowired
    private ApplicationSetupService applicationSetupService;

    @Autowired
    private ConfigHelper configHelper;

    @Autowired
    private List<IdmSystemDiagnostics> diagnosticChecks;

    /**
     * Recomputes the enabled checks, their metric names and the cache TTL from the runtime
     * properties on every call; synchronized so concurrent callers don't interleave these field
     * rebuilds.
     */
    private synchronized void loadDiagnosticsMetaData() {

        // Reset first so that a failed property load leaves no check disabled.
        disableDiagnosticsChecks = new ArrayList<>();

        try {
            runtimeConfigProperties = WatchedPropertyFile.load();
            String disableDiagnostics = runtimeConfigProperties.getProperty(DIAGNOSTICS_DISABLE);
            if (!StringUtils.isEmpty(disableDiagnostics)) {
                // The value is a comma-separated list matched against lower-cased simple class
                // names, e.g. "foo,bar" disables classes named Foo and Bar; entries are not
                // trimmed, so "foo, bar" would not match bar.
                disableDiagnosticsChecks = new ArrayList<>(Arrays.asList(StringUtils.split(disableDiagnostics.toLowerCase(), ",")));
            }
        } catch (IOException e) {
            log.error("Failed to initialize runtime-config properties: " + e.getMessage(), e);
        }

        // sorted() uses the checks' natural ordering, which fixes both the run order and the order
        // of the metric names.
        enabledDiagnosticChecks = diagnosticChecks.stream().sorted()
                .filter(diagnosticCheck -> !disableDiagnosticsChecks.contains(diagnosticCheck.getClass().getSimpleName().toLowerCase()))
                .collect(Collectors.toList());

        // These lower-cased names are the metric identifiers used by the metrics listing, the
        // per-metric lookup and the SYSTEM rebuild.
        enabledSystemMetricNames = enabledDiagnosticChecks.stream()
                .map(enabledDiagnosticCheck -> enabledDiagnosticCheck.getClass().getSimpleName().toLowerCase())
                .collect(Collectors.toList());

        // TTL in milliseconds; 300000 is five minutes, used when no property file has ever loaded
        // and also passed as the lookup default.
        diagnosticCacheTTL = runtimeConfigProperties == null ? 300000
                : (int) runtimeConfigProperties.getProperty(DIAGNOSTICS_CACHE_TTL, 300000);
    }


    /**
     * @param ignoreCache ignoreCache
     * @param suiteToken
     * @return system diagnostic result
     */
    public DiagnosticResult gatherSystemDiagnostics(boolean ignoreCache, String suiteToken) {
        // A failure to update the suite token is only logged, so diagnostics still run.
        try {
            if (StringUtils.isNotBlank(suiteToken)) {
                configHelper.setSuiteToken(suiteToken);
            }
        } catch (AdminPortalException e) {
            log.error("Error updating suite token");
        }
        final DiagnosticResult systemDiagnosticResult = new DiagnosticResult();
        // Top-level result keyed by this appliance's hostname, with the SYSTEM component as its
        // child.
        systemDiagnosticResult.setKey(svadminApplianceUtil.getApplianceNetworkDetails().getHostname());
        systemDiagnosticResult.addDiagnosticResult(gatherDiagnosticsFor(ignoreCache, SYSTEM));

        //rollup status of component and system
        systemDiagnosticResult.rollupStatus();

        return systemDiagnosticResult;
    }

    /**
     * @param baseUrl base url
     * @return system metrics
     */
    public String gatherSystemMetrics(String baseUrl) {
        // Reloaded so the listing reflects the current diagnostics.disable setting.
        loadDiagnosticsMetaData();

        JSONObject systemMetrics = new JSONObject();
        for (String metricName : enabledSystemMetricNames) {
            // Each metric maps to its own URL, e.g. baseUrl "/api/metrics" and metric "x" give
            // "/api/metrics/x".
            systemMetrics.put(metricName, baseUrl + "/" + metricName);
        }

        return systemMetrics.toString();
    }

    /**
     * @param ignoreCache
     * @param metricName  metricName
     * @return system metric data
     */
    public DiagnosticResult gatherSystemMetricData(boolean ignoreCache, String metricName) {
        // Reloaded so a check disabled since the last call is no longer found.
        loadDiagnosticsMetaData();

        ExecutorService newWorkStealingPool = Executors.newWorkStealingPool();
        CompletableFuture<DiagnosticResult> task = null;

        // Only enabled checks are searched, ignoring case on the simple class name, so a disabled
        // or unknown name goes to the CRITICAL branch.
        IdmSystemDiagnostics metricCheck = enabledDiagnosticChecks
                .stream()
                .filter(diagnosticCheck -> metricName.equalsIgnoreCase(diagnosticCheck.getClass().getSimpleName()))
                .findFirst()
                .orElse(null);

        if (metricCheck != null) {

            // The cached value is taken from the last SYSTEM result; during a SYSTEM rebuild that
            // result has just been replaced, so no entry exists for the metric about to run and
            // its check always executes.
            DiagnosticResult result = componentDiagnosticResult.getDiagnosticResults().stream()
                    .filter(diagnosticResult -> diagnosticResult.getName().equalsIgnoreCase(metricName))
                    .findFirst().orElse(null);

            // With the default TTL, a result updated 200000 ms ago is returned, while one updated
            // 400000 ms ago, or any result when ignoreCache is true, is recomputed.
            if (result != null && !ignoreCache
                    && ((System.currentTimeMillis() - result.getLastUpdatedTimestamp()) < diagnosticCacheTTL)) {
                return result;
            }

            // Runs the check on a new work-stealing pool and blocks on join, so the caller waits
            // for it; an exception from the check surfaces from join as a CompletionException.
            task = CompletableFuture.supplyAsync(metricCheck::getDiagnosticResult, newWorkStealingPool);
            return task.join();

        } else {
            // Unknown or disabled metric: reported as CRITICAL with a summary rather than thrown.
            DiagnosticResult diagnosticResult = new DiagnosticResult();
            diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
            diagnosticResult.addSummary(Summary.SummaryBuilder
                    .aSummary()
                    .withKey("Metric does not exist")
                    .build());
            log.info(String.format("Metric %s does not exist", metricName));
            return diagnosticResult;
        }
    }

    /**
     * @param ignoreCache   ignoreCache
     * @param componentName component name
     * @return component diagnostics
     */
    private DiagnosticResult gatherDiagnosticsFor(boolean ignoreCache, String componentName) {

        // tryLock does not wait, so only the thread that gets the write lock reloads and rebuilds.
        if (lock.writeLock().tryLock()) {
            try {
                loadDiagnosticsMetaData();
                // A shared result younger than the TTL is reused whole; otherwise the SYSTEM
                // result is rebuilt from scratch.
                if (!ignoreCache && ((System.currentTimeMillis() - componentDiagnosticResult.getLastUpdatedTimestamp()) < diagnosticCacheTTL)) {
                    return componentDiagnosticResult;
                }

                componentDiagnosticResult = new DiagnosticResult();
                componentDiagnosticResult.setKey(componentName);
                for (String systemMetric : enabledSystemMetricNames) {
                    // Each enabled metric is gathered in order, and results without a key are left
                    // out of the SYSTEM result.
                    DiagnosticResult diagnosticResult = gatherSystemMetricData(ignoreCache, systemMetric);
                    if (diagnosticResult != null && diagnosticResult.getKey() != null) {
                        componentDiagnosticResult.addDiagnosticResult(diagnosticResult);
                    }
                }
                //rollup system component status
                componentDiagnosticResult.rollupStatus();

                return componentDiagnosticResult;
            } finally {
                lock.writeLock().unlock();
            }
        } else {
            // Another thread holds the write lock: the read lock blocks until it is released, then
            // this thread returns whatever that thread left in the shared field.
            lock.readLock().lock();
            try {
                return componentDiagnosticResult;
            } finally {
                lock.readLock().unlock();
            }
        }
    }

    /**
     * @return Corresponds to DATABASE
     */
    public DiagnosticResult gatherDatabaseDiagnostics() {
        DiagnosticResult diagnosticResult = new DiagnosticResult();
        diagnosticResult.setKey("DATABASE");

        String jdbcUrl = configHelper.getDatastoreJdbcUrl();
        String dbName = "Unknown";
        String dbConnectionFailureReason = null;
        // First match wins in this order on the raw, case-sensitive URL; e.g. a URL containing
        // "postgresql" gives DB_POSTGRESQL, and a URL matching none of the three keeps "Unknown".
        if (StringUtils.contains(jdbcUrl, "oracle")) {
            dbName = "DB_ORACLE";
        } else if (StringUtils.contains(jdbcUrl, "postgresql")) {
            dbName = "DB_POSTGRESQL";
        } else if (StringUtils.contains(jdbcUrl, "sqlserver")) {
            dbName = "DB_SQLSERVER";
        }

        boolean dbConnectionSuccessful = false;

        try {
            // Only an AdminPortalException marks failure, and its message is used as a message key
            // for the localized reason.
            applicationSetupService.testDatabaseConnection(
                    jdbcUrl,
                    configHelper.getDatastoreJdbcUsername(),
                    configHelper.getDatastoreJdbcPassword(),
                    CHECK_CREATE_TABLE_ACCESS);

            dbConnectionSuccessful = true;
        } catch (AdminPortalException e) {
            dbConnectionFailureReason = getLocalizedDBErrorMessages(e.getMessage());
        }

        diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint()
                .withLabelKey("jdbcUrl")
                .withValueKey(jdbcUrl)
                .build());
        diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint()
                .withLabelKey("dbName")
                .withValueKey(dbName)
                .build());
        diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint()
                .withLabelKey("dbUsername")
                .withValueKey(configHelper.getDatastoreJdbcUsername())
                .build());
        diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint()
                .withLabelKey("dbType")
                .withValueKey((configHelper.isDatastoreExternal()
                        ? "dbTypeExternal"
                        : "dbTypeInternal"))
                .build());

        // The failure reason data point is added only when the connection test failed.
        if (dbConnectionSuccessful) {
            diagnosticResult.setStatus(DiagnosticStatus.OK);
        } else {
            diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);

            diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint()
                    .withLabelKey("dbConnfailureReason")
                    .withValueKey(dbConnectionFailureReason)
                    .build());
        }

        return diagnosticResult;
    }

    /**
     * Method to get localized messages for db errors
     *
     * @param errorMessage
     * @return errorMessages
     */
    public String getLocalizedDBErrorMessages(String errorMessage) {
        // The raw message is treated as a message key and is replaced only when a non-blank
        // localized text exists. Keys mentioning schema, in any case, get the configured schema
        // ("saas" by default) as the format argument. Blank or unmatched messages come back
        // unchanged.
        if (StringUtils.isNotBlank(errorMessage) && StringUtils.isNotBlank(Messages.getMessage(errorMessage))) {
            if (StringUtils.containsIgnoreCase(errorMessage, "schema") && StringUtils.isNotBlank(schema)) {
                errorMessage = Messages.getMessage(errorMessage, new Object[]{schema});
            } else {
                errorMessage = Messages.getMessage(errorMessage);
            }
        }
        return errorMessage;
    }

}
