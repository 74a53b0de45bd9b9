package com.vmware.horizon.connector.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vmware.horizon.ConnectorServiceApiConfig;
import com.vmware.horizon.common.utils.system.ApplianceUtil;
import com.vmware.horizon.connector.model.SpMetadataConfig;
import com.vmware.horizon.connector.model.State;
import com.vmware.horizon.connector.model.TenantStateId;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;

/**
 * N1 and N6: per-tenant connector state is written encrypted to the state folder and read back,
 * and SP metadata is kept beside it.
 */
class ConnectorStateTest {

    @TempDir
    Path stateDir;

    private AnnotationConfigApplicationContext context;

    @BeforeEach
    void startContext() throws Exception {
        context = new AnnotationConfigApplicationContext();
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
        StateService stateService = context.getBean(StateService.class);
        TenantStateId id = new TenantStateId("acme", "connector1");
        State state = stateService.getState(id, true);
        state.getMol().setUrl("http://127.0.0.1:8443/SAAS");
        state.getMol().setClientId("connector1");
        state.getMol().setClientSecret("s3cret");
        state.getDirectory().setHost("dc1.example.com");
        state.getDirectory().setBindPassword("bindpw");
        stateService.writeStateFile(id, state, true);

        File file = stateService.openStateFile(id, false);
        String onDisk = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertFalse(onDisk.contains("s3cret"));
        assertFalse(onDisk.contains("bindpw"));

        State loaded = stateService.loadStateFromFile(file);
        assertEquals("s3cret", loaded.getMol().getClientSecret());
        assertEquals("bindpw", loaded.getDirectory().getBindPassword());
        assertEquals("http://127.0.0.1:8443/SAAS", loaded.getMol().getUrl());

        // A state whose MOL has no URL is not written over the saved one.
        State empty = new State();
        stateService.writeStateFile(id, empty, true);
        assertEquals("s3cret", stateService.loadStateFromFile(file).getMol().getClientSecret());

        // The mistake: a file that is not JSON gives no state, not an exception.
        Files.write(file.toPath(), "not json".getBytes(StandardCharsets.UTF_8));
        assertNull(stateService.loadStateFromFile(file));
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
