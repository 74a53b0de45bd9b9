/*
 * Builds the same Spring context the launcher assembles for /hc and exercises the SP and IdP
 * configuration services on it, with connector state kept in a JUnit temporary directory. start
 * points the connector.state.directory system property at that directory before refresh, so beans
 * created during refresh see it. stop closes the context and then puts back the earlier value, or
 * clears the property if there was none. One test stores, rereads and deletes SP metadata for a
 * tenant; the other generates IdP metadata and matches it with the certificate found in the tenant
 * state.
 */
package com.vmware.horizon.auth.saml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.launcher.Launcher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The SP and IdP configuration services as the launcher's /hc configuration joins them, kept
 * in the connector's state directory through StateService.
 */
class SamlConfigServicesTest {

    private static final String SP_XML = "<md:EntityDescriptor xmlns:md=\"urn:oasis:names:tc:SAML:2.0:metadata\""
            + " entityID=\"https://sp.test\"><md:SPSSODescriptor protocolSupportEnumeration="
            + "\"urn:oasis:names:tc:SAML:2.0:protocol\"><md:AssertionConsumerService Binding="
            + "\"urn:oasis:names:tc:SAML:2.0:bindings:HTTP-POST\" Location=\"https://sp.test/acs\" index=\"0\"/>"
            + "</md:SPSSODescriptor></md:EntityDescriptor>";

    @TempDir
    static Path state;
    /**
     * Value of connector.state.directory before the tests, possibly null, restored in stop.
     */
    private static String stateDirectory;
    private static AnnotationConfigApplicationContext hc;
    /**
     * Tenant "acme" with connector "conn1"; its files land under acme/conn1 in the state
     * directory, as the file check expects.
     */
    private static final TenantStateId TENANT = new TenantStateId("acme", "conn1");

    @BeforeAll
    static void start() throws Exception {
        stateDirectory = System.getProperty("connector.state.directory");
        // Must precede refresh so the state location is already set when the beans are created.
        System.setProperty("connector.state.directory", state.toString());
        hc = new AnnotationConfigApplicationContext();
        // As the launcher builds /hc: its configuration classes, leaving out the beans whose parts
        // are not in the build yet.
        for (String name : Launcher.CONTEXTS.get("/hc")) {
            // Each entry for "/hc" is a class name loaded by reflection; a name that does not
            // resolve fails start with ClassNotFoundException.
            hc.register(Class.forName(name));
        }
        hc.refresh();
    }

    @AfterAll
    static void stop() {
        hc.close();
        // Restoring instead of always clearing keeps a value that was set outside this class.
        if (stateDirectory == null) {
            System.clearProperty("connector.state.directory");
        } else {
            System.setProperty("connector.state.directory", stateDirectory);
        }
    }

    @Test
    void serviceProviderMetadataIsStoredPerTenantAndReadBack() throws Exception {
        ServiceProviderConfigService sp = hc.getBean("spConfigService", ServiceProviderConfigService.class);
        // 300 is the assertion lifetime, read back after the cache is cleared.
        sp.save(TENANT, "sp1", SP_XML, 300);
        try (Stream<Path> files = Files.walk(state)) {
            // Metadata is written as "<sp name>-metadata.json" inside the tenant and connector
            // directories.
            assertTrue(files.anyMatch(file -> file.endsWith("acme/conn1/sp1-metadata.json")));
        }

        // Read from the store again, not from the cache.
        sp.clearCache(TENANT);
        SPMetaData read = sp.get(TENANT, "sp1");
        assertEquals(SP_XML, read.getMetaDataXML());
        assertEquals(300, read.getAssertionLifetime());
        assertEquals(Collections.singleton("sp1"), sp.getAll(TENANT).keySet());
        // Another tenant with the same connector id sees none of acme's entries.
        assertTrue(sp.getAll(new TenantStateId("other", "conn1")).isEmpty());

        // The mistake: an SP never saved, and one with a blank name.
        assertNull(sp.get(TENANT, "sp2"));
        // A blank SP name is rejected as an error, whereas an unknown name just gives null.
        assertThrows(IllegalArgumentException.class, () -> sp.get(TENANT, " "));

        sp.deleteMetadata(TENANT, "sp1");
        assertNull(sp.get(TENANT, "sp1"));
    }

    @Test
    void identityProviderKeysAreStoredInTheTenantStateAndPublishedInMetadata() throws Exception {
        IdentityProviderConfigService idp = hc.getBean(IdentityProviderConfigService.class);
        // No certificate and no key are passed; the certificate then published is the one read
        // back from the tenant state.
        String xml = idp.generateIdpMetadata(TENANT, "hc", "connector.test", null, null);

        String cert = hc.getBean(StateService.class).getState(TENANT).getIdp().getCert();
        IdpMetaData metaData = new IdpMetaData();
        metaData.setMetaDataXML(xml);
        // The first signing certificate in the metadata is the stored one.
        assertEquals(SamlUtils.parseCertificate(cert), metaData.getSigningCerts().get(0));
        // The second argument is only the failure message, showing the entity ID actually
        // produced.
        assertTrue(SamlUtils.parseMetaData(xml).getEntityID().startsWith("https://connector.test/"),
                SamlUtils.parseMetaData(xml).getEntityID());

        // A certificate without its key is refused.
        assertThrows(IllegalArgumentException.class,
                () -> idp.generateIdpMetadata(TENANT, "hc", "connector.test", cert, null));
    }
}
