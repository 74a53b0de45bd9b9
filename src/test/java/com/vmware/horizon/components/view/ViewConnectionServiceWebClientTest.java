/*
 * Tests ViewConnectionServiceWebClientImpl by posting Broker XML messages, built with the v90
 * builders, to a ViewBrokerStandIn server on loopback and reading the parsed replies. Each JAX-RS
 * Client from getViewConnectionServerWebClient carries its own login, so only later posts on that
 * same Client are authorized by it. The tests cover password and SAML login, desktop reset
 * ownership and logout. They also cover a message of another version and an unreachable address,
 * both of which surface as ViewClientAccessURLNotReachableException.
 */
package com.vmware.horizon.components.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.common.api.components.view.ViewConnectionServiceWebClient;
import com.vmware.horizon.common.api.components.view.exception.ViewClientAccessURLNotReachableException;
import com.vmware.horizon.view.api.v90.entities.AuthenticationResponse;
import com.vmware.horizon.view.api.v90.entities.Broker;
import com.vmware.horizon.view.api.v90.entities.builders.AuthenticationRequestBuilder;
import com.vmware.horizon.view.api.v90.entities.builders.BrokerBuilder;
import com.vmware.horizon.view.api.v90.entities.builders.LogOutBuilder;
import com.vmware.horizon.view.api.v90.entities.builders.ResetDesktopBuilder;

import javax.ws.rs.client.Client;

import org.junit.jupiter.api.Test;

import standin.viewbroker.ViewBrokerStandIn;

/**
 * The broker XML messages posted by ViewConnectionServiceWebClient to the connection-server
 * stand-in on loopback, which reads them with its own parser.
 */
class ViewConnectionServiceWebClientTest {

    /**
     * One instance serves both tests; each test creates and closes its own Clients.
     */
    private final ViewConnectionServiceWebClient webClient = new ViewConnectionServiceWebClientImpl();

    /**
     * Builds a password login in domain "corp"; the first test registers the user under "CORP" and
     * still expects "ok".
     */
    private static Broker passwordLogin(String user, String password) {
        return BrokerBuilder.aBrokerBuilder().withAuthenticationRequest(AuthenticationRequestBuilder.anAuthenticationRequestBuilder()
                .withPasswordAuth(true).withUsername(user).withPassword(password).withDomainName("corp").build()).build();
    }

    /**
     * Wraps one ResetDesktop request for the given desktop CN.
     */
    private static Broker reset(String desktopCN) {
        return BrokerBuilder.aBrokerBuilder()
                .withResetDesktop(ResetDesktopBuilder.aResetDesktopBuilder().withDesktopCN(desktopCN).build()).build();
    }

    @Test
    void logsInResetsTheDesktopAndLogsOut() throws Exception {
        try (ViewBrokerStandIn server = new ViewBrokerStandIn()) {
            server.addUser("CORP", "alice", "pw1", "S-1-5-21-1");
            // alice gets cn=desk-1 and bob gets cn=desk-2, which sets up the allowed and the
            // refused reset below.
            server.addDesktop("corp", "alice", "cn=desk-1");
            server.addDesktop("corp", "bob", "cn=desk-2");
            Client client = webClient.getViewConnectionServerWebClient(server.getAddress());
            // This second Client never logs in and shows that the login stays with the client that
            // made it.
            Client other = webClient.getViewConnectionServerWebClient(server.getAddress());
            try {
                AuthenticationResponse auth = webClient.postData(client, passwordLogin("alice", "pw1")).authenticationResponse;
                assertEquals("ok", auth.getResult());
                assertEquals("S-1-5-21-1", auth.getUserSid());

                // The login's session goes with the client that logged in, and with no other.
                assertEquals("NOT_AUTHENTICATED", webClient.postData(other, reset("cn=desk-1")).desktopToReset.getErrorCode());
                // A refused reset must also leave the desktop untouched, not just report an error
                // code.
                assertFalse(server.wasReset("cn=desk-1"));
                assertEquals("ok", webClient.postData(client, reset("cn=desk-1")).desktopToReset.getResult());
                assertTrue(server.wasReset("cn=desk-1"));
                // Someone else's desktop is refused.
                assertEquals("DESKTOP_NOT_AVAILABLE", webClient.postData(client, reset("cn=desk-2")).desktopToReset.getErrorCode());
                assertFalse(server.wasReset("cn=desk-2"));

                Broker logout = BrokerBuilder.aBrokerBuilder().withLogOut(LogOutBuilder.aLogOutBuilder().build()).build();
                assertEquals("ok", webClient.postData(client, logout).logOut.getResult());
                // A second logout on the same client gives "error", since its session has already
                // ended.
                assertEquals("error", webClient.postData(client, logout).logOut.getResult());
            } finally {
                // Both clients are closed in finally so a failed assertion does not leave their
                // connections open.
                client.close();
                other.close();
            }
        }
    }

    @Test
    void refusesBadPasswordsReusedArtifactsAndRejectedMessages() throws Exception {
        try (ViewBrokerStandIn server = new ViewBrokerStandIn()) {
            server.addUser("corp", "alice", "pw1", "S-1-5-21-1");
            Client client = webClient.getViewConnectionServerWebClient(server.getAddress());
            try {
                AuthenticationResponse bad = webClient.postData(client, passwordLogin("alice", "wrong")).authenticationResponse;
                assertEquals("error", bad.getResult());
                assertEquals("AUTHENTICATION_FAILED", bad.getErrorCode());

                Broker saml = BrokerBuilder.aBrokerBuilder().withAuthenticationRequest(AuthenticationRequestBuilder
                        .anAuthenticationRequestBuilder().withSAMLAuth(true).withSAMLArtifact(server.issueArtifact("corp", "alice")).build()).build();
                assertEquals("S-1-5-21-1", webClient.postData(client, saml).authenticationResponse.getUserSid());
                // Posting the same Broker again reuses its artifact, which is refused after its
                // first use.
                assertEquals("error", webClient.postData(client, saml).authenticationResponse.getResult());

                // A message of another API version is answered with 400, not with a broker reply.
                assertThrows(ViewClientAccessURLNotReachableException.class,
                        () -> webClient.postData(client, BrokerBuilder.aBrokerBuilder().withVersion("7.0").build()));
            } finally {
                client.close();
            }
        }
        // With nothing answering at this address, the client reports the failed connection with
        // the same exception type as the 400 reply above.
        Client gone = webClient.getViewConnectionServerWebClient("http://127.0.0.1:1");
        assertThrows(ViewClientAccessURLNotReachableException.class, () -> webClient.postData(gone, passwordLogin("alice", "pw1")));
        gone.close();
    }
}
