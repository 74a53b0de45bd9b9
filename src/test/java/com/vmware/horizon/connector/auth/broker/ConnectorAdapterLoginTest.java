/*
 * Tests installing an auth adapter jar for one tenant and logging in through it. A Spring context
 * of the /hc beans writes state under a temporary folder. The test creates the tenant's state with
 * a MOL URL and directory host, installs PinAdapter's packed jar with EmbeddedAuthBrokerService
 * and sets its pin. It then logs in through ConnectorAuthBrokerService, which picks the adapter by
 * the request's authentication context.
 */
package com.vmware.horizon.connector.auth.broker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.example.adapters.PinAdapter;
import com.vmware.horizon.ConnectorServiceApiConfig;
import com.vmware.horizon.authAdapter.AuthnAdapterRequest;
import com.vmware.horizon.authAdapter.AuthnAdapterResponse;
import com.vmware.horizon.common.utils.system.ApplianceUtil;
import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.connector.model.State;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.embedded.auth.broker.EmbeddedAuthBrokerService;
import com.vmware.horizon.embedded.auth.broker.persist.exception.AdapterNotFoundException;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;

/**
 * An adapter jar is installed for a tenant (kept in its connector state), configured, and a
 * user logs in through it by authentication method.
 */
class ConnectorAdapterLoginTest {

    /**
     * State goes to tmp/state, while the adapter jar is packed into tmp itself.
     */
    @TempDir
    Path tmp;

    private AnnotationConfigApplicationContext context;

    /**
     * A new context for each test, so state cached by one test cannot reach the next.
     */
    @BeforeEach
    void startContext() throws Exception {
        context = new AnnotationConfigApplicationContext();
        Properties props = new Properties();
        props.setProperty("connector.state.directory", tmp.resolve("state").toString() + File.separator);
        PropertySourcesPlaceholderConfigurer placeholders = new PropertySourcesPlaceholderConfigurer();
        placeholders.setProperties(props);
        // The placeholder configurer is added before refresh, so the state directory property is
        // set when the beans are built.
        context.addBeanFactoryPostProcessor(placeholders);
        // the connector's beans as the program joins them (/hc)
        context.register(ConnectorServiceApiConfig.class, ApplianceUtil.class);
        context.refresh();
    }

    @AfterEach
    void stopContext() {
        context.close();
    }

    /**
     * A minimal HttpServletRequest: the dynamic proxy answers getLocale with Locale.US and every
     * other method with null.
     */
    private static HttpServletRequest request() {
        return (HttpServletRequest) Proxy.newProxyInstance(ConnectorAdapterLoginTest.class.getClassLoader(),
            new Class<?>[] {HttpServletRequest.class},
            (proxy, method, args) -> "getLocale".equals(method.getName()) ? Locale.US : null);
    }

    @Test
    void userLogsInThroughTheAdapterInstalledForTheAuthMethod() throws Exception {
        TenantStateId id = new TenantStateId("acme", "connector1");
        // getState with true creates the state if it is missing; the settings below are made on
        // the returned object.
        State state = context.getBean(StateService.class).getState(id, true);
        state.getMol().setUrl("http://127.0.0.1:8443/SAAS");
        state.getDirectory().setHost("dc1.example.com");

        EmbeddedAuthBrokerService broker = context.getBean(EmbeddedAuthBrokerService.class);
        // packJar writes the PinAdapter jar into tmp; the install takes its absolute path and the
        // tenant key id.toString().
        broker.installAndConfigureAdapters(id.toString(), PinAdapter.packJar(tmp).getAbsolutePath());
        // Exactly one adapter, keyed by its class name, is installed for the tenant.
        assertEquals(Collections.singleton(PinAdapter.class.getName()), broker.getInstalledAdapters(id.toString()).keySet());
        // Sets the adapter's pin to 4711, which the login input below has to match.
        broker.updateAdapterConfiguration(id.toString(), PinAdapter.class.getName(), null,
            Collections.singletonMap("pin", "4711"), Locale.US);

        ConnectorAuthBrokerService login = context.getBean(ConnectorAuthBrokerService.class);
        AuthnAdapterRequest request = new AuthnAdapterRequest();
        // urn:test:pin is the authentication context served by PinAdapter; urn:test:none later
        // matches no installed adapter.
        request.setAdapterAuthnContext("urn:test:pin");
        Map<String, String> input = new HashMap<>();
        input.put("username", "alice");
        input.put("pin", "4711");
        request.setInputParameters(input);
        AuthnAdapterResponse ok = login.login(id, request(), (HttpServletResponse) null, request);
        assertEquals(AuthnAdapterResponse.AuthnStatus.SUCCESS, ok.getStatus());
        // A successful login returns the username as the name ID.
        assertEquals("alice", ok.getNameId());

        // The mistake: a wrong PIN fails; an auth method no adapter serves is not found.
        input.put("pin", "1234");
        // Only the pin entry changes between the two logins; a wrong pin gives a FAILURE status
        // rather than an exception.
        assertEquals(AuthnAdapterResponse.AuthnStatus.FAILURE, login.login(id, request(), null, request).getStatus());
        request.setAdapterAuthnContext("urn:test:none");
        // An authentication context that no installed adapter serves throws
        // AdapterNotFoundException instead of returning a failed status.
        assertThrows(AdapterNotFoundException.class, () -> login.login(id, request(), null, request));
    }
}
