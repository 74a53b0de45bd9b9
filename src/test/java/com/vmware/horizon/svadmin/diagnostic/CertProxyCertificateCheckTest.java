package com.vmware.horizon.svadmin.diagnostic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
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
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

/**
 * The cert proxy certificate check reads the certificate of every CUSTOM cert proxy port.
 */
class CertProxyCertificateCheckTest {

    private static void set(Object target, String name, Object value) throws Exception {
        Field field = CertProxyCertificateCheck.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @Test
    void reportsEveryCustomPortNotOnlyTheLast() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        X500Name name = new X500Name("CN=127.0.0.1");
        Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
                BigInteger.ONE, new Date(System.currentTimeMillis() - 3600_000L),
                new Date(System.currentTimeMillis() + 365 * 86_400_000L), name, keys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setKeyEntry("server", keys.getPrivate(), "pass".toCharArray(), new Certificate[] {cert});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, "pass".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        try {
            CertProxyConfiguration config = new CertProxyConfiguration();
            // the first custom port serves nothing, the last one a certificate good for a year
            config.getPorts().add(new CertProxyPortConfig(closedPort, CertProxyPortConfig.PortType.CUSTOM, false));
            config.getPorts().add(new CertProxyPortConfig(server.getAddress().getPort(), CertProxyPortConfig.PortType.CUSTOM, false));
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
                @Override
                public Boolean getCertProxyEnabled() {
                    return true;
                }

                @Override
                public CertProxyConfiguration getCertProxyConfig() {
                    return config;
                }
            });

            DiagnosticResult result = check.getDiagnosticResult();
            assertEquals(DiagnosticStatus.CRITICAL, result.getStatus());
            assertEquals(Arrays.asList(String.valueOf(closedPort), String.valueOf(server.getAddress().getPort())),
                    result.getDataPoints().stream().filter(point -> "PORT".equals(point.getLabelKey()))
                            .map(DataPoint::getValueKey).collect(Collectors.toList()));
        } finally {
            server.stop(0);
        }
    }
}
