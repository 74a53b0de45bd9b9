/*
 * Exercises the SecurID adapter directly, without the broker. setUp writes the agent users file
 * into the tenant's folder under the configuration base directory, then configures one shared
 * adapter for that tenant with Base64 agent data. Each test posts form fields to login for a
 * tenant. A first post with the passcode leaves the login in progress when the user needs a next
 * token or a new PIN, and a second post that names the step in userInputType finishes it. The
 * adapter and config are static and shared, so setUp must run first, and configuring a second
 * tenant must leave the first tenant's logins working.
 */
package com.vmware.horizon.adapters.securAdapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.authAdapter.AuthAdapterConfigException;
import com.vmware.horizon.authAdapter.AuthnAdapterResponse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * SecurIDIdpAdapter, with its beans from SpringBeans.xml, configured with an agent file and
 * logging in through the SecurID agent stand-in (stubs/): the next-token step, the new-PIN step
 * with a mistyped confirmation (the passcode login is ConnectorAuthBrokerLoginTest's, through the broker).
 */
class SecurIDIdpAdapterTest {

    /**
     * The part after @ matches the folder name securid-tenant used for this tenant's files below.
     */
    private static final String TENANT = "connector@securid-tenant";
    private static SecurIDIdpAdapter adapter;
    private static Map<String, String> config;

    @BeforeAll
    static void setUp() throws Exception {
        // the connector keeps a state folder per tenant; the agent files are written into it, and the
        // agent stand-in's users beside them
        File folder = new File(SecurIDConsts.CONFIG_BASE_DIR, "securid-tenant/connector");
        // mkdirs leaves an existing folder alone, and Files.write truncates, so each run rewrites
        // the users file.
        folder.mkdirs();
        // One property per line: dave has a next code, erin has new-PIN settings with bounds 4 and
        // 8, and gina logs in with her passcode alone.
        Files.write(new File(folder, "standin_users.properties").toPath(), String.join("\n",
                "dave.passcode=5555111111", "dave.nextcode=222222", "gina.passcode=6666444444",
                "erin.passcode=7777333333", "erin.newpin=2", "erin.pin.min=4", "erin.pin.max=8").getBytes(StandardCharsets.UTF_8));

        adapter = new SecurIDIdpAdapter();
        config = new HashMap<>();
        config.put("enabled", "true");
        config.put("numIterations", "5");
        config.put("internalHostName", "127.0.0.1");
        config.put("externalHostName", "127.0.0.1");
        // The agent file goes in Base64. Without this key, configuration is refused, as the last
        // test checks.
        config.put("serverConfig", Base64.getEncoder().encodeToString("agent configuration".getBytes(StandardCharsets.UTF_8)));
        adapter.setConfigurationAttributes(TENANT, null, config, Locale.ENGLISH, null);
    }

    /** As the login form posts it: its hidden fields name the step (userInputType). */
    private static AuthnAdapterResponse post(Map<String, String> input) {
        // A post counts as attempt 1 unless the caller set a count; the given map is changed in
        // place.
        input.putIfAbsent("numAttempted", "1");
        return adapter.login(TENANT, config, new MockHttpServletRequest("POST", "/hc/authenticate"),
                new MockHttpServletResponse(), input);
    }

    /**
     * Reads the arguments as key then value. An odd count makes the last key read past the end of
     * the array.
     */
    private static Map<String, String> input(String... pairs) {
        Map<String, String> input = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            input.put(pairs[i], pairs[i + 1]);
        }
        return input;
    }

    /**
     * dave's passcode is right, but the login waits for the next code. The second post names
     * NEXT_TOKEN and sends 222222 from the users file, which completes the login.
     */
    @Test
    void nextTokenStepCompletesLogin() {
        assertEquals(AuthnAdapterResponse.AuthnStatus.IN_PROGRESS,
                post(input("username", "dave", "password", "5555111111")).getStatus());
        assertEquals(AuthnAdapterResponse.AuthnStatus.SUCCESS,
                post(input("username", "dave", "rsaNextToken", "222222", "userInputType", "NEXT_TOKEN")).getStatus());
    }

    /**
     * After erin's passcode the new-PIN step opens. PIN 246810 with confirmation 246811 draws
     * error.invalidConfirmPIN, and the same PIN typed twice draws success.pinSet.
     */
    @Test
    void newPinNeedsMatchingConfirmation() {
        assertEquals(AuthnAdapterResponse.AuthnStatus.IN_PROGRESS,
                post(input("username", "erin", "password", "7777333333")).getStatus());
        AuthnAdapterResponse mismatch = post(input("username", "erin", "rsaPin", "246810", "confirmRsaPin", "246811", "userInputType", "PIN"));
        assertTrue(mismatch.getConfigAttributes().stream().anyMatch(a -> "error.invalidConfirmPIN".equals(a.getName())));
        AuthnAdapterResponse set = post(input("username", "erin", "rsaPin", "246810", "confirmRsaPin", "246810", "userInputType", "PIN"));
        assertTrue(set.getConfigAttributes().stream().anyMatch(a -> "success.pinSet".equals(a.getName())));
    }

    /**
     * A second tenant gets its own folder with only frank in it. After configuring it, gina must
     * still pass on the first tenant and frank on the second, each against their own folder's
     * users.
     */
    @Test
    void eachTenantAuthenticatesWithItsOwnAgentFiles() throws Exception {
        String other = "connector@securid-other";
        File folder = new File(SecurIDConsts.CONFIG_BASE_DIR, "securid-other/connector");
        folder.mkdirs();
        Files.write(new File(folder, "standin_users.properties").toPath(), "frank.passcode=8888555555".getBytes(StandardCharsets.UTF_8));
        adapter.setConfigurationAttributes(other, null, config, Locale.ENGLISH, null);
        // The mistake: the tenant configured last lent its agent files to every tenant.
        assertEquals(AuthnAdapterResponse.AuthnStatus.SUCCESS, post(input("username", "gina", "password", "6666444444")).getStatus());
        assertEquals(AuthnAdapterResponse.AuthnStatus.SUCCESS, adapter.login(other, config,
                new MockHttpServletRequest("POST", "/hc/authenticate"), new MockHttpServletResponse(),
                input("username", "frank", "password", "8888555555", "numAttempted", "1")).getStatus());
    }

    @Test
    void configurationWithoutAgentFileIsRefused() {
        // A copy of the shared config without serverConfig, so the shared map stays usable for the
        // other tests.
        Map<String, String> bad = new HashMap<>(config);
        bad.remove("serverConfig");
        assertThrows(AuthAdapterConfigException.class,
                () -> adapter.setConfigurationAttributes(TENANT, null, bad, Locale.ENGLISH, null));
    }
}
