/*
 * Builds a CertProxyCertificateCheck by hand, with its two collaborators replaced by anonymous
 * subclasses set through reflection. It feeds the check a configuration of two CUSTOM ports on
 * which nothing listens. The test expects a CRITICAL result with one PORT data point per port, in
 * configuration order.
 */
package com.vmware.horizon.svadmin.diagnostic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vmware.horizon.svadmin.config.ConfigHelper;
import com.vmware.horizon.svadmin.diagnostic.systemmetrics.CertProxyCertificateCheck;
import com.vmware.horizon.svadmin.service.ApplianceCertProxyConfigService;
import com.vmware.horizon.svadmin.util.ApplianceNetworkDetails;
import com.vmware.horizon.svadmin.util.ApplianceUtil;
import com.vmware.horizon.svadmin.util.CertProxyConfiguration;
import com.vmware.horizon.svadmin.util.CertProxyPortConfig;
import com.vmware.idm.diagnostic.executor.DataPoint;
import com.vmware.idm.diagnostic.model.DiagnosticResult;
import com.vmware.idm.diagnostic.model.DiagnosticStatus;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The cert proxy certificate check reads the certificate of every CUSTOM cert proxy port.
 */
class CertProxyCertificateCheckTest {

    /**
     * The field is looked up on CertProxyCertificateCheck itself rather than on target's runtime
     * class. A renamed field makes this throw NoSuchFieldException.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        Field field = CertProxyCertificateCheck.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @Test
    void reportsEveryCustomPortNotOnlyTheLast() throws Exception {
        // Both sockets are open at once, so the two ports from port 0 are distinct. Closing them
        // before the check runs leaves both ports free, so any connection to them is refused.
        int firstPort;
        int lastPort;
        try (ServerSocket first = new ServerSocket(0); ServerSocket last = new ServerSocket(0)) {
            firstPort = first.getLocalPort();
            lastPort = last.getLocalPort();
        }
        CertProxyConfiguration config = new CertProxyConfiguration();
        // two custom ports, on which nothing listens
        config.getPorts().add(new CertProxyPortConfig(firstPort, CertProxyPortConfig.PortType.CUSTOM, false));
        config.getPorts().add(new CertProxyPortConfig(lastPort, CertProxyPortConfig.PortType.CUSTOM, false));
        // Built without Spring, so each injected field is filled below before getDiagnosticResult
        // runs.
        CertProxyCertificateCheck check = new CertProxyCertificateCheck();
        set(check, "applianceUtil", new ApplianceUtil() {
            @Override
            public ApplianceNetworkDetails getApplianceNetworkDetails() {
                return new ApplianceNetworkDetails("127.0.0.1");
            }
        });
        set(check, "applianceCertProxyConfigService", new ApplianceCertProxyConfigService(null, new ConfigHelper() {
            @Override
            public boolean isConnectorOnlyDeployment() {
                return true;
            }
        }, null) {
            // The overrides give an enabled proxy with exactly the two ports above, without
            // reading any settings file.
            @Override
            public Boolean getCertProxyEnabled() {
                return true;
            }

            @Override
            public CertProxyConfiguration getCertProxyConfig() {
                return config;
            }
        });

        // Neither port answers, so the result is CRITICAL.
        DiagnosticResult result = check.getDiagnosticResult();
        assertEquals(DiagnosticStatus.CRITICAL, result.getStatus());
        // Only PORT data points are compared, so other points the check adds do not matter. A
        // check that kept only the point of the last port it visited would yield just lastPort.
        assertEquals(Arrays.asList(String.valueOf(firstPort), String.valueOf(lastPort)),
                result.getDataPoints().stream().filter(point -> "PORT".equals(point.getLabelKey()))
                        .map(DataPoint::getValueKey).collect(Collectors.toList()));
    }
}
