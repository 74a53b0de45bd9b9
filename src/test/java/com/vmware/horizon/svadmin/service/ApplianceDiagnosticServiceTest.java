/*
 * Builds an ApplianceDiagnosticService by hand, giving it a ConfigHelper loaded from a
 * system-config.properties whose database URL names a closed port. It also gives the service a
 * single DiskUsageCheck as its only system check. The test checks the metrics index, the rolled-up
 * system tree and a metric name no check has. It then checks the database diagnostic, which runs
 * the dbConnCheck script from the local install folder and must report the unreachable host and
 * port.
 */
package com.vmware.horizon.svadmin.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.svadmin.LocalInstallFolder;
import com.vmware.horizon.svadmin.config.ConfigHelper;
import com.vmware.horizon.svadmin.diagnostic.systemmetrics.DiskUsageCheck;
import com.vmware.horizon.svadmin.util.ApplianceUtil;
import com.vmware.idm.diagnostic.executor.DataPoint;
import com.vmware.idm.diagnostic.model.DiagnosticResult;
import com.vmware.idm.diagnostic.model.DiagnosticStatus;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The diagnostic service rolls up its system checks and checks the configured database through
 * the appliance's dbConnCheck (the stand-in of stubs/bin, in the local install folder).
 */
class ApplianceDiagnosticServiceTest {

    /**
     * The field is looked up on target's runtime class, so it must be declared there and not in a
     * superclass. Every target here is a plain instance, not a subclass.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @Test
    void rollsUpTheSystemChecksAndReportsAnUnreachableDatabase() throws Exception {
        // prepare copies dbConnCheck into the bin folder and creates the conf folder.
        LocalInstallFolder.prepare();
        // the appliance always has it (the launcher creates it); the service reads its diagnostics settings
        LocalInstallFolder.conf("runtime-config.properties").createNewFile();
        // Closing the socket leaves the port unused, so the database connection attempt is
        // refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // the harmless mistake: the database is configured on a port nothing listens on
        Files.writeString(LocalInstallFolder.conf("system-config.properties").toPath(),
                "datastore.jdbc.url=jdbc:postgresql://127.0.0.1:" + closedPort + "/saas\ndatastore.jdbc.userName=horizon\n");
        // The stub StateService answers with no cached entries and no tenants. reloadProperties
        // then reads the file written above.
        ConfigHelper configHelper = new ConfigHelper();
        set(configHelper, "stateService", new StateService() {
            @Override
            public Set reloadCache() {
                return Collections.emptySet();
            }

            @Override
            public boolean anyTenants() {
                return false;
            }
        });
        configHelper.reloadProperties();
        // Every dependency is set by reflection. diagnosticChecks holds a single DiskUsageCheck,
        // so the rollup has one leaf.
        ApplianceDiagnosticService service = new ApplianceDiagnosticService();
        set(service, "configHelper", configHelper);
        set(service, "svadminApplianceUtil", new ApplianceUtil());
        set(service, "applicationSetupService", new ApplicationSetupService());
        set(service, "diagnosticChecks", Collections.singletonList(new DiskUsageCheck()));

        // Each check appears under its lowercased name, mapped to the prefix plus a slash plus
        // that name: /metrics becomes /metrics/diskusagecheck.
        assertEquals("{\"diskusagecheck\":\"/metrics/diskusagecheck\"}", service.gatherSystemMetrics("/metrics"));
        DiagnosticResult system = service.gatherSystemDiagnostics(true, null);
        // The tree runs system, then first child, then the disk check. With one leaf, its status
        // must carry up to the top unchanged.
        DiagnosticResult disk = system.getDiagnosticResults().get(0).getDiagnosticResults().get(0);
        assertEquals("DISK_USAGE", disk.getKey());
        assertNotEquals(DiagnosticStatus.UNKNOWN, disk.getStatus());
        assertEquals(disk.getStatus(), system.getStatus());
        // a metric no check has
        assertEquals(DiagnosticStatus.CRITICAL, service.gatherSystemMetricData(true, "nosuchcheck").getStatus());

        // This goes through dbConnCheck with the URL and user from the file. The refused
        // connection gives CRITICAL, and the last data point carries the reason.
        DiagnosticResult database = service.gatherDatabaseDiagnostics();
        assertEquals(DiagnosticStatus.CRITICAL, database.getStatus());
        DataPoint reason = database.getDataPoints().get(database.getDataPoints().size() - 1);
        assertEquals("dbConnfailureReason", reason.getLabelKey());
        assertTrue(reason.getValueKey().contains("127.0.0.1:" + closedPort), reason.getValueKey());
    }
}
