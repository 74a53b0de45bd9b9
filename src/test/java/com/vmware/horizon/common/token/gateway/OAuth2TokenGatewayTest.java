package com.vmware.horizon.common.token.gateway;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.JsonNode;
import com.norrolio.saas.persist.ds.GlobalConfigServiceImpl;
import com.sun.net.httpserver.HttpServer;
import com.vmware.horizon.common.utils.HorizonPropertyHolder;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * M4: the OAuth2TokenGateway bean gets a client-credentials token from a token endpoint on
 * 127.0.0.1 that checks the client's Basic credentials and the grant type.
 */
class OAuth2TokenGatewayTest {

    @Test
    void clientCredentialsToken() throws Exception {
        List<String> issued = new CopyOnWriteArrayList<>();
        String expectedAuth = "Basic " + Base64.getEncoder().encodeToString("connector:s3cret".getBytes(StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/SAAS/API/1.0/oauth2/token", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            int status;
            String body;
            if (!"POST".equals(exchange.getRequestMethod()) || !"grant_type=client_credentials".equals(form)) {
                status = 400;
                body = "{\"error\":\"unsupported_grant_type\"}";
            } else if (!expectedAuth.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                status = 401;
                body = "{\"error\":\"invalid_client\"}";
            } else {
                String token = UUID.randomUUID().toString();
                issued.add(token);
                status = 200;
                body = "{\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\",\"expires_in\":3600}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(
                OAuth2TokenGateway.class, GlobalConfigServiceImpl.class, HorizonPropertyHolder.class)) {
            OAuth2TokenGateway gateway = context.getBean(OAuth2TokenGateway.class);
            String authServer = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

            JsonNode token = gateway.getServiceAccessTokenForClient(authServer, "connector", "s3cret");
            assertEquals(issued.get(0), token.get(OAuth2TokenGateway.ACCESS_TOKEN).asText());
            assertEquals("Bearer", token.get("token_type").asText());
            String second = gateway.getAccessTokenForOAuth2Client(authServer, "connector", "s3cret");
            assertEquals(issued.get(1), second);

            // A wrong secret: no token; the plain form says null, the JSON form throws.
            assertNull(gateway.getAccessTokenForOAuth2Client(authServer, "connector", "wrong"));
            assertThrows(TokenGateWayException.class, () -> gateway.getServiceAccessTokenForClient(authServer, "connector", "wrong"));
            assertEquals(2, issued.size());
        } finally {
            server.stop(0);
        }
    }
}
