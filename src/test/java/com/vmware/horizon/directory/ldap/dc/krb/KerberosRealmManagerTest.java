package com.vmware.horizon.directory.ldap.dc.krb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * The realms the DC lookup finds are written to krb5.conf under the configured conf folder,
 * KDCs in failover order, one realm per domain.
 */
class KerberosRealmManagerTest {

    private static String krb5Conf() throws Exception {
        return new String(Files.readAllBytes(Paths.get(KerberosConfig.KERBEROS_CONFIG_FILE)), "UTF-8");
    }

    @Test
    void writesRealmsAndRewritesOnReorderOnly() throws Exception {
        Path conf = Paths.get(KerberosConfig.KERBEROS_CONFIG_FILE);
        assertTrue(conf.startsWith(Paths.get(System.getProperty("vmware.idm.install.dir"))));

        KerberosRealmManager.INSTANCE.addOrUpdateKerberosRealmForDomain("Corp.Example.Test",
                Arrays.asList("dc1.corp.example.test", "dc2.corp.example.test"));
        KerberosRealmManager.INSTANCE.addOrUpdateKerberosRealmForDomain("other.example.test",
                Collections.singletonList("dc9.other.example.test"));
        String text = krb5Conf();
        assertTrue(text.contains("    CORP.EXAMPLE.TEST = {\n        kdc = dc1.corp.example.test\n        kdc = dc2.corp.example.test\n    }"), text);
        assertTrue(text.contains("    corp.example.test = CORP.EXAMPLE.TEST"), text);
        assertTrue(text.contains("    other.example.test = OTHER.EXAMPLE.TEST"), text);
        assertTrue(KerberosRealmManager.INSTANCE.containsRealm("corp.example.test"));

        // a reorder is a failover change: rewritten, the realm still once
        KerberosRealmManager.INSTANCE.addOrUpdateKerberosRealmForDomain("corp.example.test",
                Arrays.asList("dc2.corp.example.test", "dc1.corp.example.test"));
        text = krb5Conf();
        assertTrue(text.indexOf("kdc = dc2.corp.example.test") < text.indexOf("kdc = dc1.corp.example.test"), text);
        assertEquals(text.indexOf("CORP.EXAMPLE.TEST = {"), text.lastIndexOf("CORP.EXAMPLE.TEST = {"));

        // no KDC found: the known realm is kept as it was
        KerberosRealmManager.INSTANCE.addOrUpdateKerberosRealmForDomain("corp.example.test", Collections.emptyList());
        assertEquals(text, krb5Conf());
    }
}
