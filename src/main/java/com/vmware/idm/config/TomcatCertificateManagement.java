/*
 * Reads and writes key entries of the keystore used by Tomcat's SSL connectors, taking its
 * location, type and password from TomcatConfiguration on each call. addCert loads the whole file,
 * replaces one alias and writes the file back. loadPEMCertChain loads the file and renders one
 * alias's chain as PEM. Both load through load(), which reads the file anew each time.
 */
package com.vmware.idm.config;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Keys and certificate chains in the keystore of Tomcat's SSL connectors.
 */
@Component
public class TomcatCertificateManagement {

    /**
     * Injected by Spring; location, type and password are read from it anew on every call.
     */
    @Autowired
    private TomcatConfiguration tomcatConfiguration;

    /**
     * Stores the key with its chain under the alias, replacing what the alias held.
     */
    public synchronized void addCert(String alias, List<X509Certificate> chain, PrivateKey privateKey) throws IOException {
        // The same password protects both the key entry and the saved store file.
        char[] password = password();
        KeyStore keyStore = load();
        try {
            keyStore.setKeyEntry(alias, privateKey, password, chain.toArray(new Certificate[0]));
        } catch (KeyStoreException e) {
            throw new IOException("Unable to store key for " + alias, e);
        }
        // Opening the stream truncates the file, so the store loaded above is written back whole.
        try (OutputStream out = new FileOutputStream(tomcatConfiguration.getKeystoreLocation())) {
            keyStore.store(out, password);
        } catch (GeneralSecurityException e) {
            throw new IOException("Unable to save keystore", e);
        }
    }

    /**
     * @return the certificate chain under the alias as PEM text, empty when the alias holds none
     */
    public String loadPEMCertChain(String alias) throws KeyStoreException {
        KeyStore keyStore;
        try {
            keyStore = load();
        } catch (IOException e) {
            throw new KeyStoreException(e.getMessage(), e);
        }
        // Null when the alias is absent or holds no certificate chain, and then an empty string is
        // returned.
        Certificate[] chain = keyStore.getCertificateChain(alias);
        StringBuilder pem = new StringBuilder();
        if (chain != null) {
            for (Certificate certificate : chain) {
                try {
                    pem.append(toPem(certificate.getEncoded()));
                } catch (GeneralSecurityException e) {
                    throw new KeyStoreException(e.getMessage(), e);
                }
            }
        }
        return pem.toString();
    }

    /**
     * The MIME encoder breaks lines at 64 characters without a trailing separator: 100 DER bytes
     * give 136 characters in lines of 64, 64 and 8, so the explicit newline is needed before the
     * END line.
     */
    static String toPem(byte[] der) {
        return "-----BEGIN CERTIFICATE-----\n"
                + new String(Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encode(der), StandardCharsets.US_ASCII)
                + "\n-----END CERTIFICATE-----\n";
    }

    private char[] password() {
        String password = tomcatConfiguration.getKeystorePwd();
        // A missing configured password becomes an empty array instead of null.
        return password == null ? new char[0] : password.toCharArray();
    }

    private KeyStore load() throws IOException {
        try (InputStream in = new FileInputStream(tomcatConfiguration.getKeystoreLocation())) {
            KeyStore keyStore = KeyStore.getInstance(tomcatConfiguration.getKeystoreType());
            keyStore.load(in, password());
            return keyStore;
        } catch (GeneralSecurityException e) {
            throw new IOException("Unable to load keystore", e);
        }
    }
}
