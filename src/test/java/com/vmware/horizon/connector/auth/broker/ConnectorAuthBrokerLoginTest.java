package com.vmware.horizon.connector.auth.broker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.vmware.horizon.adapter.deployment.AdapterRipper;
import com.vmware.horizon.adapters.securAdapter.SecurIDConsts;
import com.vmware.horizon.adapters.securAdapter.SecurIDIdpAdapter;
import com.vmware.horizon.adapter.model.InstalledAdapter;
import com.vmware.horizon.authAdapter.AuthnAdapterRequest;
import com.vmware.horizon.authAdapter.AuthnAdapterResponse;
import com.vmware.horizon.authAdapter.IdpAdapter;
import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.connector.authAdapter.AdapterService;
import com.vmware.horizon.connector.model.State;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.launcher.Launcher;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The connector's auth broker in the /hc configuration (as the launcher builds it): the SecurID
 * adapter packed in a jar, deployed for the tenant through AdapterService into its own class realm,
 * configured, mapped to its auth method in the tenant's state, and a login through
 * ConnectorAuthBrokerService.login against the SecurID agent stand-in.
 */
class ConnectorAuthBrokerLoginTest {

    @TempDir
    Path tmp;

    @Test
    void adapterMappedInTheTenantStateLogsInThroughTheBroker() throws Exception {
        String stateDirectory = System.getProperty("connector.state.directory");
        System.setProperty("connector.state.directory", tmp.resolve("state").toString());
        try (AnnotationConfigApplicationContext hc = new AnnotationConfigApplicationContext()) {
            for (String name : Launcher.CONTEXTS.get("/hc")) {
                hc.register(Class.forName(name));
            }
            hc.refresh();

            File jar = securIdAdapterJar();
            InstalledAdapter adapter = new AdapterRipper().loadInfo(jar).get(0);
            TenantStateId tenant = new TenantStateId("acme", "conn1");
            new File(SecurIDConsts.CONFIG_BASE_DIR, "acme/conn1").mkdirs();
            // the agent stand-in's users, beside the agent file the adapter writes
            Files.write(new File(SecurIDConsts.CONFIG_BASE_DIR, "acme/conn1/standin_users.properties").toPath(),
                    "alice.passcode=1234000000".getBytes(StandardCharsets.UTF_8));
            State state = hc.getBean(StateService.class).getState(tenant);
            state.getInstalledIdpAdapters().put(adapter.getClassName(), adapter);
            AdapterService adapters = hc.getBean(AdapterService.class);
            adapters.deployAdapter(adapter.getClassName(), jar.getPath(), state);

            // Configured as the admin pages configure it: the loaded adapter checks and completes the
            // values, which the state keeps.
            IdpAdapter loaded = (IdpAdapter) adapters.loadAdapter(adapter.getClassName());
            assertNotSame(SecurIDIdpAdapter.class, loaded.getClass());
            Map<String, String> config = new HashMap<>();
            config.put("enabled", "true");
            config.put("numIterations", "5");
            config.put("internalHostName", "127.0.0.1");
            config.put("externalHostName", "127.0.0.1");
            config.put("serverConfig", Base64.getEncoder().encodeToString("agent".getBytes(StandardCharsets.UTF_8)));
            loaded.setConfigurationAttributes(tenant.toString(), null, config, Locale.ENGLISH, null);
            state.addOrUpdateIdpAdapterConfig(adapter.getClassName(), config);
            state.getAuthMethodIdpAdapterMap().put(TOKEN, adapter.getClassName());

            ConnectorAuthBrokerService broker = hc.getBean(ConnectorAuthBrokerService.class);
            AuthnAdapterResponse response = broker.login(tenant, post(), new MockHttpServletResponse(),
                    request(TOKEN, "1234000000"));
            assertEquals(AuthnAdapterResponse.AuthnStatus.SUCCESS, response.getStatus());
            assertEquals("alice", response.getNameId());
            assertNotEquals(AuthnAdapterResponse.AuthnStatus.SUCCESS, broker.login(tenant, post(),
                    new MockHttpServletResponse(), request(TOKEN, "1234999999")).getStatus());
        } finally {
            if (stateDirectory == null) {
                System.clearProperty("connector.state.directory");
            } else {
                System.setProperty("connector.state.directory", stateDirectory);
            }
        }
    }

    private static final String TOKEN = "urn:oasis:names:tc:SAML:2.0:ac:classes:TimeSyncToken";

    private static MockHttpServletRequest post() {
        return new MockHttpServletRequest("POST", "/hc/authenticate");
    }

    private static AuthnAdapterRequest request(String authMethod, String passcode) {
        AuthnAdapterRequest request = new AuthnAdapterRequest();
        request.setAdapterAuthnContext(authMethod);
        Map<String, String> input = new HashMap<>();
        input.put("username", "alice");
        input.put("password", passcode);
        request.setInputParameters(input);
        // The attempt count is protected input: the broker takes it only from the trusted input.
        request.setTrustedInputParameters(new HashMap<>(Collections.singletonMap("numAttempted", "1")));
        return request;
    }

    /**
     * Packs the compiled SecurID adapter package into a jar; the libraries it runs on are named in
     * the manifest's Class-Path (the build's class path), as an adapter jar carries its own.
     */
    private File securIdAdapterJar() throws Exception {
        Path classes = Paths.get(SecurIDIdpAdapter.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        StringBuilder classPath = new StringBuilder();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            classPath.append(new File(entry).toURI()).append(' ');
        }
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH, classPath.toString().trim());
        File jar = tmp.resolve("securid-adapter.jar").toFile();
        Path pkg = classes.resolve("com/vmware/horizon/adapters/securAdapter");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest);
             Stream<Path> files = Files.walk(pkg)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                if (Files.isRegularFile(file)) {
                    out.putNextEntry(new ZipEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
                    out.write(Files.readAllBytes(file));
                    out.closeEntry();
                }
            }
        }
        return jar;
    }
}
