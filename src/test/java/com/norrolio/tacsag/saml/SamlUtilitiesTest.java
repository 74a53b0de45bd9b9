/*
 * Tests SamlUtilities against loopback HTTP and HTTPS servers that serve a small IdP metadata
 * document. Plain HTTP is read with no thumbprint, while HTTPS must match the SHA-256 thumbprint
 * of the server certificate. The tests send bodies chunked, with Content-Length, as an aggregate
 * document and split across chunks with non-ASCII text. Each HTTPS key pair is made by keytool in
 * the test's temp directory, and every test stops its servers in finally. The last test covers
 * inflating redirect-binding requests and parsing metadata strings.
 */
package com.norrolio.tacsag.saml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolio.tacsag.exception.SamlException;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.vmware.horizon.pki.util.CertUtilities;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.opensaml.core.config.InitializationService;
import org.opensaml.saml.saml2.core.AuthnRequest;

/** SAML metadata from a loopback server (HTTP, and HTTPS pinned by thumbprint), SAML requests decoded. */
class SamlUtilitiesTest {

    /**
     * One EntityDescriptor with an empty IDPSSODescriptor for the SAML 2.0 protocol; the tests
     * compare its entityID.
     */
    private static final String METADATA = "<md:EntityDescriptor xmlns:md=\"urn:oasis:names:tc:SAML:2.0:metadata\""
            + " entityID=\"https://idp.test/metadata\"><md:IDPSSODescriptor"
            + " protocolSupportEnumeration=\"urn:oasis:names:tc:SAML:2.0:protocol\"/></md:EntityDescriptor>";

    @BeforeAll
    static void opensaml() throws Exception {
        // OpenSAML must be initialized before its XML objects can be built or unmarshalled, so
        // this runs once before any test.
        InitializationService.initialize();
    }

    /** A key pair for CN=127.0.0.1 under alias md, made by keytool. */
    private static KeyStore serverKeys(Path dir) throws Exception {
        Path keystore = dir.resolve("server.p12");
        // Runs the keytool of the running JDK, so the test needs no other install; the certificate
        // is valid for two days and is the one the HTTPS server presents.
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair", "-keystore", keystore.toString(),
                "-storetype", "PKCS12", "-storepass", "changeit", "-alias", "md", "-keyalg", "RSA",
                "-keysize", "2048", "-dname", "CN=127.0.0.1", "-validity", "2").inheritIO().start();
        // A non-zero exit means no keystore was written, so the test fails here rather than at
        // load.
        assertEquals(0, keytool.waitFor());
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore.toFile())) {
            ks.load(in, "changeit".toCharArray());
        }
        return ks;
    }

    private static HttpsServer httpsServer(KeyStore ks) throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Only key managers are given because the server only presents its own key; the null trust
        // managers and random fall back to the defaults.
        ssl.init(kmf.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free port, read back later with getAddress().getPort();
        // binding to loopback keeps the server local.
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return https;
    }

    /**
     * Shared by the HTTP and HTTPS servers: registers /md with the plain metadata and starts
     * serving.
     */
    private static void serve(HttpServer server) {
        server.createContext("/md", exchange -> {
            byte[] body = METADATA.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, 0); // chunked, as the pinned reader expects
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @Test
    void metadataOverHttpAndOverHttpsPinnedByThumbprint(@TempDir Path dir) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        serve(http);
        KeyStore ks = serverKeys(dir);
        HttpsServer https = httpsServer(ks);
        serve(https);
        try {
            String httpUrl = "http://127.0.0.1:" + http.getAddress().getPort();
            assertEquals("https://idp.test/metadata", SamlUtilities.getMetaData(httpUrl + "/md", null).getEntityID());
            // No context is registered for /none, so the server answers 404, which getMetaData
            // must report as SamlException.
            assertThrows(SamlException.class, () -> SamlUtilities.getMetaData(httpUrl + "/none", null));

            String httpsUrl = "https://127.0.0.1:" + https.getAddress().getPort() + "/md";
            // The pin is the thumbprint of the same keystore certificate the HTTPS server
            // presents, so this pinned read must succeed.
            String thumbprint = CertUtilities.getCertThumbPrint((X509Certificate) ks.getCertificate("md"), "SHA-256");
            assertEquals("https://idp.test/metadata", SamlUtilities.getMetaData(httpsUrl, thumbprint).getEntityID());
            // Only the first character changes, to 1 if it was 0 and to 0 otherwise, so the pin
            // differs in exactly one place and must be refused.
            String other = (thumbprint.charAt(0) == '0' ? "1" : "0") + thumbprint.substring(1);
            assertThrows(SamlException.class, () -> SamlUtilities.getMetaData(httpsUrl, other));
        } finally {
            http.stop(0);
            https.stop(0);
        }
    }

    @Test
    void aggregateMetadataAndBodyWithContentLength(@TempDir Path dir) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/md", exchange -> {
            // Wraps the single entity in an EntitiesDescriptor; getMetaData is expected to return
            // the entity inside.
            byte[] body = ("<md:EntitiesDescriptor xmlns:md=\"urn:oasis:names:tc:SAML:2.0:metadata\">" + METADATA
                    + "</md:EntitiesDescriptor>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        KeyStore ks = serverKeys(dir);
        HttpsServer https = httpsServer(ks);
        https.createContext("/md", exchange -> {
            byte[] body = METADATA.getBytes(StandardCharsets.UTF_8);
            // The HTTPS side sends a length this time, unlike the chunked form in the first test.
            exchange.sendResponseHeaders(200, body.length); // Content-Length, connection kept alive
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        https.start();
        try {
            // an aggregate document gives the entity it holds
            assertEquals("https://idp.test/metadata",
                    SamlUtilities.getMetaData("http://127.0.0.1:" + http.getAddress().getPort() + "/md", null).getEntityID());
            // a body sent with Content-Length is read without waiting for the server to drop the
            // kept-alive connection (this server does so after 30 s idle)
            String thumbprint = CertUtilities.getCertThumbPrint((X509Certificate) ks.getCertificate("md"), "SHA-256");
            long start = System.nanoTime();
            assertEquals("https://idp.test/metadata", SamlUtilities.getMetaData(
                    "https://127.0.0.1:" + https.getAddress().getPort() + "/md", thumbprint).getEntityID());
            // The 20 s bound lies below the 30 s idle drop, so passing shows the read stopped at
            // Content-Length instead of waiting for the close.
            assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(20), "read ends with the body");
        } finally {
            http.stop(0);
            https.stop(0);
        }
    }

    @Test
    void pinnedMetadataSentInTwoChunksWithAccentsIsReadWhole(@TempDir Path dir) throws Exception {
        KeyStore ks = serverKeys(dir);
        HttpsServer https = httpsServer(ks);
        // The accented character takes two bytes in UTF-8, so the expected entityID comes back
        // only if the bytes are decoded as UTF-8.
        String xml = METADATA.replace("idp.test/metadata", "idp.test/m\u00e9tadata");
        https.createContext("/md", exchange -> {
            // The split falls after the entityID attribute, so the first chunk is not a complete
            // document and the reader must join both chunks before parsing.
            int half = xml.indexOf("<md:IDPSSODescriptor");
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(xml.substring(0, half).getBytes(StandardCharsets.UTF_8));
                out.flush(); // ends the first chunk
                out.write(xml.substring(half).getBytes(StandardCharsets.UTF_8));
            }
        });
        https.start();
        try {
            String thumbprint = CertUtilities.getCertThumbPrint((X509Certificate) ks.getCertificate("md"), "SHA-256");
            assertEquals("https://idp.test/m\u00e9tadata", SamlUtilities.getMetaData(
                    "https://127.0.0.1:" + https.getAddress().getPort() + "/md", thumbprint).getEntityID());
        } finally {
            https.stop(0);
        }
    }

    @Test
    void redirectBindingRequestIsInflatedAndParsed() throws Exception {
        String xml = "<samlp:AuthnRequest xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\" ID=\"_req1\""
                + " Version=\"2.0\" IssueInstant=\"2026-01-01T00:00:00Z\"/>";
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        // Passing true to Deflater gives raw DEFLATE with no zlib header, the form the redirect
        // binding uses before Base64.
        try (DeflaterOutputStream out = new DeflaterOutputStream(raw, new Deflater(Deflater.DEFAULT_COMPRESSION, true))) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        // Base64 of the deflated bytes, as the binding sends it; decodeSAMLRequest must inflate it
        // back to the exact XML text.
        String decoded = SamlUtilities.decodeSAMLRequest(Base64.getEncoder().encodeToString(raw.toByteArray()));
        assertEquals(xml, decoded);
        // The decoded text unmarshals to an AuthnRequest whose ID survives the round trip.
        assertEquals("_req1", ((AuthnRequest) SamlUtilities.unmarshallMessage(decoded)).getID());
        // a request that was never compressed comes back as it was sent
        assertEquals(xml, SamlUtilities.decodeSAMLRequest(Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.UTF_8))));
        // The IdP descriptor is found by its protocol string, so parseMetaData returns a usable
        // EntityDescriptor.
        assertTrue(SamlUtilities.parseMetaData(METADATA).getIDPSSODescriptor("urn:oasis:names:tc:SAML:2.0:protocol") != null);
        // An AuthnRequest is not metadata, so parseMetaData must throw SamlException.
        assertThrows(SamlException.class, () -> SamlUtilities.parseMetaData(xml));
    }
}
