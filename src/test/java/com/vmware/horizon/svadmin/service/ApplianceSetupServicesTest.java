/*
 * Starts the launcher once for the class on the Tomcat instance folder. Through the beans of its
 * /cfg context, the tests run first-run database setup, certificate creation and installation,
 * cert proxy settings and the log bundle. The scripts in the local install folder do the file
 * work, and each test checks the result on disk. server.xml and runtime-config.properties are
 * saved before the start and restored after all tests. The tests share one launcher and one
 * install folder, so each counts restarts just before its own call and compares with that count.
 * The cert proxy test builds the Tomcat keystore itself when it is missing, so it does not depend
 * on test order.
 */
package com.vmware.horizon.svadmin.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolio.tacsag.common.Const;
import com.vmware.horizon.common.utils.config.ConfigEncrypterImpl;
import com.vmware.horizon.launcher.Launcher;
import com.vmware.horizon.svadmin.LocalInstallFolder;
import com.vmware.horizon.svadmin.exception.AdminPortalException;
import com.vmware.horizon.svadmin.util.ApplianceUtil;
import com.vmware.horizon.svadmin.util.CertProxyConfiguration;
import com.vmware.horizon.svadmin.util.CertProxyPortConfig;
import com.vmware.idm.config.TomcatCertificateManagement;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockMultipartHttpServletRequest;
import org.springframework.web.context.WebApplicationContext;

/**
 * First-run database setup, SSL certificates, the cert proxy and the log bundle, through the
 * beans of the launcher's /cfg context, with the appliance's scripts (the stand-ins of stubs/, in the
 * local install folder) doing the work. The Tomcat instance is the catalina.base folder, whose
 * server.xml names the HTTPS keystore the certificate wizard makes.
 */
class ApplianceSetupServicesTest {

    /**
     * Written as configurator.hostname, it becomes the CN of the self-signed certificate checked
     * later.
     */
    private static final String FQDN = "cfg.appliance.test";
    /**
     * The one password used in keystore.pass, in both server.xml connectors and in the openssl
     * pkcs12 export, so every keystore made here opens with it.
     */
    private static final String KEYSTORE_PASSWORD = "keystore-pass-1";
    private static final Path INSTANCE = Paths.get(Const.idmInstanceDirectory);
    private static final Path SERVER_XML = INSTANCE.resolve(Paths.get("conf", "server.xml"));
    /**
     * Fully qualified because this file already imports a different Const.
     */
    private static final Path RUNTIME_CONFIG = Paths.get(com.vmware.idm.common.constants.Const.runtimeConfigProperties);
    /**
     * The cert proxy folder under the base directory. run/started and run/enabled are the markers
     * that the setting tests check.
     */
    private static final Path CERTPROXY = Paths.get(Const.idmBaseDirectory, "opt", "vmware", "certproxy");

    private static Launcher launcher;
    private static WebApplicationContext cfg;
    /**
     * Original file contents, or null when the file did not exist, which restore turns into a
     * delete.
     */
    private static byte[] serverXml;
    private static byte[] runtimeConfig;

    @BeforeAll
    static void startCfg() throws Exception {
        LocalInstallFolder.prepare();
        serverXml = Files.exists(SERVER_XML) ? Files.readAllBytes(SERVER_XML) : null;
        runtimeConfig = Files.exists(RUNTIME_CONFIG) ? Files.readAllBytes(RUNTIME_CONFIG) : null;
        Path ssl = Paths.get(Const.confDirectory, "ssl");
        Files.createDirectories(ssl);
        // The keystore password file and both connectors hold the same password.
        Files.writeString(ssl.resolve("keystore.pass"), KEYSTORE_PASSWORD + "\n");
        // No keystore or cacerts is left from an earlier run, so the chain read later comes from
        // this run's certificate work.
        Files.deleteIfExists(ssl.resolve("server.p12"));
        Files.deleteIfExists(LocalInstallFolder.conf("cacerts").toPath());
        // the cert proxy as installed: no settings, not running
        Files.deleteIfExists(CERTPROXY.resolve(Paths.get("conf", "cert-proxy.properties")));
        Files.deleteIfExists(CERTPROXY.resolve(Paths.get("run", "started")));
        Files.deleteIfExists(CERTPROXY.resolve(Paths.get("run", "enabled")));
        Files.createDirectories(SERVER_XML.getParent());
        // Both connectors share these attributes and differ only in key alias and port. Port 7443
        // of the passthrough connector is the clash the cert proxy test uses.
        String connector = "<Connector SSLEnabled=\"true\" keystoreFile=\"" + ssl.resolve("server.p12").toAbsolutePath()
                + "\" keystoreType=\"PKCS12\" keystorePass=\"" + KEYSTORE_PASSWORD + "\" ";
        Files.writeString(SERVER_XML, "<Server><Service name=\"Tomcat\">"
                + connector + "keyAlias=\"server\" port=\"8443\"/>"
                + connector + "keyAlias=\"passthrough\" port=\"7443\"/></Service></Server>");
        // the settings the stand-ins and the configurator read: where the Tomcat instance is, the host name
        Files.writeString(LocalInstallFolder.conf("instance-dir").toPath(), INSTANCE.toAbsolutePath() + "\n");
        // Only the host name is set. The database settings are written later by the first-run test
        // into runtime-config.properties.
        Files.writeString(LocalInstallFolder.conf("system-config.properties").toPath(), "configurator.hostname=" + FQDN + "\n");
        // The context is fetched once here and shared by all tests, so bean state carries from one
        // test to the next.
        launcher = Launcher.start(INSTANCE.toFile(), 0);
        cfg = launcher.getSpringContext("/cfg");
        // A /cfg that failed to start would break every test, so the check is made here.
        assertFalse(launcher.failedContexts().contains("/cfg"));
    }

    @AfterAll
    static void stopCfg() throws IOException {
        // launcher is null if startCfg threw before Launcher.start returned.
        if (launcher != null) {
            launcher.stop();
        }
        restore(SERVER_XML, serverXml);
        restore(RUNTIME_CONFIG, runtimeConfig);
    }

    /**
     * A null content means the file was absent before the tests, so it is deleted rather than
     * written empty.
     */
    private static void restore(Path file, byte[] content) throws IOException {
        if (content == null) {
            Files.deleteIfExists(file);
        } else {
            Files.write(file, content);
        }
    }

    private static Properties properties(Path file) throws IOException {
        Properties properties = new Properties();
        try (FileReader reader = new FileReader(file.toFile())) {
            properties.load(reader);
        }
        return properties;
    }

    /**
     * Counts the lines of run/restarts, with 0 when the file is missing. The tests expect one
     * added line per restart.
     */
    private static long restarts() throws IOException {
        Path restarts = Paths.get(Const.idmInstallDirectory, "run", "restarts");
        return Files.exists(restarts) ? Files.readAllLines(restarts).size() : 0;
    }

    /**
     * Output is read fully before waitFor, so a full pipe cannot block the child. The exit code
     * must be 0, and the output is the message when it is not.
     */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), out);
        return out;
    }

    @Test
    void firstRunChecksAndSavesTheDatabaseAndTheServiceUrlThroughTheApplianceScripts() throws Exception {
        ApplicationSetupService setup = cfg.getBean(ApplicationSetupService.class);
        String url = "jdbc:postgresql://127.0.0.1:5432/horizon";
        setup.testDatabaseConnection(url, "horizon", "horizon");

        // the harmless mistake: a database port nothing listens on
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String wrongUrl = "jdbc:postgresql://127.0.0.1:" + closedPort + "/horizon";
        AdminPortalException unreachable = assertThrows(AdminPortalException.class,
                () -> setup.testDatabaseConnection(wrongUrl, "horizon", "horizon"));
        // The failure message must name the unreachable host and port.
        assertTrue(unreachable.getMessage().contains("127.0.0.1:" + closedPort), unreachable.getMessage());

        // The restart count is read just before the save, so only this call's restart is counted.
        long restarts = restarts();
        // The password with a space and a quote must come back exact after encryption, and the
        // entry is marked as an external database.
        setup.updateRuntimeConfigWithDatabaseConfig(new MockHttpServletRequest(), false, url, "horizon", "db pass'1");
        Properties saved = properties(RUNTIME_CONFIG);
        assertEquals(url, saved.getProperty("datastore.jdbc.url"));
        assertEquals("horizon", saved.getProperty("datastore.jdbc.userName"));
        assertEquals("true", saved.getProperty("datastore.jdbc.external"));
        assertEquals("db pass'1", ConfigEncrypterImpl.getInstance().decrypt(saved.getProperty("secure.datastore.jdbc.password")));
        // Saving the database settings restarts the service exactly once.
        assertEquals(restarts + 1, restarts());

        // the URL the service answers on: the gateway settings beside the database ones, then a restart
        setup.updateServiceWorkspaceUrl(new MockHttpServletRequest(cfg.getServletContext()), "https://localhost:8443");
        saved = properties(RUNTIME_CONFIG);
        assertEquals("localhost", saved.getProperty("gateway.hostname"));
        assertEquals("8443", saved.getProperty("gateway.port"));
        assertEquals(url, saved.getProperty("datastore.jdbc.url"));
        assertEquals(restarts + 2, restarts());
    }

    @Test
    void makesInstallsAndTrustsTheApplianceCertificates(@TempDir Path upload) throws Exception {
        // The san parameter adds a name to the self-signed certificate, which is expected to carry
        // two subject alternative names in all.
        ApplianceSslCertificateService ssl = cfg.getBean(ApplianceSslCertificateService.class);
        MockMultipartHttpServletRequest request = new MockMultipartHttpServletRequest();
        request.setParameter("san", "alias.appliance.test");
        ssl.generateAndInstallSelfSignedCertificate(request);

        // the wizard installs in the background (nohup): wait for the keystore of server.xml
        TomcatCertificateManagement keystore = cfg.getBean(TomcatCertificateManagement.class);
        // Polls up to 100 times at 100 ms, about ten seconds. Exceptions while the keystore is
        // still missing are ignored. If nothing arrives, chain stays empty and the certificate
        // parse below fails.
        String chain = "";
        for (int i = 0; i < 100 && chain.isEmpty(); i++) {
            Thread.sleep(100);
            try {
                chain = keystore.loadPEMCertChain("server");
            } catch (Exception notYet) {
                // not written yet
            }
        }
        X509Certificate selfSigned = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(chain.getBytes(StandardCharsets.US_ASCII)));
        // The subject comes from configurator.hostname.
        assertEquals("CN=" + FQDN, selfSigned.getSubjectX500Principal().getName());
        assertEquals(2, selfSigned.getSubjectAlternativeNames().size());

        // an administrator's certificate for this machine's name, with its key, replaces it, and its root
        // becomes trusted
        String host = cfg.getBean("svadminApplianceUtil", ApplianceUtil.class).getApplianceNetworkDetails().getHostname();
        // A two-day certificate, with an unencrypted key (-nodes), for the name the appliance
        // reports as its own.
        run("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "2", "-subj", "/CN=" + host,
                "-keyout", upload.resolve("key.pem").toString(), "-out", upload.resolve("cert.pem").toString());
        String cert = Files.readString(upload.resolve("cert.pem"));
        String key = Files.readString(upload.resolve("key.pem"));
        // the harmless mistake: the wizard's key does not belong to the uploaded certificate
        String wizardKey = Files.readString(Paths.get(Const.confDirectory, "ssl", "server.key"));
        // The key the wizard wrote to conf/ssl/server.key does not belong to the uploaded
        // certificate, so validation must refuse the pair with keyMismatch.
        AdminPortalException mismatch = assertThrows(AdminPortalException.class, () -> ssl.validateCertificate(cert, wizardKey));
        assertEquals("configurator.configure.ssl.keyMismatch", mismatch.getErrorId());

        // The matching pair passes validation before install.
        ssl.validateCertificate(cert, key);
        long restarts = restarts();
        ssl.installCertificate(new MockHttpServletRequest(), cert, key);
        assertTrue(keystore.loadPEMCertChain("server").contains(cert.trim().split("\n")[1]));
        // Only the uploaded certificate's subject is reported afterwards.
        assertEquals(Collections.singletonList("CN=" + host), ssl.getCertificateDetails());
        // Installing the certificate restarts the service exactly once.
        assertEquals(restarts + 1, restarts());
    }

    @Test
    void certProxySettingsStartAndStopTheCertProxyService(@TempDir Path upload) throws Exception {
        ApplianceCertProxyConfigService certProxy = cfg.getBean(ApplianceCertProxyConfigService.class);
        CertProxyConfiguration config = new CertProxyConfiguration();
        config.setDestination("127.0.0.1");
        config.setAllowRemotePortHeaders(false);
        config.setCertProxyEnabled(true);
        // Port 7443 belongs to Tomcat's passthrough connector in server.xml, so the first save
        // must be refused.
        config.getPorts().add(new CertProxyPortConfig(7443, CertProxyPortConfig.PortType.SSL, true));

        // the harmless mistake: a port Tomcat's passthrough connector has
        AdminPortalException inUse = assertThrows(AdminPortalException.class, () -> certProxy.setProxyConfig(config));
        assertEquals("configurator.configure.certproxy.portInUse", inUse.getErrorId());
        // The refused configuration did not start the proxy.
        assertFalse(Files.exists(CERTPROXY.resolve(Paths.get("run", "started"))));

        // 5262 matches no connector in server.xml.
        config.getPorts().get(0).setPort(5262);
        // a port with a certificate of its own, kept in the Tomcat keystore (made here unless the wizard's test made it)
        String host = cfg.getBean("svadminApplianceUtil", ApplianceUtil.class).getApplianceNetworkDetails().getHostname();
        run("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "2", "-subj", "/CN=" + host,
                "-keyout", upload.resolve("key.pem").toString(), "-out", upload.resolve("cert.pem").toString());
        Path tomcatKeystore = Paths.get(Const.confDirectory, "ssl", "server.p12");
        // The keystore already exists if the certificate test ran first. Otherwise one is built
        // under alias other, with the shared password, so the service can open it.
        if (!Files.exists(tomcatKeystore)) {
            run("openssl", "pkcs12", "-export", "-name", "other", "-inkey", upload.resolve("key.pem").toString(), "-in",
                    upload.resolve("cert.pem").toString(), "-passout", "pass:" + KEYSTORE_PASSWORD, "-out", tomcatKeystore.toString());
        }
        // A CUSTOM port carries its own certificate and key, which are stored under a
        // port-specific alias.
        config.getPorts().add(new CertProxyPortConfig(5263, CertProxyPortConfig.PortType.CUSTOM, false,
                Files.readString(upload.resolve("cert.pem")), Files.readString(upload.resolve("key.pem"))));
        // With valid ports the save writes the settings and starts the proxy, which sets both
        // markers.
        certProxy.setProxyConfig(config);
        assertTrue(Files.exists(CERTPROXY.resolve(Paths.get("run", "started"))));
        assertTrue(Files.exists(CERTPROXY.resolve(Paths.get("run", "enabled"))));
        Properties proxyProperties = properties(CERTPROXY.resolve(Paths.get("conf", "cert-proxy.properties")));
        // Ports are written space-separated in configuration order. The SSL port uses the server
        // alias, and the custom port uses certproxy_custom_ followed by the port number.
        assertEquals("5262 5263", proxyProperties.getProperty("components.certproxy.ports"));
        assertEquals("server", proxyProperties.getProperty("components.certproxy.keystore.alias.5262"));
        assertEquals("certproxy_custom_5263", proxyProperties.getProperty("components.certproxy.keystore.alias.5263"));

        // Reading back must give the same ports, and a non-empty key that the IDM side and the
        // cert proxy side share.
        CertProxyConfiguration read = certProxy.getCertProxyConfig();
        assertTrue(read.getCertProxyEnabled());
        assertEquals(config.getPorts(), read.getPorts());
        assertNotEquals("", read.getIdmKey());
        assertEquals(read.getIdmKey(), read.getCertProxyKey());

        // Saving with the proxy disabled removes the started marker, and the getter then reports
        // false.
        config.setCertProxyEnabled(false);
        certProxy.setProxyConfig(config);
        assertFalse(Files.exists(CERTPROXY.resolve(Paths.get("run", "started"))));
        assertFalse(certProxy.getCertProxyEnabled());
    }

    @Test
    void logBundleHoldsTheInstallFolderConfigurationWithoutSecrets() throws Exception {
        ApplianceLogsBundlerService logs = cfg.getBean(ApplianceLogsBundlerService.class);
        // The users file holds a password hash, so the bundle must leave it out.
        Files.writeString(LocalInstallFolder.conf("appliance-users").toPath(), "root:$6$x$y\n");
        String bundle = logs.prepareBundle();
        // The newest bundle on disk must be the one just made.
        File newest = logs.getMostRecentLogBundle();
        assertEquals(bundle, newest.getName());
        // The bundle is a gzipped tar, and its listing must include the runtime configuration.
        String listing = run("tar", "-tzf", newest.getPath());
        assertTrue(listing.contains("conf/runtime-config.properties"), listing);
        assertFalse(listing.contains("appliance-users"), listing);
        // The file is removed again so it does not stay in the install folder.
        Files.delete(LocalInstallFolder.conf("appliance-users").toPath());
    }
}
