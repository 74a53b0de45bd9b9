/*
 * Starts one in-memory LDAP server for the whole class, seeded with a base entry, one
 * organizational unit and the single user alice, and snapshots the JVM-wide Kerberos properties
 * before anything connects so that teardown can put them back after the server is shut down. The
 * simple-bind test builds a fresh config for each call from the server's ephemeral port and the
 * admin account. The GSSAPI test uses the external domain controller's config instead, and it
 * turns the OPTIMIZE_KDC feature flag on only for its own duration, putting back the previous
 * value in a finally block.
 */
package com.vmware.horizon.directory.ldap;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.directory.UsernamePasswordException;
import com.vmware.horizon.feature.controller.ConnectorFeatureFlagContainer;
import com.vmware.horizon.feature.controller.FeatureFlagCodes;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Password check by simple bind against an in-process LDAP server on loopback, and by
 * Kerberos login and SASL GSSAPI bind against the domain controller of {@link TestDc}.
 */
class LdapDirectoryServiceTest {

    static final String BASE = "dc=corp,dc=example,dc=test";
    static InMemoryDirectoryServer server;
    static Krb5SystemProperties krb5;

    @BeforeAll
    static void startLdap() throws Exception {
        // The snapshot has to be taken here, before the first bind, so that restore() brings back
        // the values from before this class ran rather than the values a connect has already
        // written.
        krb5 = new Krb5SystemProperties();
        InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig(BASE);
        cfg.setSchema(null); // AD attribute names (sAMAccountName, objectGUID, ...) are allowed
        // Port 0 lets the OS pick a free port, which config() reads back through getListenPort();
        // the null last argument means the listener offers no StartTLS.
        cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
        // This bind account is how config() searches for users; it is a server credential, not an
        // entry in the tree.
        cfg.addAdditionalBindCredentials("cn=admin," + BASE, "adminpw");
        server = new InMemoryDirectoryServer(cfg);
        server.add("dn: " + BASE, "objectClass: domain", "dc: corp");
        server.add("dn: ou=people," + BASE, "objectClass: organizationalUnit", "ou: people");
        // Only alice is added, so any other name, such as bob below, has no entry and takes the
        // user-not-found path.
        addUser("alice", "Alice Example", "alicepw");
        server.startListening();
    }

    /**
     * The DN is cn under ou=people, and userPassword holds the clear value that the in-memory
     * server checks on a simple bind; the double colon after objectGUID marks a base64 LDIF value.
     */
    static void addUser(String sam, String cn, String pw) throws Exception {
        String dn = "cn=" + cn + ",ou=people," + BASE;
        server.add("dn: " + dn, "objectClass: user", "objectClass: person", "objectCategory: person",
                "cn: " + cn, "sAMAccountName: " + sam, "userPassword: " + pw, "distinguishedName: " + dn,
                "userPrincipalName: " + sam + "@corp.example.test",
                "objectGUID:: " + Base64.getEncoder().encodeToString(guid(dn)));
    }

    /** AD's 16-byte object id, fixed per DN. */
    static byte[] guid(String dn) {
        // A name-based UUID is derived from the DN bytes alone, so the same DN gives the same 16
        // bytes on every run; the most significant long is written first, in ByteBuffer's default
        // big-endian order.
        UUID u = UUID.nameUUIDFromBytes(dn.getBytes(StandardCharsets.UTF_8));
        return ByteBuffer.allocate(16).putLong(u.getMostSignificantBits()).putLong(u.getLeastSignificantBits()).array();
    }

    @AfterAll
    static void stopLdap() throws Exception {
        server.shutDown(true);
        // Restore runs after the shutdown, so no connection to this server is still open when the
        // Kerberos configuration is reloaded.
        krb5.restore();
    }

    /**
     * A new config is built for each doAuth call, so nothing that one call changes on it carries
     * over to the next.
     */
    static LdapDirectoryConfig config() {
        LdapDirectoryConfig c = new LdapDirectoryConfig();
        c.setHost("127.0.0.1");
        c.setPort(server.getListenPort());
        c.setBaseDN(BASE);
        c.setBindDN("cn=admin," + BASE);
        c.setBindPassword("adminpw");
        c.setIsConfigured(true);
        return c;
    }

    @Test
    void bindsWithTheUsersPasswordAndRefusesAWrongOne() {
        LdapDirectoryService service = new LdapDirectoryService();
        assertDoesNotThrow(() -> service.doAuth(config(), "alice", "alicepw", null));
        // sAMAccountName logins drop a domain suffix
        assertDoesNotThrow(() -> service.doAuth(config(), "alice@corp.example.test", "alicepw", null));

        // A wrong password and an unknown user both fail with UsernamePasswordException; only the
        // unknown user is checked for its UserNotFound type.
        UsernamePasswordException wrong = assertThrows(UsernamePasswordException.class,
                () -> service.doAuth(config(), "alice", "not-her-password", null));
        UsernamePasswordException unknown = assertThrows(UsernamePasswordException.class,
                () -> service.doAuth(config(), "bob", "whatever", null));
        assertEquals(BaseException.ExceptionType.UserNotFound, unknown.getType());
    }

    @Test
    void gssapiBindsWithTheUsersKerberosPasswordAndRefusesAWrongOne() {
        // the KDC-optimized lookup writes the realm of the DC into the connector's krb5.conf
        ConnectorFeatureFlagContainer flags = ConnectorFeatureFlagContainer.INSTANCE;
        // The current value is kept so that the finally block can put it back, whether the
        // assertions pass or fail.
        boolean optimized = flags.valueAsBoolean(FeatureFlagCodes.OPTIMIZE_KDC);
        flags.setFeatureFlagValueTo(FeatureFlagCodes.OPTIMIZE_KDC, "true");
        try {
            LdapDirectoryService service = new LdapDirectoryService();
            LdapDirectoryConfig config = TestDc.config(AuthType.GSSAPI);
            assertDoesNotThrow(() -> service.doAuth(config, "alice@" + TestDc.DOMAIN, "Alice-Pw-1", null));

            UsernamePasswordException wrong = assertThrows(UsernamePasswordException.class,
                    () -> service.doAuth(config, "alice@" + TestDc.DOMAIN, "not-her-password", null));
            assertEquals(BaseException.ExceptionType.AuthenticationError, wrong.getType());
            // The error code is what separates a rejected password from other authentication
            // errors of the same type.
            assertEquals(LdapErrorCode.ERROR_PASSWORD_INVALID, wrong.getErrorCode());
        } finally {
            flags.setFeatureFlagValueTo(FeatureFlagCodes.OPTIMIZE_KDC, String.valueOf(optimized));
        }
    }
}
