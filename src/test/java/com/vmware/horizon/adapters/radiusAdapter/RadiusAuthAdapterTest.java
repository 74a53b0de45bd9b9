/*
 * Runs the RADIUS adapter against an in-process TinyRadius server bound to loopback on two free
 * ports. The server's password table and challenge logic decide every answer, and its accounting
 * handler records each request as user:status-type in a shared list. startServer configures the
 * adapter through the broker with that server's ports and secret. Tests post username and
 * passcode, with the attempt count and stateId copied into the trusted map. They check the status,
 * the values the adapter writes back into the input map, and the accounting entries. Server and
 * broker are shared by all tests and closed once at the end.
 */
package com.vmware.horizon.adapters.radiusAdapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.authAdapter.AuthAdapterConfigException;
import com.vmware.horizon.authAdapter.AuthnAdapterResponse;
import com.vmware.horizon.connector.auth.broker.HcAuthBroker;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.tinyradius.packet.AccessRequest;
import org.tinyradius.packet.AccountingRequest;
import org.tinyradius.packet.RadiusPacket;
import org.tinyradius.util.RadiusException;
import org.tinyradius.util.RadiusServer;

/**
 * RadiusAuthAdapter, loaded in its class realm in /hc and called through the connector's auth
 * broker, logs in against a TinyRadius server on 127.0.0.1: a PAP password, a challenge answered
 * with the State the server sent, accounting Start on success, a wrong passcode refused.
 */
class RadiusAuthAdapterTest {

    /**
     * getSharedSecret returns this for every client, and it is also put into the adapter's config,
     * so both ends use the same secret.
     */
    private static final String SECRET = "radius-secret";
    /**
     * Written from the server's listener threads and read by the tests, hence a copy-on-write
     * list. Nothing clears it, so entries from one test stay visible to later ones.
     */
    private static final List<String> accounting = new CopyOnWriteArrayList<>();
    private static RadiusServer server;
    /**
     * Kept after setup so a test can copy it with one value changed.
     */
    private static Map<String, String> config;

    @TempDir
    static Path tmp;

    private static HcAuthBroker hc;

    @BeforeAll
    static void startServer() throws Exception {
        server = new RadiusServer() {
            @Override
            public String getSharedSecret(InetSocketAddress client) {
                return SECRET;
            }

            @Override
            public String getUserPassword(String userName) {
                // Only bob, carol and dave have passwords; any other name gets null. dave's
                // password is his own name, so a login that sends just the user name as passcode
                // passes.
                return "bob".equals(userName) ? "bob-pw" : "carol".equals(userName) ? "carol-pw"
                        : "dave".equals(userName) ? "dave" : null;
            }

            @Override
            public RadiusPacket accessRequestReceived(AccessRequest request, InetSocketAddress client)
                    throws RadiusException {
                // carol must answer a challenge: password first, then the token 424242 with the State.
                if ("carol".equals(request.getUserName())) {
                    // A request counts as the challenge answer only when attribute 24 holds st-1,
                    // the value this server itself puts in its challenge below.
                    boolean inChallenge = request.getAttribute(24) != null
                            && "st-1".equals(new String(request.getAttribute(24).getAttributeData()));
                    RadiusPacket answer;
                    // The right password without that marker draws an Access-Challenge carrying
                    // st-1 and a prompt, under the request's identifier.
                    if (!inChallenge && request.verifyPassword("carol-pw")) {
                        answer = new RadiusPacket(RadiusPacket.ACCESS_CHALLENGE, request.getPacketIdentifier());
                        answer.addAttribute(new org.tinyradius.attribute.RadiusAttribute(24, "st-1".getBytes()));
                        answer.addAttribute("Reply-Message", "Enter your token");
                    } else {
                        // Any other carol request is accepted only when it is in the challenge
                        // step with passcode 424242. A wrong token, or the password resent with
                        // the marker, is rejected.
                        answer = new RadiusPacket(inChallenge && request.verifyPassword("424242")
                                ? RadiusPacket.ACCESS_ACCEPT : RadiusPacket.ACCESS_REJECT, request.getPacketIdentifier());
                    }
                    // copyProxyState copies the request's Proxy-State attributes into the
                    // hand-built answer.
                    copyProxyState(request, answer);
                    return answer;
                }
                // Other users go through the base class, which checks the password that
                // getUserPassword returns.
                return super.accessRequestReceived(request, client);
            }

            @Override
            public RadiusPacket accountingRequestReceived(AccountingRequest request, InetSocketAddress client)
                    throws RadiusException {
                // Records the user name and accounting status type before the base class replies,
                // so tests can see which accounting requests the adapter sent.
                accounting.add(request.getUserName() + ":" + request.getAcctStatusType());
                return super.accountingRequestReceived(request, client);
            }
        };
        // Listens on loopback only. Each port was found free by freePort just before, and
        // start(true, true) opens both the authentication and accounting listeners.
        server.setListenAddress(InetAddress.getLoopbackAddress());
        server.setAuthPort(freePort());
        server.setAcctPort(freePort());
        server.start(true, true);

        // Points the adapter at this server's ports with PAP and the same secret. numIterations 5
        // is the attempt limit the wrong-passcode test reaches.
        config = new HashMap<>();
        config.put("enabled", "true");
        config.put("numIterations", "5");
        config.put("hostName", "127.0.0.1");
        config.put("authPort", String.valueOf(server.getAuthPort()));
        config.put("accountingPort", String.valueOf(server.getAcctPort()));
        config.put("authType", "PAP");
        config.put("sharedSecret", SECRET);
        config.put("serverTimeout", "2");
        config.put("numAttempts", "2");
        // chained after another method, a user name alone is sent as the passcode
        config.put("directAuthChainedUsername", "true");
        // what the admin saves is checked and made the active server, as the connector does
        hc = new HcAuthBroker(tmp, RadiusAuthAdapter.class);
        hc.configure(config, null);
    }

    /**
     * Binds an ephemeral UDP port on loopback and releases it at once, returning its number for
     * the server to bind.
     */
    private static int freePort() throws Exception {
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    @AfterAll
    static void stopServer() {
        // Closes the broker, then stops the server that all tests share.
        hc.close();
        server.stop();
    }

    /** The attempt count and the State are protected input: the broker takes them only as trusted. */
    private static AuthnAdapterResponse post(Map<String, String> input, MockHttpServletRequest request) throws Exception {
        // Only numAttempted (1 when the caller gave none) and stateId, if present, go into the
        // trusted map. The input map itself is passed on as well, and the tests read the stateId
        // and numAttempted that the adapter writes back into it.
        Map<String, String> trusted = new HashMap<>();
        trusted.put("numAttempted", input.getOrDefault("numAttempted", "1"));
        if (input.containsKey("stateId")) {
            trusted.put("stateId", input.get("stateId"));
        }
        return hc.login(request, new MockHttpServletResponse(), input, trusted);
    }

    /**
     * The fields of a first step: user name and passcode.
     */
    private static Map<String, String> input(String user, String passcode) {
        Map<String, String> input = new HashMap<>();
        input.put("username", user);
        input.put("passcode", passcode);
        return input;
    }

    /**
     * bob passes the base password check. Accounting must show status type 1 for bob right after
     * login, and 2 once the request's session is invalidated.
     */
    @Test
    void papLoginAcceptedAndAccountingStarted() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/hc/authenticate");
        AuthnAdapterResponse result = post(input("bob", "bob-pw"), request);
        assertEquals(AuthnAdapterResponse.AuthnStatus.SUCCESS, result.getStatus());
        assertEquals("bob", result.getNameId());
        // Passing the list as the message prints everything recorded if the assertion fails.
        assertTrue(accounting.contains("bob:1"), accounting.toString());
        // the session's end sends accounting Stop
        request.getSession().invalidate();
        assertTrue(accounting.contains("bob:2"), accounting.toString());
    }

    /**
     * Only a user name is posted, with null trusted input. With directAuthChainedUsername on,
     * dave's name is sent as the passcode, which matches his password.
     */
    @Test
    void directChainedLoginSendsAccountingStopAtSessionEnd() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/hc/authenticate");
        Map<String, String> input = new HashMap<>();
        input.put("username", "dave");
        assertEquals(AuthnAdapterResponse.AuthnStatus.SUCCESS,
                hc.login(request, new MockHttpServletResponse(), input, null).getStatus());
        assertTrue(accounting.contains("dave:1"), accounting.toString());
        // The mistake: this login kept no session state, so the session's end sent no Stop.
        request.getSession().invalidate();
        assertTrue(accounting.contains("dave:2"), accounting.toString());
    }

    /**
     * Both posts share one input map. The first draws the challenge and leaves st-1 in the map as
     * stateId, which post copies into the trusted map for the second post that carries the token.
     */
    @Test
    void challengeAnsweredWithStateIsAccepted() throws Exception {
        Map<String, String> input = input("carol", "carol-pw");
        AuthnAdapterResponse first = post(input, new MockHttpServletRequest("POST", "/hc/authenticate"));
        assertEquals(AuthnAdapterResponse.AuthnStatus.IN_PROGRESS, first.getStatus());
        // The adapter has written the server's State value into the caller's input map.
        assertEquals("st-1", input.get("stateId"));

        // The same map goes out again, now with the token and the stored stateId.
        input.put("passcode", "424242");
        AuthnAdapterResponse second = post(input, new MockHttpServletRequest("POST", "/hc/authenticate"));
        assertEquals(AuthnAdapterResponse.AuthnStatus.SUCCESS, second.getStatus());
    }

    /**
     * Each rejected post counts one attempt. Starting at 1, a rejection returns IN_PROGRESS with
     * error.authFailed and numAttempted 2. Starting at 4, the rejection makes 5, which reaches
     * numIterations and ends in FAILURE.
     */
    @Test
    void wrongPasscodeAndBlankSecretAreRefused() throws Exception {
        // a rejected passcode asks again until numIterations (5) attempts are used up
        Map<String, String> retry = input("bob", "wrong");
        AuthnAdapterResponse again = post(retry, new MockHttpServletRequest("POST", "/hc/authenticate"));
        assertEquals(AuthnAdapterResponse.AuthnStatus.IN_PROGRESS, again.getStatus());
        assertEquals("2", retry.get("numAttempted"));
        assertTrue(again.getConfigAttributes().stream().anyMatch(a -> "error.authFailed".equals(a.getName())));
        Map<String, String> last = input("bob", "wrong");
        last.put("numAttempted", "4");
        assertEquals(AuthnAdapterResponse.AuthnStatus.FAILURE,
                post(last, new MockHttpServletRequest("POST", "/hc/authenticate")).getStatus());

        // A copy of the working config with a blank shared secret, set directly on the adapter
        // instance, must be refused with a configuration exception.
        Map<String, String> bad = new HashMap<>(config);
        bad.put("sharedSecret", " ");
        assertThrows(AuthAdapterConfigException.class,
                () -> hc.adapter.setConfigurationAttributes(HcAuthBroker.TENANT.toString(), null, bad, Locale.ENGLISH, null));
    }
}
