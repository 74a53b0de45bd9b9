/*
 * Stand-in for the RADIUS client library com.theorem.radius3 (not served by any public registry).
 * The protocol work (packet encoding, request authenticator, PAP password hiding, UDP exchange,
 * reply check) is handed on to TinyRadius (org.tinyradius:tinyradius). CHAP data is built here
 * (RFC 1994/2865). MS-CHAP v1/v2 are not provided by this stand-in and raise RADIUSException.
 * Result codes are RADIUS packet codes (2 accept, 3 reject, 11 challenge, 5 accounting
 * response), 0 for a reply that could not be decoded.
 */
package com.theorem.radius3;

import com.theorem.radius3.dictionary.DefaultDictionary;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.tinyradius.attribute.RadiusAttribute;
import org.tinyradius.packet.AccessRequest;
import org.tinyradius.packet.AccountingRequest;
import org.tinyradius.packet.RadiusPacket;
import org.tinyradius.util.RadiusClient;
import org.tinyradius.util.RadiusException;

public class RADIUSClient {
    public static final int ERROR_NONE = 0;
    public static final int ERROR_CORRUPT = 4;

    private static final SecureRandom RANDOM = new SecureRandom();

    private final RadiusClient client;
    private final String secret;
    private final int port;
    private org.tinyradius.dictionary.Dictionary dictionary;
    private RadiusPacket lastRequest;
    private AttributeList replyAttributes = new AttributeList();
    private int error = ERROR_NONE;

    public RADIUSClient(InetAddress host, int port, String secret, int timeoutMs) throws SocketException {
        this.client = new RadiusClient(host.getHostAddress(), secret);
        this.client.setSocketTimeout(timeoutMs);
        // the callers do their own retries (retry())
        this.client.setRetryCount(1);
        this.secret = secret;
        this.port = port;
    }

    public static byte[] getBytes(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }

    public void addDictionary(DefaultDictionary dictionary) {
        this.dictionary = dictionary.getDictionary();
    }

    /** PAP: the password is hidden with the secret and request authenticator by TinyRadius. */
    public int authenticate(String userName, String password, AttributeList attributes) throws IOException {
        AccessRequest request = new AccessRequest(userName, password);
        request.setAuthProtocol(AccessRequest.AUTH_PAP);
        addAll(request, attributes, 1);
        return send(request);
    }

    /** Sends the attributes as they are (User-Name and CHAP data already in the list). */
    public int authenticate(AttributeList attributes) throws IOException {
        AccessRequest request = new AccessRequest();
        addAll(request, attributes, -1);
        return send(request);
    }

    public int accounting(AttributeList attributes) throws IOException {
        AccountingRequest request = new AccountingRequest();
        addAll(request, attributes, -1);
        return send(request);
    }

    /** Sends the last request again, with a new identifier. */
    public int retry() throws IOException {
        if (lastRequest == null) {
            throw new IOException("No request to retry");
        }
        lastRequest.setPacketIdentifier(RadiusPacket.getNextPacketIdentifier());
        return send(lastRequest);
    }

    /** Adds CHAP-Challenge (60) and CHAP-Password (3) for the password to the list. */
    public void createCHAP(byte[] password, AttributeList attributes) {
        byte[] challenge = new byte[16];
        RANDOM.nextBytes(challenge);
        byte id = (byte) RANDOM.nextInt(256);
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(id);
            md5.update(password);
            md5.update(challenge);
            byte[] hash = md5.digest();
            byte[] chapPassword = new byte[17];
            chapPassword[0] = id;
            System.arraycopy(hash, 0, chapPassword, 1, 16);
            attributes.addAttribute(60, challenge);
            attributes.addAttribute(3, chapPassword);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void createMSCHAP(byte[] password, AttributeList attributes) throws RADIUSException {
        throw new RADIUSException("MS-CHAP is not provided by the RADIUS client stand-in");
    }

    public void createMSCHAP2(byte[] userName, byte[] password, AttributeList attributes) throws RADIUSException {
        throw new RADIUSException("MS-CHAP v2 is not provided by the RADIUS client stand-in");
    }

    public boolean cmpMSCHAP2(byte[] userName, byte[] password, AttributeList reply) throws RADIUSException {
        throw new RADIUSException("MS-CHAP v2 is not provided by the RADIUS client stand-in");
    }

    public AttributeList getAttributes() {
        return replyAttributes;
    }

    public int getError() {
        return error;
    }

    public byte[] getRequestAuthenticator() {
        return lastRequest == null ? null : lastRequest.getAuthenticator();
    }

    public byte[] getSecret() {
        return getBytes(secret);
    }

    public void close() {
        client.close();
    }

    private void addAll(RadiusPacket packet, AttributeList attributes, int skipType) {
        if (dictionary != null) {
            packet.setDictionary(dictionary);
        }
        for (AttributeList.Entry entry : attributes.entries) {
            if (entry.type != skipType) {
                packet.addAttribute(new RadiusAttribute(entry.type, entry.value));
            }
        }
    }

    private int send(RadiusPacket request) throws IOException {
        lastRequest = request;
        replyAttributes = new AttributeList();
        try {
            RadiusPacket reply = client.communicate(request, port);
            error = ERROR_NONE;
            for (Object o : reply.getAttributes()) {
                RadiusAttribute attribute = (RadiusAttribute) o;
                replyAttributes.addAttribute(attribute.getAttributeType(), attribute.getAttributeData());
            }
            return reply.getPacketType();
        } catch (RadiusException e) {
            error = ERROR_CORRUPT;
            return 0;
        }
    }
}
