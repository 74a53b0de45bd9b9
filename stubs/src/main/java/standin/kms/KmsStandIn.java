/*
 * Stand-in for the AWS Key Management Service that KmsConfigEncrypterImpl decrypts secure.*
 * settings with. It speaks the KMS JSON protocol (POST /, X-Amz-Target TrentService.<Action>, body
 * application/x-amz-json-1.1) for the two actions needed, on 127.0.0.1 only, with AES-GCM keys held
 * in memory and made on first use of a key id:
 *
 *   TrentService.Encrypt  {"KeyId", "Plaintext": Base64}  -> {"KeyId", "CiphertextBlob": Base64}
 *   TrentService.Decrypt  {"CiphertextBlob": Base64}      -> {"KeyId", "Plaintext": Base64}
 *
 * The blob is: key id length (1 byte) | key id (UTF-8) | 12-byte IV | AES-GCM output. A blob that
 * names an unknown key or does not authenticate gets HTTP 400 InvalidCiphertextException.
 * Request signatures are not checked. Run: java standin.kms.KmsStandIn [port]
 */
package standin.kms;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class KmsStandIn implements AutoCloseable {
    private static final ObjectMapper JSON = new ObjectMapper();
    private final Map<String, SecretKey> keys = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    public KmsStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The endpoint to give the KMS client. */
    public String getEndpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String target = String.valueOf(exchange.getRequestHeaders().getFirst("X-Amz-Target"));
        int status = 200;
        ObjectNode answer = JSON.createObjectNode();
        try {
            JsonNode request = JSON.readTree(exchange.getRequestBody().readAllBytes());
            if (target.endsWith(".Encrypt")) {
                String keyId = request.path("KeyId").asText();
                byte[] id = keyId.getBytes(StandardCharsets.UTF_8);
                // Unlike KMS, which refuses a key id it does not hold, any key id here gets a new
                // key on first use.
                SecretKey key = keys.computeIfAbsent(keyId, k -> newKey());
                byte[] iv = new byte[12];
                random.nextBytes(iv);
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
                // Plaintext of any length, empty included, is sealed here, while KMS takes 1 to
                // 4096 bytes; an EncryptionContext in the request is ignored rather than bound to
                // the blob as KMS does.
                byte[] sealed = cipher.doFinal(Base64.getDecoder().decode(request.path("Plaintext").asText()));
                ByteBuffer blob = ByteBuffer.allocate(1 + id.length + iv.length + sealed.length);
                blob.put((byte) id.length).put(id).put(iv).put(sealed);
                // KMS answers the key ARN as KeyId; this echoes the id given in the request.
                answer.put("KeyId", keyId).put("CiphertextBlob", Base64.getEncoder().encodeToString(blob.array()));
            } else if (target.endsWith(".Decrypt")) {
                byte[] blob = Base64.getDecoder().decode(request.path("CiphertextBlob").asText());
                int idLength = blob.length > 0 ? blob[0] & 0xff : 0;
                if (blob.length < 1 + idLength + 12 + 16) {
                    throw new GeneralSecurityException("short blob");
                }
                String keyId = new String(blob, 1, idLength, StandardCharsets.UTF_8);
                SecretKey key = keys.get(keyId);
                if (key == null) {
                    throw new GeneralSecurityException("unknown key " + keyId);
                }
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, key,
                        new GCMParameterSpec(128, Arrays.copyOfRange(blob, 1 + idLength, 13 + idLength)));
                byte[] plain = cipher.doFinal(blob, 13 + idLength, blob.length - 13 - idLength);
                answer.put("KeyId", keyId).put("Plaintext", Base64.getEncoder().encodeToString(plain));
            } else {
                status = 400;
                // Other actions, such as GenerateDataKey, which KMS serves, get 400 here.
                answer.put("__type", "UnsupportedOperationException").put("message", target);
            }
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            status = 400;
            answer = JSON.createObjectNode().put("__type", "InvalidCiphertextException").put("message", e.getMessage());
        }
        byte[] body = JSON.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/x-amz-json-1.1");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static SecretKey newKey() {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            return generator.generateKey();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        KmsStandIn standIn = new KmsStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("KMS stand-in on " + standIn.getEndpoint());
    }
}
