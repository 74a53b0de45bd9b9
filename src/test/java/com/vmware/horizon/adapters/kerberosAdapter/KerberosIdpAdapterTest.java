/*
 * Drives a SPNEGO login end to end: setUp starts the local KDC, loads the adapter through the
 * broker, points its static keytab path and krb5.conf at the KDC's files by reflection, and then
 * configures it. Each test builds an HTTP request and passes it to the broker's login. One test
 * gets a real Negotiate token for the KDC's user and expects success under that user's name. The
 * other sends no header, then a Basic header. The KDC and broker are static and shared, so setUp
 * must finish before either test and close runs after both.
 */
package com.vmware.horizon.adapters.kerberosAdapter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vmware.horizon.auth.kerberos.NamePasswordCallbackHandler;
import com.vmware.horizon.auth.kerberos.TestKdc;
import com.vmware.horizon.authAdapter.AuthnAdapterResponse;
import com.vmware.horizon.connector.auth.broker.HcAuthBroker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.security.PrivilegedExceptionAction;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * SPNEGO login through KerberosIdpAdapter, loaded in its class realm in /hc and called through
 * the connector's auth broker. A browser's Negotiate token is made for alice with a ticket from the
 * local KDC; the adapter accepts it with the service keytab the KDC exported.
 */
class KerberosIdpAdapterTest {

    @TempDir
    static Path tmp;

    private static HcAuthBroker hc;

    @BeforeAll
    static void setUp() throws Exception {
        // Started before anything asks TestKdc for its keytab or krb5.conf.
        TestKdc.start();
        hc = new HcAuthBroker(tmp, KerberosIdpAdapter.class);
        // The keytab path is fixed by platform (/etc/krb5.keytab); point the realm's copy at the KDC's export.
        Field keytab = hc.adapter.getClass().getDeclaredField("KEYTAB_PATH");
        // KEYTAB_PATH is static, so set(null, ...) changes it for every use of the class the
        // broker loaded.
        keytab.setAccessible(true);
        keytab.set(null, TestKdc.keytab().getAbsolutePath());
        // setProperties is static and not public, so it is reached by reflection. Only its third
        // argument, the krb5.conf path, is given; the first two are null.
        Method properties = hc.adapter.getClass().getDeclaredMethod("setProperties", String.class, String.class, String.class);
        properties.setAccessible(true);
        properties.invoke(null, null, null, TestKdc.krb5Conf().getAbsolutePath());
        // user IDs are matched on sAMAccountName, and NTLM and redirect-on-mismatch are off, so
        // only the Negotiate path is exercised.
        Map<String, String> config = new HashMap<>();
        config.put("dirUIDAttribute", "sAMAccountName");
        config.put("enabled", "true");
        config.put("NtlmEnabled", "false");
        config.put("redirectOnMismatch", "false");
        // enabling asks whether the domain was joined
        hc.configure(config, name -> true);
    }

    @AfterAll
    static void tearDown() {
        // Releases the broker shared by both tests.
        hc.close();
    }

    /**
     * Logs in as TestKdc.USER through JAAS, then, as that subject, starts a GSS context for
     * host@localhost. It returns the first context token Base64-encoded after the word Negotiate,
     * in the form of an Authorization header value.
     */
    private static String negotiateToken() throws Exception {
        // A realm or KDC left in the JVM-wide properties by other code would override the file.
        System.clearProperty("java.security.krb5.realm");
        System.clearProperty("java.security.krb5.kdc");
        System.setProperty("java.security.krb5.conf", TestKdc.krb5Conf().getAbsolutePath());
        // Refresh makes the Kerberos library reread its configuration, so the new krb5.conf path
        // and the cleared properties apply even if a configuration was loaded earlier in this JVM.
        sun.security.krb5.Config.refresh();
        // The inline Configuration answers every name with one required Krb5LoginModule and no
        // options, so no JAAS file is needed. The callback handler supplies the user and password.
        LoginContext login = new LoginContext("", null,
                new NamePasswordCallbackHandler(TestKdc.USER, TestKdc.PASSWORD), new Configuration() {
                    @Override
                    public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                        return new AppConfigurationEntry[] {new AppConfigurationEntry(
                                "com.sun.security.auth.module.Krb5LoginModule",
                                AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, new HashMap<>())};
                    }
                });
        login.login();
        // doAs makes the ticket held in the logged-in subject's credentials available to the GSS
        // calls inside.
        byte[] token = Subject.doAs(login.getSubject(), (PrivilegedExceptionAction<byte[]>) () -> {
            GSSManager manager = GSSManager.getInstance();
            GSSName service = manager.createName("host@localhost", GSSName.NT_HOSTBASED_SERVICE);
            GSSContext context = manager.createContext(service, new Oid("1.2.840.113554.1.2.2"), null,
                    GSSContext.DEFAULT_LIFETIME);
            // An empty input starts the handshake. Only this first output token is sent, so the
            // adapter has to accept it in one step.
            return context.initSecContext(new byte[0], 0, 0);
        });
        return "Negotiate " + Base64.getEncoder().encodeToString(token);
    }

    /**
     * Builds a GET to the tenant's authenticate path on host localhost, adding Authorization only
     * when a value is given. The caller passes the response in so it can inspect any challenge
     * written to it.
     */
    private static AuthnAdapterResponse login(String authorization, MockHttpServletResponse response) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/hc/t/acme/authenticate/");
        request.setServerName("localhost");
        if (authorization != null) {
            request.addHeader("Authorization", authorization);
        }
        // No extra input entries, and null for the trusted input.
        return hc.login(request, response, new HashMap<>(), null);
    }

    /**
     * A token minted by the KDC must be accepted, and the name ID must be the plain user name the
     * ticket was issued for.
     */
    @Test
    void negotiateTokenFromKdcLogsUserIn() throws Exception {
        AuthnAdapterResponse result = login(negotiateToken(), new MockHttpServletResponse());
        assertEquals(AuthnAdapterResponse.AuthnStatus.SUCCESS, result.getStatus());
        assertEquals(TestKdc.USER, result.getNameId());
    }

    /**
     * Without a header the adapter answers 401 with a NEGOTIATE challenge and stays in progress. A
     * header with another scheme ends in failure, not in a new challenge.
     */
    @Test
    void noHeaderChallengesAndOtherSchemeFails() throws Exception {
        MockHttpServletResponse challenge = new MockHttpServletResponse();
        AuthnAdapterResponse first = login(null, challenge);
        assertEquals(AuthnAdapterResponse.AuthnStatus.IN_PROGRESS, first.getStatus());
        assertEquals(401, challenge.getStatus());
        assertEquals("NEGOTIATE", challenge.getHeader("WWW-Authenticate"));

        AuthnAdapterResponse basic = login("Basic YWxpY2U6eA==", new MockHttpServletResponse());
        assertEquals(AuthnAdapterResponse.AuthnStatus.FAILURE, basic.getStatus());
    }
}
