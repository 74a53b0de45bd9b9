package com.vmware.horizon.connector.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.example.adapters.PinAdapter;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.horizon.ConnectorServiceApiConfig;
import com.vmware.horizon.authAdapter.AuthnAdapterResponse;
import com.vmware.horizon.common.utils.system.ApplianceUtil;
import com.vmware.horizon.connector.auth.broker.HcAuthBroker;
import com.vmware.horizon.connector.model.SpMetadataConfig;
import com.vmware.horizon.connector.model.State;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.embedded.auth.broker.EmbeddedAuthBrokerService;
import com.vmware.horizon.encryption.StateServiceEncryption;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Per-tenant connector state (with an auth adapter's sensitive configuration) is
 * written encrypted to the state folder and read back, and SP metadata is kept beside it.
 */
class ConnectorStateTest {

    @TempDir
    Path stateDir;

    private AnnotationConfigApplicationContext context;

    @BeforeEach
    void startContext() throws Exception {
        startContext(null);
    }

    /** template: the defaultState bean new tenants are cloned from, or null for none. */
    private void startContext(State template) {
        context = new AnnotationConfigApplicationContext();
        if (template != null) {
            context.registerBean("defaultState", State.class, () -> template);
        }
        Properties props = new Properties();
        props.setProperty("connector.state.directory", stateDir.toString() + File.separator);
        PropertySourcesPlaceholderConfigurer placeholders = new PropertySourcesPlaceholderConfigurer();
        placeholders.setProperties(props);
        context.addBeanFactoryPostProcessor(placeholders);
        // the connector's beans as the program joins them (/hc)
        context.register(ConnectorServiceApiConfig.class, ApplianceUtil.class);
        context.refresh();
    }

    @AfterEach
    void stopContext() {
        context.close();
    }

    @Test
    void stateIsSavedEncryptedAndLoadedBack() throws Exception {
        // acme (the first tenant, so the master) with an adapter whose PIN is sensitive, and globex
        TenantStateId acme = HcAuthBroker.TENANT;
        TenantStateId globex = new TenantStateId("globex", "conn1");
        HcAuthBroker hc = new HcAuthBroker(stateDir, PinAdapter.class, context, PinAdapter.packJar(Files.createDirectories(stateDir.resolve("jar1"))));
        hc.configure(new HashMap<>(Collections.singletonMap("pin", "4711")), null);
        StateService stateService = context.getBean(StateService.class);
        for (TenantStateId id : Arrays.asList(acme, globex)) {
            State state = stateService.getState(id, true);
            state.getMol().setUrl("http://127.0.0.1:8443/SAAS");
            state.getMol().setClientSecret("s3cret-" + id.getTenant());
            state.getDirectory().setHost("dc1.example.com");
            state.getDirectory().setBindPassword("bindpw-" + id.getTenant());
            stateService.writeStateFile(id, state, true);
        }
        context.getBean(EmbeddedAuthBrokerService.class).saveAdapterSensitiveAttributes(acme.toString(),
            PinAdapter.class.getName(), Locale.US);
        // The mistake: saving encrypted the cached states themselves.
        assertPlainSecrets(acme, globex);
        assertEquals(AuthnAdapterResponse.AuthnStatus.SUCCESS, login(hc));

        // each file holds each secret encrypted once
        StateServiceEncryption encryption = context.getBean(StateServiceEncryption.class);
        for (TenantStateId id : Arrays.asList(acme, globex)) {
            JsonNode onDisk = new ObjectMapper().readTree(stateService.openStateFile(id, false));
            assertEquals("s3cret-" + id.getTenant(), encryption.decryptField("", onDisk.at("/mol/clientSecret").asText()));
            assertEquals("bindpw-" + id.getTenant(), encryption.decryptField("", onDisk.at("/directory/bindPassword").asText()));
            if (id == acme) {
                assertEquals("4711", encryption.decryptField("",
                    onDisk.path("idpAdapterConfig").path(PinAdapter.class.getName()).path("pin").asText()));
            }
        }

        // a new /hc on the same state folder loads both with the plain secrets; the adapter logs in
        context.close();
        startContext();
        assertPlainSecrets(acme, globex);
        hc = new HcAuthBroker(stateDir, PinAdapter.class, context, PinAdapter.packJar(Files.createDirectories(stateDir.resolve("jar2"))));
        assertEquals(AuthnAdapterResponse.AuthnStatus.SUCCESS, login(hc));

        // A state whose MOL has no URL is not written over the saved one.
        stateService = context.getBean(StateService.class);
        File file = stateService.openStateFile(globex, false);
        stateService.writeStateFile(globex, new State(), true);
        assertEquals("s3cret-globex", stateService.loadStateFromFile(file).getMol().getClientSecret());

        // The mistake: a file that is not JSON gives no state, not an exception.
        Files.write(file.toPath(), "not json".getBytes(StandardCharsets.UTF_8));
        assertNull(stateService.loadStateFromFile(file));
    }

    /** The cached states hold the plain secrets; the first is acme, with the adapter's PIN. */
    private void assertPlainSecrets(TenantStateId... ids) {
        StateService stateService = context.getBean(StateService.class);
        for (TenantStateId id : ids) {
            State state = stateService.getState(id);
            assertEquals("s3cret-" + id.getTenant(), state.getMol().getClientSecret());
            assertEquals("bindpw-" + id.getTenant(), state.getDirectory().getBindPassword());
        }
        assertEquals("4711", stateService.getState(ids[0]).getIdpAdapterConfigForAdapter(PinAdapter.class.getName()).get("pin"));
    }

    private static AuthnAdapterResponse.AuthnStatus login(HcAuthBroker hc) throws Exception {
        Map<String, String> input = new HashMap<>();
        input.put("username", "alice");
        input.put("pin", "4711");
        return hc.login(new MockHttpServletRequest(), new MockHttpServletResponse(), input, null).getStatus();
    }

    @Test
    void newTenantIsClonedFromTheTemplateAfterReload() throws Exception {
        State template = new State();
        template.getDirectory().setHost("dc-template.example.com");
        context.close();
        startContext(template);
        StateService stateService = context.getBean(StateService.class);
        // The mistake: a reload dropped the template, so later tenants started from a blank state.
        stateService.reloadCache();
        assertEquals("dc-template.example.com",
            stateService.getState(new TenantStateId("initech", "conn1"), true).getDirectory().getHost());
    }

    @Test
    void spMetadataIsKeptPerTenant() throws Exception {
        ServiceProviderStateService sp = context.getBean(ServiceProviderStateService.class);
        TenantStateId id = new TenantStateId("acme", "connector1");
        SpMetadataConfig config = new SpMetadataConfig("portal", "<EntityDescriptor entityID=\"portal\"/>");
        config.setAssertionLifetime(300);
        sp.saveServiceProviderMetadata(id, "portal", config);

        SpMetadataConfig back = sp.loadServiceProviderMetadata(id, "portal");
        assertEquals("<EntityDescriptor entityID=\"portal\"/>", back.getMetadataXml());
        assertEquals(300, back.getAssertionLifetime());
        assertEquals(1, sp.loadAllServiceProviderMetadata(id).size());
        assertNull(sp.loadServiceProviderMetadata(new TenantStateId("other", "connector1"), "portal"));

        sp.removeServiceProviderMetadata(id, "portal");
        assertNull(sp.loadServiceProviderMetadata(id, "portal"));
        // The mistake: a blank SP name is refused.
        assertThrows(IllegalArgumentException.class, () -> sp.loadServiceProviderMetadata(id, " "));
    }
}
