/*
 * Runs EncryptionServiceRESTImpl as an HTTP client against EncryptionServiceStandIn on a loopback
 * port chosen at start. One static client and server serve both tests and are closed after the
 * class. Each test uses its own key containers ("acme" in one, "temp" and "nobody" in the other),
 * so neither depends on the other's keys or on their order.
 */
package com.vmware.horizon.encryption.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.horizon.common.api.encryption.EncryptionAlgorithmIdentifiers;
import com.vmware.horizon.common.api.encryption.EncryptionKey;
import com.vmware.horizon.common.api.encryption.SignatureData;
import com.vmware.horizon.common.api.exception.EncryptionServiceException;
import com.vmware.horizon.common.api.exception.KeyNotFoundException;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.encryptionservice.EncryptionServiceStandIn;

class EncryptionServiceRESTImplTest {

    private static EncryptionServiceStandIn standIn;
    /**
     * One client shared by both tests; every setter runs in start() before initialize(), and
     * destroy() runs in stop().
     */
    private static final EncryptionServiceRESTImpl service = new EncryptionServiceRESTImpl();

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system choose; the chosen port is read back with port() and given to the
        // client.
        standIn = new EncryptionServiceStandIn(0, "/encryption");
        service.setBasePath("/encryption");
        service.setRemoteScheme("http");
        service.setRemoteHost("127.0.0.1");
        service.setRemotePort(standIn.port());
        service.setMaxConnPerRoute(4);
        service.setMaxConnTotal(8);
        service.setResponseTimeout(5000);
        service.setConnectionTimeout(5000);
        service.setConnectionPoolTimeout(5000);
        // Called last, after every connection setting has been given.
        service.initialize();
    }

    @AfterAll
    static void stop() throws Exception {
        service.destroy();
        standIn.close();
    }

    @Test
    void encryptsSignsAndManagesKeysThroughTheService() throws Exception {
        assertEquals("AES/GCM/NoPadding", service.getAlgorithm(EncryptionAlgorithmIdentifiers.AES_GCM.getId()).getName());

        // The symmetric key is created first, so encrypt without a key id has a key in the "acme"
        // container to use.
        EncryptionKey aes = service.generateSymmetricKey("acme");
        assertTrue(aes.isSymmetric());
        String cipher = service.encrypt("acme", "pässword");
        assertNotEquals("pässword", cipher);
        assertEquals("pässword", service.decrypt("acme", cipher));
        // Encrypting with the key's uuid given explicitly also round-trips.
        assertEquals("x", service.decrypt("acme", service.encrypt("acme", aes.getUuid(), "x")));

        // After the RSA key is added, sign uses it: the signature's key reference equals this
        // key's uuid.
        EncryptionKey rsa = service.generateKey("acme", EncryptionAlgorithmIdentifiers.RSA_SHA256.getId(), 2048);
        byte[] data = "payload".getBytes(StandardCharsets.UTF_8);
        SignatureData sig = service.sign("acme", data);
        assertEquals(rsa.getUuid(), sig.getKeyRef());
        assertTrue(service.verify("acme", data, sig));
        // The same signature fails for other data.
        assertFalse(service.verify("acme", "other".getBytes(StandardCharsets.UTF_8), sig));
        assertTrue(service.getSigningCert("acme").getSubjectX500Principal().getName().contains("CN=acme"));
        // Two keys: the AES key and the RSA key.
        assertEquals(2, service.getKeys("acme").size());
    }

    @Test
    void reportsMissingContainersAndKeys() throws Exception {
        // A container never created is reported as KeyNotFoundException.
        assertThrows(KeyNotFoundException.class, () -> service.getKeys("nobody"));
        service.generateSymmetricKey("temp");
        // Deleting the only key leaves "temp" reported as missing by getKeys and getSigningCert,
        // while encrypt fails with EncryptionServiceException.
        service.deleteKey("temp", true);
        assertThrows(KeyNotFoundException.class, () -> service.getKeys("temp"));
        assertThrows(EncryptionServiceException.class, () -> service.encrypt("temp", "x"));
        assertThrows(KeyNotFoundException.class, () -> service.getSigningCert("temp"));
    }
}
