/*
 * Runs ConfigHelper against a real system-config.properties in the local install folder. The test
 * writes the file, puts a StateService into the helper by reflection and loads the properties. It
 * then sets the client secret and reads the file back with java.util.Properties to see what a
 * restart would see. Last, it points the helper at a file that does not exist and expects the save
 * to throw, with the in-memory value left as it was. The steps share one helper and one file, so
 * they must run in this order.
 */
package com.vmware.horizon.svadmin.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.common.utils.config.ConfigEncrypterImpl;
import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.svadmin.LocalInstallFolder;
import com.vmware.horizon.svadmin.exception.AdminPortalException;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * ConfigHelper reads and writes system-config.properties of the local install folder, with
 * the client secret kept encrypted on disk as secure.clientSecret.
 */
class ConfigHelperTest {

    @Test
    void writesSecretsEncryptedAndReadsThemBackPlain() throws Exception {
        // prepare creates the conf folder, so the file write below has a directory to land in.
        LocalInstallFolder.prepare();
        // Three entries: a plain URL, an empty configurator.port (the helper must still answer 443
        // for it) and a secure.* value that is not ciphertext under the random key made next.
        Files.writeString(LocalInstallFolder.conf("system-config.properties").toPath(),
                "datastore.jdbc.url=jdbc:postgresql://127.0.0.1/saas\nconfigurator.port=\nsecure.datastore.jdbc.password=not-encrypted\n");
        ConfigHelper helper = new ConfigHelper();
        // A random key means only this encrypter instance can read what the helper writes, which
        // lets the disk check below tell ciphertext from plain text.
        ConfigEncrypterImpl encrypter = ConfigEncrypterImpl.getRandomKeyInstance();
        helper.setConfigEncrypter(encrypter);
        // stateService is private and has no setter, so reflection fills it. The stub answers
        // reloadCache with an empty set and anyTenants with false, so any call the helper makes
        // into it does nothing.
        Field stateService = ConfigHelper.class.getDeclaredField("stateService");
        stateService.setAccessible(true);
        stateService.set(helper, new StateService() {
            @Override
            public Set reloadCache() {
                return Collections.emptySet();
            }

            @Override
            public boolean anyTenants() {
                return false;
            }
        });

        helper.loadProperties();
        assertEquals("jdbc:postgresql://127.0.0.1/saas", helper.getDatastoreJdbcUrl());
        assertEquals("443", helper.getAppliancePort());
        // a secure.* value that does not decrypt is not taken in
        assertNull(helper.getDatastoreJdbcPassword());
        assertFalse(helper.isConnectorActivated());

        // This setter writes through to the file, so a fresh Properties load is enough to see what
        // was saved.
        helper.setClientSecret("s3cret");
        Properties onDisk = new Properties();
        try (FileInputStream in = new FileInputStream(LocalInstallFolder.conf("system-config.properties"))) {
            onDisk.load(in);
        }
        // The secret is stored only under the secure.clientSecret key, as ciphertext that this
        // encrypter turns back into s3cret.
        assertFalse(onDisk.containsKey("clientSecret"));
        assertNotEquals("s3cret", onDisk.getProperty("secure.clientSecret"));
        assertEquals("s3cret", encrypter.decrypt(onDisk.getProperty("secure.clientSecret")));
        assertEquals("s3cret", helper.getClientSecret());
        // The file has no initialized flag, so the Boolean getter gives null rather than false.
        assertTrue(helper.isApplicationInitialized() == null);

        // The mistake: a save to a system-config file that is not there was skipped, so the value
        // was kept in memory only and gone after a restart.
        helper.setPropFileName(LocalInstallFolder.conf("missing-config.properties").getPath());
        // Once the helper points at a missing file, the save must throw
        // configurator.error.saveProperty. getClientSecret still answering s3cret shows that
        // memory never holds a value the file lacks.
        AdminPortalException lost = assertThrows(AdminPortalException.class, () -> helper.setClientSecret("other"));
        assertEquals("configurator.error.saveProperty", lost.getErrorId());
        assertEquals("s3cret", helper.getClientSecret());
    }
}
