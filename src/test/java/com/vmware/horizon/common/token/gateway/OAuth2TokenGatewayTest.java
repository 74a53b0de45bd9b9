/*
 * A single test starts ServiceStandIn on a free port with one registered client. It builds a
 * context holding the gateway and the two beans it needs. It fetches tokens in JSON and in plain
 * form, and uses the plain token against a REST endpoint. It then checks how each form reports a
 * wrong secret.
 */
package com.vmware.horizon.common.token.gateway;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.JsonNode;
import com.norrolio.saas.persist.ds.GlobalConfigServiceImpl;
import com.vmware.horizon.common.utils.HorizonPropertyHolder;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import standin.service.ServiceStandIn;

/**
 * The OAuth2TokenGateway bean gets a client-credentials token from the service stand-in on
 * 127.0.0.1 (root /SAAS), which checks the client's Basic credentials; the service takes the token.
 */
class OAuth2TokenGatewayTest {

    @Test
    void clientCredentialsToken() throws Exception {
        // Port 0 lets the service pick a free port, which getPort reports later.
        ServiceStandIn service = new ServiceStandIn(0, "/SAAS", 3600);
        service.addClient("connector", "s3cret");
        service.start();
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(
                OAuth2TokenGateway.class, GlobalConfigServiceImpl.class, HorizonPropertyHolder.class)) {
            OAuth2TokenGateway gateway = context.getBean(OAuth2TokenGateway.class);
            // The auth server URL carries only scheme, host and port with a trailing slash.
            String authServer = "http://127.0.0.1:" + service.getPort() + "/";

            JsonNode token = gateway.getServiceAccessTokenForClient(authServer, "connector", "s3cret");
            assertEquals("Bearer", token.get("token_type").asText());
            String second = gateway.getAccessTokenForOAuth2Client(authServer, "connector", "s3cret");
            // Two requests with the same credentials must yield different access tokens.
            assertNotEquals(token.get(OAuth2TokenGateway.ACCESS_TOKEN).asText(), second);
            // The plain token goes out as a Bearer header; the 200 shows the service accepts what
            // the gateway obtained.
            HttpResponse<String> call = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                    URI.create(service.getBaseUrl() + "/API/1.0/REST/tenants")).header("Authorization", "Bearer " + second)
                    .build(), HttpResponse.BodyHandlers.ofString());
            assertEquals(200, call.statusCode());

            // A wrong secret: no token; the plain form says null, the JSON form throws.
            assertNull(gateway.getAccessTokenForOAuth2Client(authServer, "connector", "wrong"));
            assertThrows(TokenGateWayException.class, () -> gateway.getServiceAccessTokenForClient(authServer, "connector", "wrong"));
        } finally {
            // Stopped in finally so that the port is released even when an assertion fails.
            service.stop();
        }
    }
}
