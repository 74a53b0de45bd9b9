package com.vmware.idm.config;

import com.norrolio.tacsag.common.Const;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.stereotype.Component;

/**
 * The appliance's store of trusted CA certificates (conf/cacerts of the install folder, PKCS#12,
 * with the password "changeit" Java trust stores use). Certificates added by an administrator are
 * stored under "horizon-" and the SHA-1 of the certificate.
 */
@Component
public class CaCertificateManagement {

    static final String ALIAS_PREFIX = "horizon-";
    private static final char[] STORE_PASSWORD = "changeit".toCharArray();

    private final File caCertStore;

    public CaCertificateManagement() {
        this(Paths.get(Const.confDirectory, "cacerts").toFile());
    }

    CaCertificateManagement(File caCertStore) {
        this.caCertStore = caCertStore;
    }

    /**
     * Adds the PEM certificate to the store, creating the store if absent.
     */
    public synchronized void addCert(String pemCertificate) throws CertificateException, IOException {
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(pemCertificate.trim().getBytes(StandardCharsets.US_ASCII)));
        try {
            KeyStore keyStore = loadCaCertStore();
            keyStore.setCertificateEntry(ALIAS_PREFIX + DigestUtils.sha1Hex(certificate.getEncoded()), certificate);
            try (OutputStream out = new FileOutputStream(caCertStore)) {
                keyStore.store(out, STORE_PASSWORD);
            }
        } catch (KeyStoreException | NoSuchAlgorithmException e) {
            throw new IOException("Unable to save " + caCertStore, e);
        }
    }

    /**
     * @return the store, empty when its file does not exist yet
     */
    public KeyStore loadCaCertStore() throws KeyStoreException, IOException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try {
            if (caCertStore.exists()) {
                try (InputStream in = new FileInputStream(caCertStore)) {
                    keyStore.load(in, STORE_PASSWORD);
                }
            } else {
                keyStore.load(null, STORE_PASSWORD);
            }
        } catch (NoSuchAlgorithmException | CertificateException e) {
            throw new IOException("Unable to load " + caCertStore, e);
        }
        return keyStore;
    }
}
