/*
 * Sends two catalog telemetry records over HTTPS to a local collector and checks what the
 * collector recorded. The test makes a self-signed key with the running JDK's keytool and serves
 * the collector with it. It points the JVM-wide trust store properties at the same file before the
 * client is built, so the client's handshake can trust the collector's certificate. The earlier
 * property values are put back in the finally block. An empty record list must fail without adding
 * anything to the collector.
 */
package com.vmware.horizon.telemetry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vmware.horizon.exceptions.HorizonException;
import com.vmware.horizon.telemetry.common.rest.media.VIDMTelemetry;
import com.vmware.horizon.telemetry.common.service.TelemetryVACHttpClient;
import com.vmware.horizon.telemetry.rest.media.CatalogTelemetry;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.junit.jupiter.api.Test;

import standin.telemetry.CollectorStandIn;

/**
 * TelemetryVACHttpClient posts telemetry DTOs over HTTPS to the collector stand-in on
 * 127.0.0.1, which trusts nothing it is not sent: the test checks what the stand-in kept.
 */
class TelemetryVACHttpClientTest {

    private static CatalogTelemetry catalog(String resourceType, int count) {
        CatalogTelemetry telemetry = new CatalogTelemetry();
        telemetry.setTelemetryUuid(UUID.randomUUID());
        telemetry.setIsOnPremises(true);
        telemetry.setResourceType(resourceType);
        telemetry.setNumOfResources(count);
        return telemetry;
    }

    @Test
    void sendsTelemetryToCollector() throws Exception {
        // The absolute path lets keytool, which runs as a separate process, and the KeyStore load
        // below name the same file. The old file is deleted first because genkeypair fails when
        // the alias already exists in the keystore.
        File store = new File("target/telemetry-collector.p12").getAbsoluteFile();
        store.delete();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "collector", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "changeit").inheritIO().start();
        // An exit code of 0 means the keystore was written; any other code stops the test before
        // the load reads a missing or stale file.
        assertEquals(0, keytool.waitFor());
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        // Port 0 asks for any free port, and getPort supplies the port taken for the address
        // below.
        CollectorStandIn collector = new CollectorStandIn(0, keyStore, "changeit".toCharArray());
        collector.start();
        // Saved so the finally block can put back these JVM-wide settings, which outlast this
        // test.
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        String trustStorePassword = System.getProperty("javax.net.ssl.trustStorePassword");
        try {
            System.setProperty("javax.net.ssl.trustStore", store.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            TelemetryVACHttpClient client = new TelemetryVACHttpClient();
            UUID clusterId = UUID.randomUUID();
            List<VIDMTelemetry> records = Arrays.asList(catalog("Web", 12), catalog("SaaS", 3));

            // The address is host:port with no scheme; both records and the cluster id go in one
            // call, and a single response comes back.
            HttpResponse response = client.sendVIDMTelemetrytoVAC("127.0.0.1:" + collector.getPort(), records, clusterId);
            assertEquals(200, response.getStatusLine().getStatusCode());
            List<CollectorStandIn.Received> received = collector.getReceived();
            // The collector keeps one entry per record, in the order sent (12 resources, then 3),
            // each tagged with the "vidm" collector name, the cluster id as the instance and
            // "vidm_appCatalog" as the type.
            assertEquals(2, received.size());
            assertEquals("vidm", received.get(0).collector);
            assertEquals(clusterId.toString(), received.get(0).instance);
            assertEquals("vidm_appCatalog", received.get(0).record.getString("@type"));
            assertEquals(records.get(0).getTelemetryuuid().toString(), received.get(0).record.getString("@id"));
            assertEquals(12, received.get(0).record.getInt("numOfResources"));
            assertEquals(3, received.get(1).record.getInt("numOfResources"));

            // Nothing to send is refused before any request goes out.
            assertThrows(HorizonException.class, () -> client.sendVIDMTelemetrytoVAC(
                    "127.0.0.1:" + collector.getPort(), Collections.emptyList(), clusterId));
            // Compared with the earlier 2 rather than 0, because the collector still holds what
            // the first call sent.
            assertEquals(2, collector.getReceived().size());
        } finally {
            restore("javax.net.ssl.trustStore", trustStore);
            restore("javax.net.ssl.trustStorePassword", trustStorePassword);
            collector.stop();
        }
    }

    /**
     * A property that was unset before is cleared rather than set to null, because
     * System.setProperty rejects a null value with a NullPointerException.
     */
    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }
}
