package com.vmware.horizon.connector.auth.broker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.vmware.horizon.adapters.securAdapter.SecurIDConsts;
import com.vmware.horizon.adapters.securAdapter.SecurIDIdpAdapter;
import com.vmware.horizon.authAdapter.AuthnAdapterResponse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The connector's auth broker in the /hc configuration (as the launcher builds it): the SecurID
 * adapter packed in a jar, deployed for the tenant through AdapterService into its own class realm,
 * configured, mapped to its auth method in the tenant's state, and a login through
 * ConnectorAuthBrokerService.login against the SecurID agent stand-in.
 */
class ConnectorAuthBrokerLoginTest {

    @TempDir
    Path tmp;

    @Test
    void adapterMappedInTheTenantStateLogsInThroughTheBroker() throws Exception {
        try (HcAuthBroker hc = new HcAuthBroker(tmp, SecurIDIdpAdapter.class)) {
            assertNotSame(SecurIDIdpAdapter.class, hc.adapter.getClass());
            new File(SecurIDConsts.CONFIG_BASE_DIR, "acme/conn1").mkdirs();
            // the agent stand-in's users, beside the agent file the adapter writes
            Files.write(new File(SecurIDConsts.CONFIG_BASE_DIR, "acme/conn1/standin_users.properties").toPath(),
                    "alice.passcode=1234000000".getBytes(StandardCharsets.UTF_8));
            Map<String, String> config = new HashMap<>();
            config.put("enabled", "true");
            config.put("numIterations", "5");
            config.put("internalHostName", "127.0.0.1");
            config.put("externalHostName", "127.0.0.1");
            config.put("serverConfig", Base64.getEncoder().encodeToString("agent".getBytes(StandardCharsets.UTF_8)));
            hc.configure(config, null);

            AuthnAdapterResponse response = login(hc, "1234000000");
            assertEquals(AuthnAdapterResponse.AuthnStatus.SUCCESS, response.getStatus());
            assertEquals("alice", response.getNameId());
            assertNotEquals(AuthnAdapterResponse.AuthnStatus.SUCCESS, login(hc, "1234999999").getStatus());
        }
    }

    /** The attempt count is protected input: the broker takes it only from the trusted input. */
    private static AuthnAdapterResponse login(HcAuthBroker hc, String passcode) throws Exception {
        Map<String, String> input = new HashMap<>();
        input.put("username", "alice");
        input.put("password", passcode);
        return hc.login(new MockHttpServletRequest("POST", "/hc/authenticate"), new MockHttpServletResponse(), input,
                Collections.singletonMap("numAttempted", "1"));
    }
}
