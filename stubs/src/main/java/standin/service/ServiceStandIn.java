package standin.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the identity service the connector talks to (its REST API is not in this
 * repository). A small HTTP server on loopback that does the work on what it is sent:
 * <ul>
 *   <li>{@code POST <root>/API/1.0/oauth2/token}: client-credentials grant for the clients it was
 *   started with (HTTP Basic), answering a suite token (a JWT signed with the suite token key,
 *   admin scope) as bearer token that it remembers until it
 *   expires; wrong credentials get 401.</li>
 *   <li>{@code GET <root>/API/1.0/REST/auth/cert}: the PEM certificate it signs with, when started
 *   with a key store; every 200 answer then carries {@code Content-Signature}.</li>
 *   <li>{@code GET <root>/API/1.0/REST/auth/token?attribute=publicKey}: the public half of the
 *   key suite tokens are signed with (an RSA key made at start), as JWK (decimal modulus and
 *   exponent); {@code ?attribute=isRevoked} answers "true" or "false" for the suite token in the
 *   {@code Authorization: HZN} header, and {@code DELETE} on the same path revokes it.</li>
 *   <li>{@code POST <root>/jersey/manager/api/sync/bulk}: applies each operation (method, path,
 *   body) to its store and answers one result per operation. Operations of the directory sync
 *   media (method and "data": a user, a group - the one carrying a groupName attribute -, a
 *   membership or a parent link) go to the sync store and are answered with the method and a
 *   status (201 created, 200 updated, 204 deleted; 409/404 when the object is already there or
 *   missing).</li>
 *   <li>{@code GET <root>/API/1.0/REST/admin/sync/users} (start, size), {@code .../sync/groups} and
 *   {@code .../sync/groups/<externalId>/memberswithdirectness} (start, size): what the sync store
 *   holds, as JSON arrays (groups with their parents) and a member-to-directness map, with an
 *   ETag.</li>
 *   <li>every other path under {@code API/1.0/REST} and {@code jersey/manager/api}: a resource
 *   store - POST adds under a new id (200 with the stored object and its Location), PUT replaces, GET reads (a collection lists its children),
 *   DELETE removes - for callers holding a token it issued.</li>
 * </ul>
 * Start: {@code java -cp <classpath> standin.service.ServiceStandIn --port 8443 --root /SAAS
 * --client connector:secret [--keystore ks.p12 --storepass pw --alias sign]}.
 */
public final class ServiceStandIn {

    private final HttpServer server;
    private final String root;
    private final Map<String, String> clients = new ConcurrentHashMap<>();
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> store = new ConcurrentHashMap<>();
    private final Set<String> revokedSuiteTokens = ConcurrentHashMap.newKeySet();
    private final KeyPair suiteTokenKey;
    private final long tokenLifetimeSeconds;
    private PrivateKey signingKey;
    private X509Certificate signingCert;
    private final SecureRandom random = new SecureRandom();

    public ServiceStandIn(int port, String root, long tokenLifetimeSeconds) throws IOException {
        this.root = root.endsWith("/") ? root.substring(0, root.length() - 1) : root;
        this.tokenLifetimeSeconds = tokenLifetimeSeconds;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            this.suiteTokenKey = generator.generateKeyPair();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.server.createContext("/", this::handle);
    }

    public void addClient(String clientId, String clientSecret) {
        clients.put(clientId, clientSecret);
    }

    public void useSigningKey(PrivateKey key, X509Certificate cert) {
        this.signingKey = key;
        this.signingCert = cert;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL a client is configured with, e.g. http://127.0.0.1:8443/SAAS. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + root;
    }

    /** The key pair suite tokens of this service are signed with. */
    public KeyPair getSuiteTokenKey() {
        return suiteTokenKey;
    }

    /** What the store holds under a path (relative to the root), or null. */
    public String get(String path) {
        return store.get(normalize(path));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.startsWith(root + "/")) {
                send(exchange, 404, "{\"errors\":[{\"code\":\"not.found\",\"message\":\"" + path + "\"}]}");
                return;
            }
            String rel = path.substring(root.length());
            String body = read(exchange.getRequestBody());
            String method = exchange.getRequestMethod();
            if (rel.equals("/API/1.0/oauth2/token")) {
                token(exchange, body);
            } else if (rel.equals("/API/1.0/REST/auth/cert")) {
                if (signingCert == null) {
                    send(exchange, 404, "");
                } else {
                    send(exchange, 200, pem(signingCert));
                }
            } else if (rel.equals("/API/1.0/REST/auth/token")) {
                suiteToken(exchange, method);
            } else if (rel.startsWith("/API/1.0/REST/") || rel.startsWith("/jersey/manager/api/")) {
                if (!authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
                    send(exchange, 401, "{\"errors\":[{\"code\":\"unauthorized\",\"message\":\"invalid token\"}]}");
                } else if (rel.equals("/jersey/manager/api/sync/bulk") && "POST".equals(method)) {
                    bulk(exchange, body);
                } else if (rel.startsWith(SYNC_LISTING) && "GET".equals(method)) {
                    syncListing(exchange, rel.substring(SYNC_LISTING.length()), exchange.getRequestURI().getQuery());
                } else {
                    Result result = apply(method, rel, body);
                    if (result.location != null) {
                        exchange.getResponseHeaders().add("Location", getBaseUrl() + result.location);
                    }
                    send(exchange, result.status, result.body);
                }
            } else {
                send(exchange, 404, "{\"errors\":[{\"code\":\"not.found\",\"message\":\"" + rel + "\"}]}");
            }
        } catch (RuntimeException e) {
            send(exchange, 400, new JSONObject().put("errors", new JSONArray().put(
                new JSONObject().put("code", "bad.request").put("message", String.valueOf(e.getMessage())))).toString());
        }
    }

    private void token(HttpExchange exchange, String body) throws IOException {
        Map<String, String> form = parseForm(body);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String id = null;
        String secret = null;
        if (auth != null && auth.startsWith("Basic ")) {
            String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = pair.indexOf(':');
            if (colon > 0) {
                id = pair.substring(0, colon);
                secret = pair.substring(colon + 1);
            }
        }
        if (!"client_credentials".equals(form.get("grant_type"))) {
            // A request with no grant_type at all also gets unsupported_grant_type here, where
            // OAuth 2.0 names that case invalid_request.
            send(exchange, 400, "{\"error\":\"unsupported_grant_type\"}");
        } else if (id == null || !secret.equals(clients.get(id))) {
            // OAuth 2.0 calls for a WWW-Authenticate header on a 401 to a client that sent Basic
            // credentials; none is set here.
            send(exchange, 401, "{\"error\":\"invalid_client\"}");
        } else {
            String token = suiteToken(id);
            tokens.put(token, System.currentTimeMillis() + tokenLifetimeSeconds * 1000L);
            JSONObject answer = new JSONObject().put("access_token", token).put("token_type", "Bearer")
                .put("expires_in", tokenLifetimeSeconds);
            // The requested scope is echoed as asked, though the token always carries admin scope;
            // OAuth 2.0 has the answer name the granted scope when it differs from the request.
            if (form.get("scope") != null) {
                answer.put("scope", form.get("scope"));
            }
            // No Cache-Control: no-store header goes with the token, which OAuth 2.0 requires on
            // token answers.
            send(exchange, 200, answer.toString());
        }
    }

    /**
     * The access token of a client: a suite token (JWT, RS256 with the suite token key) with the
     * client as principal, admin scope and the token lifetime.
     */
    private String suiteToken(String clientId) throws IOException {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        long now = System.currentTimeMillis() / 1000;
        byte[] jti = new byte[16];
        random.nextBytes(jti);
        String header = b64.encodeToString("{\"alg\":\"RS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String claims = b64.encodeToString(new JSONObject().put("jti", hex(jti)).put("prn", clientId)
            .put("prn_type", "SERVICE").put("scp", "admin").put("idp", "0").put("iat", now)
            .put("exp", now + tokenLifetimeSeconds).toString().getBytes(StandardCharsets.UTF_8));
        try {
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(suiteTokenKey.getPrivate());
            signer.update((header + "." + claims).getBytes(StandardCharsets.US_ASCII));
            return header + "." + claims + "." + b64.encodeToString(signer.sign());
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException("cannot sign token", e);
        }
    }

    private void suiteToken(HttpExchange exchange, String method) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("HZN ") ? auth.substring(4).trim() : null;
        if ("GET".equals(method) && query != null && query.contains("attribute=publicKey")) {
            RSAPublicKey key = (RSAPublicKey) suiteTokenKey.getPublic();
            send(exchange, 200, new JSONObject().put("alg", "RSA").put("kid", "1")
                .put("mod", key.getModulus().toString()).put("exp", key.getPublicExponent().toString()).toString());
        } else if ("GET".equals(method) && query != null && query.contains("attribute=isRevoked")) {
            if (token == null) {
                send(exchange, 400, "");
            } else {
                send(exchange, 200, String.valueOf(revokedSuiteTokens.contains(token)));
            }
        } else if ("DELETE".equals(method) && token != null) {
            revokedSuiteTokens.add(token);
            send(exchange, 204, "");
        } else {
            send(exchange, 400, "");
        }
    }

    private boolean authorized(String header) {
        if (header == null) {
            return false;
        }
        String token = header.startsWith("HZN ") ? header.substring(4)
            : header.startsWith("Bearer ") ? header.substring(7) : null;
        Long expiry = token == null ? null : tokens.get(token.trim());
        if (expiry == null) {
            return false;
        }
        if (expiry < System.currentTimeMillis()) {
            tokens.remove(token.trim());
            return false;
        }
        return true;
    }

    private void bulk(HttpExchange exchange, String body) throws IOException {
        JSONArray operations = new JSONObject(body).getJSONArray("operations");
        JSONArray results = new JSONArray();
        for (int i = 0; i < operations.length(); i++) {
            JSONObject op = operations.getJSONObject(i);
            String method = op.optString("method", "POST");
            if (op.has("data")) {
                Result result = syncOperation(method, op.getJSONObject("data"));
                results.put(new JSONObject().put("method", method).put("status",
                    new JSONObject().put("code", result.status).put("description", result.body)));
                continue;
            }
            String path = op.optString("path", op.optString("uri", ""));
            Object opBody = op.opt("body");
            Result result = apply(method, path.startsWith("/") ? path : "/" + path,
                opBody == null ? "" : opBody.toString());
            JSONObject res = new JSONObject().put("status", result.status);
            if (op.has("operationId")) {
                res.put("operationId", op.get("operationId"));
            }
            if (result.location != null) {
                res.put("location", result.location);
            }
            if (result.status >= 400) {
                res.put("error", result.body);
            }
            results.put(res);
        }
        send(exchange, 200, new JSONObject().put("operations", results).toString());
    }

    private static final String SYNC_LISTING = "/API/1.0/REST/admin/sync/";

    /** The sync store's key of a sync media object: users/x, groups/x, groups/g/members/u, groups/g/parents/p. */
    private Result syncOperation(String method, JSONObject data) {
        String key;
        String value;
        if (data.has("userExternalId")) {
            key = "/sync/groups/" + data.getString("groupExternalId") + "/members/" + data.getString("userExternalId");
            value = data.optBoolean("direct", true) ? "DIRECT" : "INDIRECT";
        } else if (data.has("parentExternalId")) {
            key = "/sync/groups/" + data.getString("groupExternalId") + "/parents/" + data.getString("parentExternalId");
            value = data.getString("parentExternalId");
        } else {
            boolean group = false;
            JSONArray attributes = data.optJSONArray("attributes");
            for (int i = 0; attributes != null && i < attributes.length(); i++) {
                group |= "groupName".equals(attributes.getJSONObject(i).optString("name"));
            }
            key = (group ? "/sync/groups/" : "/sync/users/") + data.getString("externalId");
            value = data.toString();
        }
        boolean present = store.containsKey(key);
        switch (method) {
            case "POST":
                if (present) {
                    return new Result(409, "already exists: " + key, null);
                }
                store.put(key, value);
                return new Result(201, "created: " + key, null);
            case "PUT":
                if (!present) {
                    return new Result(404, "not found: " + key, null);
                }
                store.put(key, value);
                return new Result(200, "updated: " + key, null);
            case "DELETE":
                if (!present) {
                    return new Result(404, "not found: " + key, null);
                }
                store.keySet().removeIf(k -> k.equals(key) || k.startsWith(key + "/"));
                return new Result(204, "deleted: " + key, null);
            default:
                return new Result(405, "unsupported method: " + method, null);
        }
    }

    private void syncListing(HttpExchange exchange, String what, String query) throws IOException {
        Map<String, String> params = parseForm(query == null ? "" : query);
        int start = Integer.parseInt(params.getOrDefault("start", "0"));
        int size = Integer.parseInt(params.getOrDefault("size", String.valueOf(Integer.MAX_VALUE)));
        String body;
        if (what.equals("users") || what.equals("groups")) {
            List<String> keys = new ArrayList<>();
            for (String k : store.keySet()) {
                if (k.startsWith("/sync/" + what + "/") && k.indexOf('/', ("/sync/" + what + "/").length()) < 0) {
                    keys.add(k);
                }
            }
            java.util.Collections.sort(keys);
            JSONArray items = new JSONArray();
            for (int i = start; i < keys.size() && i - start < size; i++) {
                JSONObject obj = new JSONObject(store.get(keys.get(i)));
                if (what.equals("groups")) {
                    JSONArray parents = new JSONArray();
                    for (String k : store.keySet()) {
                        if (k.startsWith(keys.get(i) + "/parents/")) {
                            parents.put(store.get(k));
                        }
                    }
                    obj.put("parents", parents);
                }
                items.put(obj);
            }
            body = items.toString();
        } else if (what.startsWith("groups/") && what.endsWith("/memberswithdirectness")) {
            String prefix = "/sync/" + what.substring(0, what.length() - "memberswithdirectness".length()) + "members/";
            List<String> keys = new ArrayList<>();
            for (String k : store.keySet()) {
                if (k.startsWith(prefix)) {
                    keys.add(k);
                }
            }
            java.util.Collections.sort(keys);
            JSONObject members = new JSONObject();
            for (int i = start; i < keys.size() && i - start < size; i++) {
                members.put(keys.get(i).substring(prefix.length()), store.get(keys.get(i)));
            }
            body = members.toString();
        } else {
            send(exchange, 404, "{\"errors\":[{\"code\":\"not.found\",\"message\":\"" + what + "\"}]}");
            return;
        }
        exchange.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(body.hashCode()) + "\"");
        send(exchange, 200, body);
    }

    /** What the sync store holds under a key (sync/users/x, sync/groups/g/members/u, ...), or null. */
    public String getSynced(String key) {
        return store.get(normalize("sync/" + key));
    }

    /** The keys of the users or groups the sync store holds (users/x, groups/y). */
    public List<String> listSynced(String kind) {
        List<String> keys = new ArrayList<>();
        for (String k : store.keySet()) {
            if (k.startsWith("/sync/" + kind + "/") && k.indexOf('/', ("/sync/" + kind + "/").length()) < 0) {
                keys.add(k.substring("/sync/".length()));
            }
        }
        java.util.Collections.sort(keys);
        return keys;
    }

    private Result apply(String method, String path, String body) {
        String key = normalize(path);
        switch (method) {
            case "POST": {
                String id = UUID.randomUUID().toString();
                String stored = body;
                if (body.trim().startsWith("{")) {
                    JSONObject obj = new JSONObject(body);
                    if (!obj.has("id")) {
                        obj.put("id", id);
                    } else {
                        id = obj.get("id").toString();
                    }
                    stored = obj.toString();
                }
                String location = key + "/" + id;
                if (store.putIfAbsent(location, stored) != null) {
                    return new Result(409, "{\"errors\":[{\"code\":\"conflict\",\"message\":\"" + location + "\"}]}", null);
                }
                return new Result(200, stored, location);
            }
            case "PUT":
                if (!store.containsKey(key)) {
                    return new Result(404, "{\"errors\":[{\"code\":\"not.found\",\"message\":\"" + key + "\"}]}", null);
                }
                store.put(key, body);
                return new Result(200, body, null);
            case "DELETE":
                return store.remove(key) == null
                    ? new Result(404, "{\"errors\":[{\"code\":\"not.found\",\"message\":\"" + key + "\"}]}", null)
                    : new Result(204, "", null);
            case "GET": {
                String one = store.get(key);
                if (one != null) {
                    return new Result(200, one, null);
                }
                List<String> children = new ArrayList<>();
                for (Map.Entry<String, String> e : new LinkedHashMap<>(store).entrySet()) {
                    String rest = e.getKey().startsWith(key + "/") ? e.getKey().substring(key.length() + 1) : null;
                    if (rest != null && !rest.contains("/")) {
                        children.add(e.getValue());
                    }
                }
                JSONArray items = new JSONArray();
                for (String child : children) {
                    items.put(child.trim().startsWith("{") ? new JSONObject(child) : child);
                }
                return new Result(200, new JSONObject().put("items", items).put("count", items.length()).toString(), null);
            }
            default:
                return new Result(405, "", null);
        }
    }

    private static String normalize(String path) {
        String p = path.startsWith("/") ? path : "/" + path;
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (status == 200 && signingKey != null) {
            try {
                Signature signature = Signature.getInstance("SHA256withRSA");
                signature.initSign(signingKey);
                signature.update(bytes);
                exchange.getResponseHeaders().add("Content-Signature",
                    "algorithm=SHA256withRSA signature=" + hex(signature.sign()));
            } catch (Exception e) {
                throw new IOException("cannot sign answer", e);
            }
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        if (status == 204) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private static String pem(X509Certificate cert) throws IOException {
        try {
            return "-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(cert.getEncoded())
                + "\n-----END CERTIFICATE-----\n";
        } catch (java.security.cert.CertificateEncodingException e) {
            throw new IOException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static final class Result {
        final int status;
        final String body;
        final String location;

        Result(int status, String body, String location) {
            this.status = status;
            this.body = body;
            this.location = location;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = 8443;
        String root = "/SAAS";
        long lifetime = 3600;
        String keystore = null;
        String storepass = null;
        String alias = null;
        List<String> clientArgs = new ArrayList<>();
        for (int i = 0; i < args.length - 1; i += 2) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--root": root = args[i + 1]; break;
                case "--token-lifetime": lifetime = Long.parseLong(args[i + 1]); break;
                case "--client": clientArgs.add(args[i + 1]); break;
                case "--keystore": keystore = args[i + 1]; break;
                case "--storepass": storepass = args[i + 1]; break;
                case "--alias": alias = args[i + 1]; break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        ServiceStandIn standIn = new ServiceStandIn(port, root, lifetime);
        for (String client : clientArgs) {
            int colon = client.indexOf(':');
            standIn.addClient(client.substring(0, colon), client.substring(colon + 1));
        }
        if (keystore != null) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, storepass.toCharArray());
            }
            standIn.useSigningKey((PrivateKey) ks.getKey(alias, storepass.toCharArray()),
                (X509Certificate) ks.getCertificate(alias));
        }
        standIn.start();
        System.out.println("service stand-in listening on " + standIn.getBaseUrl());
    }
}
