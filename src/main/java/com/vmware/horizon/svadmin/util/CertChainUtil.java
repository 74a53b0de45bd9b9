/*
 * Turns PEM text an administrator pastes in into X.509 certificates and a private key, and checks
 * them. validateCertificate runs the full check through the public parse methods: the chain, then
 * the key length, the leaf's validity dates, a sign-and-verify test that the key pairs with the
 * leaf, and last the leaf's DNS names against the appliance host name from ApplianceUtil. Each
 * failure becomes an AdminPortalException with a message key, except a host-name mismatch, which
 * raises HostnameAbsentInCertificateException.
 */
package com.vmware.horizon.svadmin.util;

import com.vmware.horizon.svadmin.exception.AdminPortalException;
import com.vmware.horizon.svadmin.exception.HostnameAbsentInCertificateException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Parses and checks the PEM certificate chains and private keys an administrator uploads for the
 * appliance or a cert proxy port.
 */
@Component
public class CertChainUtil {

    private static final Logger log = LoggerFactory.getLogger(CertChainUtil.class);

    /**
     * RSA keys shorter than this are refused.
     */
    static final int MIN_RSA_KEY_SIZE = 2048;

    /**
     * Message keys passed to AdminPortalException as its second argument; KEY_TOO_SHORT is thrown
     * with MIN_RSA_KEY_SIZE as the third argument.
     */
    private static final String INVALID_CERT = "configurator.configure.ssl.invalidCert";
    private static final String INVALID_KEY = "configurator.configure.ssl.invalidKey";
    private static final String KEY_TOO_SHORT = "configurator.configure.ssl.keyTooShort";
    private static final String KEY_MISMATCH = "configurator.configure.ssl.keyMismatch";
    private static final String CERT_EXPIRED = "configurator.configure.ssl.certExpired";

    /**
     * Supplies only the host name the leaf certificate must carry; Spring sets it by field
     * injection.
     */
    @Autowired
    private ApplianceUtil applianceUtil;

    /**
     * @return the certificates of a PEM chain, leaf first, in the order given
     */
    public List<X509Certificate> parsePemCertChain(String pemCertChain) throws AdminPortalException {
        // Null, empty and whitespace-only input is refused before the factory sees it, so the
        // caller gets INVALID_CERT rather than a parser error.
        if (StringUtils.isBlank(pemCertChain)) {
            throw new AdminPortalException(null, INVALID_CERT, null);
        }
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            Collection<? extends java.security.cert.Certificate> certs = factory.generateCertificates(
                    new ByteArrayInputStream(pemCertChain.trim().getBytes(StandardCharsets.US_ASCII)));
            List<X509Certificate> chain = new ArrayList<>();
            for (java.security.cert.Certificate cert : certs) {
                chain.add((X509Certificate) cert);
            }
            // An empty result is refused as well, so validateCertificate can always take element 0
            // as the leaf.
            if (chain.isEmpty()) {
                throw new AdminPortalException(null, INVALID_CERT, null);
            }
            return chain;
        } catch (GeneralSecurityException e) {
            log.error("Unable to parse certificate chain: " + e.getMessage());
            throw new AdminPortalException(e, INVALID_CERT, null);
        }
    }

    /**
     * Parses a PEM private key (PKCS#8, or PKCS#1 "RSA PRIVATE KEY") and refuses RSA keys shorter
     * than {@value #MIN_RSA_KEY_SIZE} bits.
     */
    public PrivateKey verifyKeySize(String pemPrivateKey) throws AdminPortalException {
        PrivateKey privateKey = parsePemPrivateKey(pemPrivateKey);
        // Only RSA keys are measured, by modulus bit length: a 1024-bit key gives 1024 < 2048 and
        // is refused, while EC and other non-RSA keys pass unchecked.
        if (privateKey instanceof RSAKey && ((RSAKey) privateKey).getModulus().bitLength() < MIN_RSA_KEY_SIZE) {
            throw new AdminPortalException(null, KEY_TOO_SHORT, MIN_RSA_KEY_SIZE);
        }
        return privateKey;
    }

    /**
     * Checks that the chain parses and is in its validity period, that the key is long enough and
     * belongs to the leaf certificate, and that the leaf names this appliance.
     */
    public void validateCertificate(String pemCertChain, String pemPrivateKey) throws AdminPortalException {
        // The order sets which error is shown: a bad chain is reported before a bad or short key,
        // and both before expiry, key mismatch and host name.
        List<X509Certificate> chain = parsePemCertChain(pemCertChain);
        PrivateKey privateKey = verifyKeySize(pemPrivateKey);
        X509Certificate leaf = chain.get(0);
        try {
            // checkValidity compares against the current time, so a leaf that has expired and one
            // that is not yet valid both end as CERT_EXPIRED.
            leaf.checkValidity();
        } catch (GeneralSecurityException e) {
            throw new AdminPortalException(e, CERT_EXPIRED, null);
        }
        if (!keyMatches(privateKey, leaf.getPublicKey())) {
            throw new AdminPortalException(null, KEY_MISMATCH, null);
        }
        String hostname = applianceUtil.getApplianceNetworkDetails().getHostname();
        if (!hostMatches(getCertificateNames(leaf), StringUtils.lowerCase(hostname, Locale.ROOT))) {
            throw new HostnameAbsentInCertificateException();
        }
    }

    /**
     * Tries an exact match first, then one wildcard level: for host node1.lab.test the first dot
     * is at 5, so the candidate is *.lab.test. A host with no dot, a leading dot or null gets only
     * the exact test.
     */
    private static boolean hostMatches(List<String> names, String host) {
        if (names.contains(host)) {
            return true;
        }
        int dot = host == null ? -1 : host.indexOf('.');
        return dot > 0 && names.contains("*" + host.substring(dot));
    }

    private PrivateKey parsePemPrivateKey(String pemPrivateKey) throws AdminPortalException {
        if (StringUtils.isBlank(pemPrivateKey)) {
            throw new AdminPortalException(null, INVALID_KEY, null);
        }
        try (PEMParser parser = new PEMParser(new StringReader(pemPrivateKey.trim()))) {
            Object object = parser.readObject();
            JcaPEMKeyConverter converter = new JcaPEMKeyConverter();
            // A traditional PKCS#1 block such as "RSA PRIVATE KEY" arrives as PEMKeyPair and a
            // PKCS#8 "PRIVATE KEY" as PrivateKeyInfo; both convert through the same JCA converter.
            if (object instanceof PEMKeyPair) {
                return converter.getPrivateKey(((PEMKeyPair) object).getPrivateKeyInfo());
            }
            if (object instanceof PrivateKeyInfo) {
                return converter.getPrivateKey((PrivateKeyInfo) object);
            }
        } catch (IOException e) {
            log.error("Unable to parse private key: " + e.getMessage());
            throw new AdminPortalException(e, INVALID_KEY, null);
        }
        // Anything else lands here as INVALID_KEY, such as an empty stream (readObject gives
        // null), a certificate block or an encrypted key block.
        throw new AdminPortalException(null, INVALID_KEY, null);
    }

    /**
     * Signs a fixed probe with the private key and verifies it with the leaf's public key; only
     * the two halves of one pair verify. RSA private keys use SHA256withRSA and all other
     * algorithms SHA256withECDSA. Any security exception, such as an RSA private key against an EC
     * public key, gives false, so the caller reports KEY_MISMATCH.
     */
    private boolean keyMatches(PrivateKey privateKey, PublicKey publicKey) {
        String algorithm = "RSA".equals(privateKey.getAlgorithm()) ? "SHA256withRSA" : "SHA256withECDSA";
        try {
            byte[] probe = "cert-key-check".getBytes(StandardCharsets.US_ASCII);
            Signature signer = Signature.getInstance(algorithm);
            signer.initSign(privateKey);
            signer.update(probe);
            byte[] signature = signer.sign();
            Signature verifier = Signature.getInstance(algorithm);
            verifier.initVerify(publicKey);
            verifier.update(probe);
            return verifier.verify(signature);
        } catch (GeneralSecurityException e) {
            log.error("Unable to match private key with certificate: " + e.getMessage());
            return false;
        }
    }

    /**
     * @return the lower-cased DNS names of the certificate's subject alternative names and common
     *         name
     */
    private List<String> getCertificateNames(X509Certificate certificate) {
        // Names gathered before a parse error are kept, and an empty list makes the host check
        // fail.
        List<String> names = new ArrayList<>();
        try {
            if (certificate.getSubjectAlternativeNames() != null) {
                for (List<?> san : certificate.getSubjectAlternativeNames()) {
                    // Each subject alternative name is a [type, value] list; type 2 is dNSName, so
                    // IP addresses and other kinds are skipped.
                    if (Integer.valueOf(2).equals(san.get(0))) {
                        names.add(String.valueOf(san.get(1)).toLowerCase(Locale.ROOT));
                    }
                }
            }
            // Each CN attribute of the subject is added after the DNS names, so a certificate with
            // no SANs can still match on its common name.
            for (Rdn rdn : new LdapName(certificate.getSubjectX500Principal().getName()).getRdns()) {
                if ("CN".equalsIgnoreCase(rdn.getType())) {
                    names.add(String.valueOf(rdn.getValue()).toLowerCase(Locale.ROOT));
                }
            }
        } catch (GeneralSecurityException | InvalidNameException e) {
            log.warn("Unable to read certificate names: " + e.getMessage());
        }
        return names;
    }
}
