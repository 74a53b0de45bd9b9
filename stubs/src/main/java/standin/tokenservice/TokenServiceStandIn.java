/*
 * Stand-in for the identity service's suite-token endpoints that the token code calls: the
 * tenant public key (JWK) service, the revocation check, and (for issuing test tokens) signing
 * with the tenant's private key. It keeps one RSA key pair per tenant and a set of revoked token
 * ids in memory, and listens on 127.0.0.1 only.
 *
 *   GET  /publicKey?attribute=publicKey[&tenant=T]  -> {"alg":"RSA","kid":"<secs>","mod":"..","exp":".."}
 *   POST /sign?tenant=T   body: header.claims       -> URL-safe Base64 SHA256withRSA signature
 *   GET  /revokeCheck     Authorization: HZN <jwt>  -> "true" / "false", empty if the token is unreadable
 *   POST /revoke          Authorization: HZN <jwt>  -> marks the token id revoked
 *
 * Run: java standin.tokenservice.TokenServiceStandIn [port]
 */
package standin.tokenservice;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TokenServiceStandIn implements AutoCloseable {

    private static final String DEFAULT_TENANT = "";
    private static final ObjectMapper json = new ObjectMapper();

    private final HttpServer server;
    private final Map<String, KeyPair> keys = new ConcurrentHashMap<>();
    private final Map<String, Long> keyIds = new ConcurrentHashMap<>();
    private final Set<String> revoked = ConcurrentHashMap.newKeySet();

    public TokenServiceStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/publicKey", this::publicKey);
        server.createContext("/sign", this::sign);
        server.createContext("/revokeCheck", this::revokeCheck);
        server.createContext("/revoke", this::revoke);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private KeyPair keyPair(String tenant) {
        return keys.computeIfAbsent(tenant, t -> {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                keyIds.put(t, System.currentTimeMillis() / 1000 - 60);
                return generator.generateKeyPair();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private void publicKey(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI());
        if (!"publicKey".equals(query.get("attribute"))) {
            send(exchange, 400, "attribute=publicKey required");
            return;
        }
        String tenant = query.getOrDefault("tenant", DEFAULT_TENANT);
        RSAPublicKey key = (RSAPublicKey) keyPair(tenant).getPublic();
        Map<String, String> jwk = new LinkedHashMap<>();
        jwk.put("alg", "RSA");
        jwk.put("kid", Long.toString(keyIds.get(tenant)));
        jwk.put("mod", key.getModulus().toString());
        jwk.put("exp", key.getPublicExponent().toString());
        send(exchange, 200, json.writeValueAsString(jwk));
    }

    private void sign(HttpExchange exchange) throws IOException {
        String tenant = query(exchange.getRequestURI()).getOrDefault("tenant", DEFAULT_TENANT);
        byte[] content = exchange.getRequestBody().readAllBytes();
        try {
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(keyPair(tenant).getPrivate());
            signer.update(content);
            send(exchange, 200, Base64.getUrlEncoder().withoutPadding().encodeToString(signer.sign()));
        } catch (GeneralSecurityException e) {
            send(exchange, 500, e.getMessage());
        }
    }

    private void revokeCheck(HttpExchange exchange) throws IOException {
        String tokenId = tokenId(exchange);
        send(exchange, 200, tokenId == null ? "" : Boolean.toString(revoked.contains(tokenId)));
    }

    private void revoke(HttpExchange exchange) throws IOException {
        String tokenId = tokenId(exchange);
        if (tokenId == null) {
            send(exchange, 400, "");
        } else {
            revoked.add(tokenId);
            send(exchange, 200, "true");
        }
    }

    /** The jti claim of the token in the "Authorization: HZN" header, or null. */
    private static String tokenId(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("HZN ")) {
            return null;
        }
        String[] parts = authorization.substring(4).trim().split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            JsonNode claims = json.readTree(Base64.getUrlDecoder().decode(parts[1]));
            return claims.hasNonNull("jti") ? claims.get("jti").asText() : null;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> params = new LinkedHashMap<>();
        String raw = uri.getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        TokenServiceStandIn standIn = new TokenServiceStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("token service stand-in on " + standIn.baseUrl());
    }
}
