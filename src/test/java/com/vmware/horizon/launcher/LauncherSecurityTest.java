package com.vmware.horizon.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.admin.auth.WorkspaceAuthenticationProvider;
import com.vmware.horizon.admin.auth.WorkspacePreAuthFilter;
import com.vmware.horizon.adapters.certificateAdapter.CertificateAuthAdapter;
import com.vmware.horizon.authAdapter.AuthnAdapterResponse;
import com.vmware.horizon.common.api.token.SuiteTokenConfiguration;
import com.vmware.horizon.common.context.TenantContext;
import com.vmware.horizon.connector.admin.service.impl.TokenValidationServiceImpl;
import com.vmware.horizon.connector.auth.broker.HcAuthBroker;
import com.vmware.horizon.pki.util.CertUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.security.auth.x500.X500Principal;
import javax.servlet.Filter;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import standin.service.ServiceStandIn;

/**
 * The launcher's Tomcat on loopback: suite-token admin authentication in front of /cfg, the HTTPS
 * connector with per-tenant client-certificate trust and CustomRealm in /hc, and the certificate
 * adapter's login over that TLS path: the adapter in its class realm in the launcher's /hc, the
 * login through the connector's auth broker.
 */
class LauncherSecurityTest {

    /**
     * One password guards the keystore file, every key entry that store writes and the key
     * managers in tlsGet, which must all agree to unlock the key.
     */
    private static final char[] PASSWORD = "changeit".toCharArray();

    /**
     * Static, so the directory outlives the single start and is shared by all tests.
     */
    @TempDir
    static Path home;

    private static Launcher launcher;
    private static ServiceStandIn service;
    private static String stateDirectory;
    private static KeyPair caKeys;
    private static X509Certificate ca;
    private static X509Certificate server;
    private static KeyStore serverStore;

    @BeforeAll
    static void start() throws Exception {
        // The earlier connector.state.directory is kept so that stop can put it back.
        stateDirectory = System.getProperty("connector.state.directory");
        caKeys = rsa();
        // Subject and issuer match and the CA key signs its own certificate, so this is a
        // self-signed root with the CA flag set.
        ca = cert("CN=Acme Root", caKeys, "CN=Acme Root", caKeys.getPrivate(), true);
        KeyPair serverKeys = rsa();
        // The server certificate is self-signed too, not issued by the CA, and tlsGet's clients
        // trust it directly.
        server = cert("CN=127.0.0.1", serverKeys, "CN=127.0.0.1", serverKeys.getPrivate(), false);
        serverStore = store(serverKeys.getPrivate(), server);
        File keystore = home.resolve("server.p12").toFile();
        try (FileOutputStream out = new FileOutputStream(keystore)) {
            serverStore.store(out, PASSWORD);
        }
        // These properties must be set before Launcher.start reads them; port 0 lets the HTTPS
        // connector take a free port, which tlsGet reads back through getHttpsPort.
        System.setProperty("launcher.httpsPort", "0");
        System.setProperty("launcher.keystoreFile", keystore.getPath());
        System.setProperty("launcher.keystorePass", new String(PASSWORD));
        service = new ServiceStandIn(0, "/SAAS", 3600);
        service.start();
        // The saved master state names the service stand-in: /cfg and /hc check suite tokens against it.
        System.setProperty("connector.state.directory", home.resolve("state") + File.separator);
        Path saved = Files.createDirectories(home.resolve("state/states/acme/conn1")).resolve("config-state.json");
        Files.writeString(saved, "{\"masterTenant\":true,\"mol\":{\"url\":\"" + service.getBaseUrl() + "\"}}");
        launcher = Launcher.start(home.resolve("horizon").toFile(), 0);
        HcAuthBroker broker = new HcAuthBroker(home, CertificateAuthAdapter.class, launcher.getSpringContext("/hc"));
        Map<String, String> config = new HashMap<>();
        // The CA goes in as base64 of its PEM text under the keystore attribute, which
        // setConfigurationAttribute writes into config for the tenant; configure then applies the
        // map with enabled set to true.
        broker.adapter.setConfigurationAttribute(HcAuthBroker.TENANT.toString(), config, "keystore", Base64.getEncoder()
                .encodeToString(CertUtilities.convertCertToPemFormat(ca).getBytes(StandardCharsets.UTF_8)), Locale.ENGLISH);
        config.put("enabled", "true");
        broker.configure(config, null);

        // The connector's certificate login has no route in /hc here: this servlet stands for it, behind
        // the launcher's filters (the tenant of the path /hc/t/{tenant}/... in TenantContext).
        Context hc = launcher.getContext("/hc");
        // The servlet answers in plain text, which the tests split on spaces. For a path ending in
        // /adapter it prints the broker's login status and name id, as in SUCCESS CN=jdoe.
        // Otherwise it prints the tenant, authenticated, the auth type, the secureconn role check
        // and the principal name, so tlsGet's reply reads 200 acme true CLIENT_CERT true <name>,
        // with the name as field 5. Any exception becomes the text error followed by the
        // exception, with the status left untouched.
        Tomcat.addServlet(hc, "certLogin", new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
                try {
                    if (request.getRequestURI().endsWith("/adapter")) {
                        AuthnAdapterResponse login = broker.login(request, response,
                                new HashMap<>(Collections.singletonMap(CertificateAuthAdapter.CERT_AUTH_READY, "true")), null);
                        response.getWriter().print(login.getStatus() + " " + login.getNameId());
                    } else {
                        boolean authenticated = request.authenticate(response);
                        response.getWriter().print(new TenantContext().getTenantId() + " " + authenticated + " " + request.getAuthType() + " "
                                + request.isUserInRole("secureconn") + " " + request.getUserPrincipal().getName());
                    }
                } catch (Exception e) {
                    response.getWriter().print("error " + e);
                }
            }
        });
        hc.addServletMappingDecoded("/t/*", "certLogin");
    }

    @AfterAll
    static void stop() {
        // launcher stays null when start failed before Launcher.start, and stop must not fail on
        // that.
        if (launcher != null) {
            launcher.stop();
        }
        service.stop();
        System.clearProperty("launcher.httpsPort");
        System.clearProperty("launcher.keystoreFile");
        System.clearProperty("launcher.keystorePass");
        // A null saved value means the property was unset before start, so it is cleared rather
        // than set.
        if (stateDirectory == null) {
            System.clearProperty("connector.state.directory");
        } else {
            System.setProperty("connector.state.directory", stateDirectory);
        }
        SuiteTokenConfiguration config = new SuiteTokenConfiguration();
        config.setPublicKeyUrl(null);
        config.setRevokeCheckUrl(null);
        config.setAllowLocalhost(false);
    }

    private static KeyPair rsa() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    private static X509Certificate cert(String subject, KeyPair keys, String issuer, PrivateKey issuerKey, boolean isCa) throws Exception {
        Date now = new Date();
        // The serial comes from nanoTime, so the certificates made in one run differ. Validity
        // runs from one minute back to 86_400_000 ms, one day, ahead, so a certificate is valid as
        // soon as it is made.
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Principal(issuer), BigInteger.valueOf(System.nanoTime()),
                new Date(now.getTime() - 60_000), new Date(now.getTime() + 86_400_000), new X500Principal(subject), keys.getPublic());
        // Basic constraints are marked critical, and only certificates built with isCa true may
        // sign others.
        builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(isCa));
        if (subject.equals("CN=127.0.0.1")) {
            builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")));
        }
        return new JcaX509CertificateConverter().getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKey)));
    }

    private static KeyStore store(PrivateKey key, X509Certificate cert) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        // load(null, null) initialises an empty in-memory keystore before the entry is added.
        store.load(null, null);
        store.setKeyEntry("key", key, PASSWORD, new Certificate[] {cert});
        return store;
    }

    /** A GET over TLS to /hc with the client certificate (signed by issuerKey); the body, or the failure. */
    private static String tlsGet(String path, String issuer, PrivateKey issuerKey) throws Exception {
        // Each call makes a new client key and a CN=jdoe certificate under the given issuer name
        // and key; whether that issuer is trusted for the path's tenant decides the outcome.
        KeyPair keys = rsa();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store(keys.getPrivate(), cert("CN=jdoe", keys, issuer, issuerKey, false)), PASSWORD);
        // The trust store holds only the server certificate, so the client accepts that server
        // alone.
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("server", server);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trust);
        // Pinned to TLSv1.2: the server asks for the client certificate by renegotiation when
        // request.authenticate runs, and TLS 1.3 has no renegotiation.
        SSLContext ssl = SSLContext.getInstance("TLSv1.2");
        ssl.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        HttpsURLConnection connection = (HttpsURLConnection) new URL("https://127.0.0.1:" + launcher.getHttpsPort() + path).openConnection();
        connection.setSSLSocketFactory(ssl.getSocketFactory());
        // Codes below 400 read the body and the others read the error stream, and the reply is the
        // code and the body, e.g. 200 SUCCESS CN=jdoe. A refused handshake throws IOException and
        // gives refused followed by the exception, which the trust test matches on
        // SSLHandshakeException.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return connection.getResponseCode() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "refused " + e;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Plain HTTP to a /cfg path; only the status is returned, since the security filters decide it
     * before any handler.
     */
    private static int cfgGet(String authorization) throws Exception {
        HttpURLConnection connection = (HttpURLConnection)
                new URL("http://127.0.0.1:" + launcher.getPort() + "/cfg/API/1.0/REST/system/health").openConnection();
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    private static String token(String principal, String scope) throws Exception {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        long now = System.currentTimeMillis() / 1000;
        String header = b64.encodeToString("{\"alg\":\"RS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String claims = b64.encodeToString(new JSONObject().put("jti", "t-" + System.nanoTime()).put("prn", principal)
                .put("prn_type", "USER").put("scp", scope).put("idp", "0").put("iat", now).put("exp", now + 600)
                .toString().getBytes(StandardCharsets.UTF_8));
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(service.getSuiteTokenKey().getPrivate());
        signer.update((header + "." + claims).getBytes(StandardCharsets.US_ASCII));
        return header + "." + claims + "." + b64.encodeToString(signer.sign());
    }

    @Test
    void cfgLetsInOnlyAdminSuiteTokens() throws Exception {
        String admin = token("admin@acme", "admin");
        // The /hc token service accepts the admin token, so the 403s below come from the scope or
        // the signature, not from the key.
        assertTrue(launcher.getSpringContext("/hc").getBean(TokenValidationServiceImpl.class).validateSuiteToken(admin));
        // Past the filters the dispatcher answers: /cfg has no handler for the path.
        assertEquals(404, cfgGet("HZN " + admin));
        assertEquals(403, cfgGet(null));
        String[] parts = admin.split("\\.");
        // Splices a fresh token's claims between the admin token's header and signature; with a
        // new jti the claims differ, so the signature no longer matches and the token is refused.
        assertEquals(403, cfgGet("HZN " + parts[0] + "." + token("admin@acme", "admin").split("\\.")[1] + "." + parts[2]));
        // A correctly signed token with scope user is still refused.
        assertEquals(403, cfgGet("HZN " + token("jdoe@acme", "user")));
    }

    /** A /cfg request of the session, carrying the cookies, through /cfg's filter chain: its status. */
    private static int cfgChain(MockHttpSession session, Cookie... cookies) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest(session.getServletContext(), "GET", "/cfg/API/1.0/REST/system/health");
        request.setSession(session);
        request.setCookies(cookies);
        MockHttpServletResponse response = new MockHttpServletResponse();
        MockFilterChain end = new MockFilterChain();
        launcher.getSpringContext("/cfg").getBean("springSecurityFilterChain", Filter.class).doFilter(request, response, end);
        // The request goes straight through the springSecurityFilterChain bean. If the chain
        // reached its end, MockFilterChain holds the request and that counts as 200; otherwise the
        // result is the status the filters set.
        return end.getRequest() != null ? 200 : response.getStatus();
    }

    @Test
    void cfgLetsInTheAdminWhosePasswordHcHandedOver() throws Exception {
        WorkspacePreAuthFilter preAuth = launcher.getSpringContext("/cfg").getBean(WorkspacePreAuthFilter.class);
        launcher.getSpringContext("/cfg").getBean(WorkspaceAuthenticationProvider.class).setPassword("Adm1n-pass!");
        for (String handedOver : new String[] {"Adm1n-pass!", "not-the-password"}) {
            // /hc keeps the admin's password in its context and gives the browser the SSO cookie ...
            MockHttpServletRequest hc = new MockHttpServletRequest(launcher.getContext("/hc").getServletContext());
            MockHttpServletResponse hcResponse = new MockHttpServletResponse();
            preAuth.setPreAuthData(hc, hcResponse, handedOver);
            // ... /cfg takes it into its session by the cookie, and the SSO filter logs the admin in with it.
            MockHttpSession cfg = new MockHttpSession(launcher.getContext("/cfg").getServletContext());
            MockHttpServletRequest take = new MockHttpServletRequest(cfg.getServletContext());
            take.setSession(cfg);
            take.setCookies(hcResponse.getCookies());
            preAuth.storePasswordInSession(take);
            // The mistake: a wrong password handed over is refused.
            assertEquals(handedOver.startsWith("Adm1n") ? 200 : 403, cfgChain(cfg, hcResponse.getCookies()));
        }
    }

    @Test
    void hcTakesClientCertificatesOfTheTenantsCasOnly() throws Exception {
        KeyPair globexKeys = rsa();
        com.vmware.horizon.tomcat.TrustedCertificateManager manager =
                com.vmware.horizon.tomcat.TrustedCertificateManager.getTrustedCertificateManager();
        // acme trusts only the Acme CA, and globex only a new Globex CA.
        manager.setX509CertsForTenant("acme", Collections.singletonList(ca));
        manager.setX509CertsForTenant("globex", Collections.singletonList(
                cert("CN=Globex Root", globexKeys, "CN=Globex Root", globexKeys.getPrivate(), true)));
        // The tenant of the path, which the tenant filter puts in TenantContext, picks the CAs.
        String trusted = tlsGet("/hc/t/acme/whoami", "CN=Acme Root", caKeys.getPrivate());
        assertTrue(trusted.startsWith("200 acme true CLIENT_CERT true "), trusted);
        // Field 5 of the reply is the principal name, base64 of the client certificate, which
        // decodes back to the CN=jdoe certificate that tlsGet presented.
        X509Certificate principal = (X509Certificate) java.security.cert.CertificateFactory.getInstance("X.509")
                .generateCertificate(new java.io.ByteArrayInputStream(Base64.getDecoder().decode(trusted.split(" ")[5])));
        assertEquals("CN=jdoe", principal.getSubjectX500Principal().getName());

        // The renegotiation that request.authenticate starts fails on the trust manager's answer:
        // acme has none of globex's CAs.
        String untrusted = tlsGet("/hc/t/acme/whoami", "CN=Globex Root", globexKeys.getPrivate());
        assertTrue(untrusted.startsWith("refused javax.net.ssl.SSLHandshakeException"), untrusted);
        // The same Globex certificate passes on globex's path, so trust follows the tenant in the
        // path.
        String globex = tlsGet("/hc/t/globex/whoami", "CN=Globex Root", globexKeys.getPrivate());
        assertTrue(globex.startsWith("200 globex true CLIENT_CERT true "), globex);
    }

    @Test
    void certificateAdapterLogsInOverTheTlsClientCertificate() throws Exception {
        // 200 is the HTTP status, followed by the broker's login status and the name id taken from
        // the CN=jdoe certificate.
        assertEquals("200 SUCCESS CN=jdoe", tlsGet("/hc/t/acme/adapter", "CN=Acme Root", caKeys.getPrivate()));
    }
}
