package com.vmware.horizon.view.api.v90.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.view.api.v90.entities.builders.AuthenticationRequestBuilder;
import com.vmware.horizon.view.api.v90.entities.builders.BrokerBuilder;
import com.vmware.horizon.view.api.v90.entities.builders.LogOutBuilder;
import com.vmware.horizon.view.api.v90.entities.builders.ResetDesktopBuilder;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.core.Cookie;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.junit.jupiter.api.Test;

import standin.viewbroker.ViewBrokerStandIn;

/**
 * G4: the broker XML messages (the Broker type ViewConnectionServiceWebClient posts), sent with a
 * JAX-RS client to the connection-server stand-in on loopback, which reads them with its own parser.
 */
class ViewBrokerXmlTest {

    private static Response post(Client client, ViewBrokerStandIn server, Cookie session, Broker request) {
        Invocation.Builder builder = client.target(server.getAddress()).path("broker/xml").request(MediaType.TEXT_XML);
        if (session != null) {
            builder = builder.cookie(session);
        }
        return builder.post(Entity.entity(request, MediaType.TEXT_XML));
    }

    private static Broker passwordLogin(String user, String password) {
        return BrokerBuilder.aBrokerBuilder().withAuthenticationRequest(AuthenticationRequestBuilder.anAuthenticationRequestBuilder()
                .withPasswordAuth(true).withUsername(user).withPassword(password).withDomainName("corp").build()).build();
    }

    @Test
    void logsInResetsTheDesktopAndLogsOut() throws Exception {
        Client client = ClientBuilder.newClient();
        try (ViewBrokerStandIn server = new ViewBrokerStandIn()) {
            server.addUser("CORP", "alice", "pw1", "S-1-5-21-1");
            server.addDesktop("corp", "alice", "cn=desk-1");
            server.addDesktop("corp", "bob", "cn=desk-2");

            Response login = post(client, server, null, passwordLogin("alice", "pw1"));
            AuthenticationResponse auth = login.readEntity(Broker.class).authenticationResponse;
            assertEquals("ok", auth.getResult());
            assertEquals("S-1-5-21-1", auth.getUserSid());
            Cookie session = login.getCookies().get("JSESSIONID");

            Broker reset = post(client, server, session, BrokerBuilder.aBrokerBuilder()
                    .withResetDesktop(ResetDesktopBuilder.aResetDesktopBuilder().withDesktopCN("cn=desk-1").build()).build())
                    .readEntity(Broker.class);
            assertEquals("ok", reset.desktopToReset.getResult());
            assertTrue(server.wasReset("cn=desk-1"));
            // Someone else's desktop is refused.
            Broker other = post(client, server, session, BrokerBuilder.aBrokerBuilder()
                    .withResetDesktop(ResetDesktopBuilder.aResetDesktopBuilder().withDesktopCN("cn=desk-2").build()).build())
                    .readEntity(Broker.class);
            assertEquals("DESKTOP_NOT_AVAILABLE", other.desktopToReset.getErrorCode());
            assertFalse(server.wasReset("cn=desk-2"));

            Broker logout = BrokerBuilder.aBrokerBuilder().withLogOut(LogOutBuilder.aLogOutBuilder().build()).build();
            assertEquals("ok", post(client, server, session, logout).readEntity(Broker.class).logOut.getResult());
            assertEquals("error", post(client, server, session, logout).readEntity(Broker.class).logOut.getResult());
        } finally {
            client.close();
        }
    }

    @Test
    void refusesBadPasswordsAndReusedArtifacts() throws Exception {
        Client client = ClientBuilder.newClient();
        try (ViewBrokerStandIn server = new ViewBrokerStandIn()) {
            server.addUser("corp", "alice", "pw1", "S-1-5-21-1");
            AuthenticationResponse bad = post(client, server, null, passwordLogin("alice", "wrong"))
                    .readEntity(Broker.class).authenticationResponse;
            assertEquals("error", bad.getResult());
            assertEquals("AUTHENTICATION_FAILED", bad.getErrorCode());

            Broker saml = BrokerBuilder.aBrokerBuilder().withAuthenticationRequest(AuthenticationRequestBuilder
                    .anAuthenticationRequestBuilder().withSAMLAuth(true).withSAMLArtifact(server.issueArtifact("corp", "alice")).build()).build();
            assertEquals("S-1-5-21-1", post(client, server, null, saml).readEntity(Broker.class).authenticationResponse.getUserSid());
            assertEquals("error", post(client, server, null, saml).readEntity(Broker.class).authenticationResponse.getResult());
        } finally {
            client.close();
        }
    }
}
