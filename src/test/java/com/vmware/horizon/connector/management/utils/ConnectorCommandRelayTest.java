/*
 * Runs a whole command relay against a loopback HTTPS server: a JSON message envelope is built and
 * parsed, the command inside is executed against the server's /hc/API/ context, and the answer is
 * posted to the /queue/ context named in the envelope. Before each test the JDK's keytool
 * generates a fresh RSA key pair into a PKCS12 store, and that certificate in PEM form is what the
 * relay calls get to check the server against. The API handler echoes method, path, Authorization
 * header and body, so the reply proves what was sent; the queue handler stores the posted body and
 * header for the test to read after sendResponse returns.
 */
package com.vmware.horizon.connector.management.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.vmware.horizon.connector.management.exception.CommandExecutionException;
import com.vmware.horizon.connector.management.exception.InvalidCommandException;
import com.vmware.horizon.connector.management.model.CommandRequestTO;
import com.vmware.horizon.connector.management.model.CommandResponseTO;
import com.vmware.horizon.connector.management.rest.media.communication.CommandRequest;
import com.vmware.horizon.messaging.rest.media.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A command request arrives in a message envelope, is run against the connector's own API
 * (here a loopback server) and the answer is posted back, wrapped again, to the response queue.
 */
class ConnectorCommandRelayTest {

    private HttpsServer server;
    private String pemCert;
    /**
     * Written on the server's handler thread and read on the test thread, hence atomic references;
     * both stay null until the queue context is called.
     */
    private final AtomicReference<String> posted = new AtomicReference<>();
    private final AtomicReference<String> postedAuth = new AtomicReference<>();

    /**
     * Reads the stream to its end and decodes it as UTF-8; the loop ends when read returns zero or
     * -1.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            out.write(b, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @TempDir
    Path tmp;

    @BeforeEach
    void startServer() throws Exception {
        // The connector's API is served over TLS with a self-signed certificate; the relay trusts
        // exactly that certificate (its PEM is passed as sslCert).
        Path ks = tmp.resolve("api.p12");
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
            "-genkeypair", "-alias", "api", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1",
            "-ext", "san=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12", "-keystore", ks.toString(),
            "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
        // A non-zero keytool exit fails setup before any keystore is opened.
        assertEquals(0, keytool.waitFor());
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(ks)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        // Builds the PEM text: the DER certificate in Base64 with 64-character lines, between the
        // standard BEGIN and END markers.
        pemCert = "-----BEGIN CERTIFICATE-----\n"
            + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(keyStore.getCertificate("api").getEncoded())
            + "\n-----END CERTIFICATE-----\n";
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Only key managers are given, so this context presents the certificate while trust
        // managers and randomness stay at their defaults.
        sslContext.init(kmf.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free port; tests read the real one back from getAddress.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        // The connector's API: answers with what it was asked.
        server.createContext("/hc/API/", exchange -> {
            // The reply joins method, path, Authorization value and body with spaces, e.g. POST
            // /hc/API/users HZN token-123 {"a":1}; a missing header shows as null.
            byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                + exchange.getRequestHeaders().getFirst("Authorization") + " "
                + read(exchange.getRequestBody())).getBytes(StandardCharsets.UTF_8);
            // Answers 201 rather than 200 so the test can see the status carried through
            // unchanged.
            exchange.sendResponseHeaders(201, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // The response queue of the service.
        server.createContext("/queue/", exchange -> {
            posted.set(read(exchange.getRequestBody()));
            postedAuth.set(exchange.getRequestHeaders().getFirst("Authorization"));
            // A length of -1 means the response has no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    @AfterEach
    void stopServer() {
        // Stops at once without waiting for open exchanges, so each test starts with a fresh
        // server on a new port.
        server.stop(0);
    }

    @Test
    void relaysACommandAndPostsTheAnswerBack() throws Exception {
        String base = "https://127.0.0.1:" + server.getAddress().getPort();
        ObjectMapper mapper = new ObjectMapper();
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "HZN token-123");
        // The command's own headers carry the HZN credential that getSuiteToken later extracts.
        CommandRequest request = new CommandRequest(new CommandRequestTO("POST", "/users", headers, "{\"a\":1}", 5000));
        Map<String, String> properties = new HashMap<>();
        properties.put("signature", "sig");
        properties.put("responseDestination", base + "/queue/q1");
        // The request is serialized twice: once into the message body string, then the whole
        // Message including that string becomes the envelope.
        String envelope = mapper.writeValueAsString(new Message(CommandRequest.MEDIA_TYPE_NAME, 60000, properties,
            mapper.writeValueAsString(request)));

        Message message = ConnectorCommunicationUtils.deserializeMessage(envelope);
        assertEquals("sig", ConnectorCommunicationUtils.getSignature(message));
        CommandRequestTO to = ConnectorCommunicationUtils.deserializeRequestMessage(message);
        // getSuiteToken strips the HZN scheme, leaving token-123, which sendResponse later sends
        // under the Bearer scheme.
        String token = ConnectorCommunicationUtils.getSuiteToken(to);
        assertEquals("token-123", token);

        // The command path /users is appended to the API base, so the server sees /hc/API/users;
        // on a wrong status the response body becomes the failure message.
        CommandResponseTO answer = ConnectorCommunicationUtils.executeCommand(base + "/hc/API", to, pemCert);
        assertEquals(201, answer.getResponseCode(), answer.getResponseBody());
        assertEquals("POST /hc/API/users HZN token-123 {\"a\":1}", answer.getResponseBody());

        // The destination comes from the envelope's responseDestination property, here the queue
        // context of the same server.
        ConnectorCommunicationUtils.sendResponse(ConnectorCommunicationUtils.getResponseDestination(message), answer,
            5000, token, pemCert);
        assertEquals("Bearer token-123", postedAuth.get());
        // The posted body is itself an envelope, so it is unwrapped twice: first the Message, then
        // the response inside it.
        CommandResponseTO back = ConnectorCommunicationUtils.deserializeResponseMessage(
            ConnectorCommunicationUtils.deserializeMessage(posted.get()).getMessageTO());
        assertEquals(201, back.getResponseCode());
        assertEquals(answer.getResponseBody(), back.getResponseBody());
    }

    @Test
    void refusesCommandsThatLeaveTheApiOrCarryNoToken() throws Exception {
        String base = "https://127.0.0.1:" + server.getAddress().getPort();
        // The mistake: a path that climbs out of the connector's API.
        CommandRequestTO escape = new CommandRequestTO("GET", "/../queue/q1", Collections.emptyMap(), null, 5000);
        // The .. segment would resolve past /hc/API to the queue context, and executeCommand
        // throws instead of sending it.
        assertThrows(CommandExecutionException.class,
            () -> ConnectorCommunicationUtils.executeCommand(base + "/hc/API", escape, pemCert));
        // A server whose certificate is not the one given is not trusted: the call comes back as 503.
        assertEquals(503, ConnectorCommunicationUtils.executeCommand(base + "/hc/API",
            new CommandRequestTO("GET", "/users", null, null, 5000), null).getResponseCode());
        // getSuiteToken accepts only the HZN scheme, so a Basic credential is refused.
        assertThrows(InvalidCommandException.class, () -> ConnectorCommunicationUtils.getSuiteToken(
            new CommandRequestTO("GET", "/users", Collections.singletonMap("Authorization", "Basic abc"), null, 5000)));
        // An envelope whose media type is plain JSON rather than the command request type is
        // refused.
        assertThrows(InvalidCommandException.class, () -> ConnectorCommunicationUtils.deserializeRequestMessage(
            new Message("application/json", 1000, null, "{}")));
    }
}
