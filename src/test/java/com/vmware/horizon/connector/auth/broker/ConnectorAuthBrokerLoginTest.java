package com.vmware.horizon.connector.auth.broker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.example.adapters.PinAdapter;
import com.vmware.horizon.adapter.deployment.AdapterRipper;
import com.vmware.horizon.adapter.model.InstalledAdapter;
import com.vmware.horizon.authAdapter.AuthnAdapterRequest;
import com.vmware.horizon.authAdapter.AuthnAdapterResponse;
import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.connector.authAdapter.AdapterService;
import com.vmware.horizon.connector.model.State;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.embedded.auth.broker.persist.exception.AdapterNotFoundException;
import com.vmware.horizon.launcher.Launcher;
import com.vmware.horizon.launcher.LeaveOutUnsatisfiedBeans;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The connector's auth broker in the /hc configuration (as the launcher builds it): an adapter jar
 * deployed for the tenant through AdapterService, mapped to an auth method in the tenant's state,
 * and a login through ConnectorAuthBrokerService.login.
 */
class ConnectorAuthBrokerLoginTest {

    @TempDir
    Path tmp;

    @Test
    void adapterMappedInTheTenantStateLogsInThroughTheBroker() throws Exception {
        String stateDirectory = System.getProperty("connector.state.directory");
        System.setProperty("connector.state.directory", tmp.resolve("state").toString());
        try (AnnotationConfigApplicationContext hc = new AnnotationConfigApplicationContext()) {
            hc.addBeanFactoryPostProcessor(new LeaveOutUnsatisfiedBeans("/hc"));
            for (String name : Launcher.CONTEXTS.get("/hc")) {
                hc.register(Class.forName(name));
            }
            hc.refresh();

            File jar = pinAdapterJar();
            InstalledAdapter adapter = new AdapterRipper().loadInfo(jar).get(0);
            TenantStateId tenant = new TenantStateId("acme", "conn1");
            State state = hc.getBean(StateService.class).getState(tenant);
            state.getInstalledIdpAdapters().put(adapter.getClassName(), adapter);
            state.getAuthMethodIdpAdapterMap().put("urn:test:pin", adapter.getClassName());
            state.addOrUpdateIdpAdapterConfig(adapter.getClassName(), Collections.singletonMap("pin", "4711"));
            hc.getBean(AdapterService.class).deployAdapter(adapter.getClassName(), jar.getPath(), state);

            ConnectorAuthBrokerService broker = hc.getBean(ConnectorAuthBrokerService.class);
            AuthnAdapterResponse response = broker.login(tenant, new MockHttpServletRequest(),
                    new MockHttpServletResponse(), request("urn:test:pin", "4711"));
            assertEquals(AuthnAdapterResponse.AuthnStatus.SUCCESS, response.getStatus());
            assertEquals("alice", response.getNameId());
            assertEquals(AuthnAdapterResponse.AuthnStatus.FAILURE, broker.login(tenant, new MockHttpServletRequest(),
                    new MockHttpServletResponse(), request("urn:test:pin", "0000")).getStatus());
            // An auth method no adapter of the tenant serves.
            assertThrows(AdapterNotFoundException.class, () -> broker.login(tenant, new MockHttpServletRequest(),
                    new MockHttpServletResponse(), request("urn:test:other", "4711")));
        } finally {
            if (stateDirectory == null) {
                System.clearProperty("connector.state.directory");
            } else {
                System.setProperty("connector.state.directory", stateDirectory);
            }
        }
    }

    private static AuthnAdapterRequest request(String authMethod, String pin) {
        AuthnAdapterRequest request = new AuthnAdapterRequest();
        request.setAdapterAuthnContext(authMethod);
        Map<String, String> input = new HashMap<>();
        input.put("username", "alice");
        input.put("pin", pin);
        request.setInputParameters(input);
        return request;
    }

    /** Packs the compiled test adapter (package com.example.adapters) into a jar. */
    private File pinAdapterJar() throws Exception {
        Path classes = Paths.get(PinAdapter.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        File jar = tmp.resolve("pin-adapter.jar").toFile();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
             Stream<Path> files = Files.list(classes.resolve("com/example/adapters"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                out.putNextEntry(new ZipEntry("com/example/adapters/" + file.getFileName()));
                out.write(Files.readAllBytes(file));
                out.closeEntry();
            }
        }
        return jar;
    }
}
