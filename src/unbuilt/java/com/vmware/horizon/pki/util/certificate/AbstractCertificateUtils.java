package com.vmware.horizon.pki.util.certificate;

import com.norrolio.tacsag.common.Const;
import com.vmware.horizon.random.SecureRandomUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.PKIXCertPathBuilderResult;
import java.security.cert.PKIXCertPathChecker;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Shared key, parsing and chain-building helpers. The provider given here is used for RSA key
 * generation and for the PKIX path builder. Certificate parsing always goes through the default
 * JCE providers.
 */
public abstract class AbstractCertificateUtils {

    private static final Logger log = Logger.getLogger(AbstractCertificateUtils.class);

    public static final int DEFAULT_KEY_SIZE = 2048;
    public static final String DEFAULT_SIGNATURE_ALGORITHM = "SHA256withRSA";
    private Provider provider;

    /**
     * The RSA algorithm for use on key generation.
     */
    public static final String RSA_ALGORITHM = "RSA";

    /**
     * <p>A constructor which allows the caller to specify a security provider for use configuring
     * keys, keypairs, and other cryptographic services.</p>
     *
     * @param provider security provider which will be used for cryptographic services
     */
    public AbstractCertificateUtils(Provider provider) {
        this.provider = provider;
    }

    /**
     * Generates an RSA key pair with a key size of 2048.
     *
     * @return the generated key pair
     */
    public KeyPair generateRSAKeyPair() throws CertificateException {
        // The literal matches DEFAULT_KEY_SIZE. If one changes, the other has to be changed with
        // it.
        return generateRSAKeyPair(2048);
    }

    /**
     * Generates an RSA key pair with the given key size, using the secure random instance
     * from {@link SecureRandomUtils}.
     *
     * @param keySize the desired size of the key in bits
     * @return the generated key pair
     * @throws CertificateException when the key pair generation fails
     */
    public KeyPair generateRSAKeyPair(int keySize) throws CertificateException {

        KeyPairGenerator kpGen = null;
        try {
            // The lookup is bound to the configured provider. A missing algorithm is rethrown as
            // CertificateException with the original as cause.
            kpGen = KeyPairGenerator.getInstance("RSA", provider);
        } catch (NoSuchAlgorithmException e) {
            log.error("Unable to generate key pair: " + e.getMessage());
            throw new CertificateException("Unable to generate key pair.", e);
        }
        // An unsupported key size comes from initialize as an unchecked InvalidParameterException.
        // It is not wrapped.
        kpGen.initialize(keySize, SecureRandomUtils.getSecureRandomInstance());
        return kpGen.generateKeyPair();
    }

    /**
     * Reads the X509 Certificate contained in a PEM string argument.
     *
     * @param pemString
     *            string containing X509 Certificate which is PEM encoded
     * @return certificate the parsed certificate
     * @throws CertificateException if there is a problem reading the string
     */
    public X509Certificate getCertificateFromPem(String pemString) throws CertificateException {

        // Null and "" are rejected here. Any other string is encoded as ASCII before parsing.
        if (StringUtils.isEmpty(pemString)) {
            throw new CertificateException("Pem string is empty");
        }
        return getCertificateFromPem(new ByteArrayInputStream(pemString.getBytes(Const.asciiCharset)));
    }

    /**
     * Reads the X509 Certificate contained in a PEM string argument with default behavior of {@link
     * #getCertificateFromPem(String)}, except the default JCE provider will be used instead of the
     * providers specified when instantiated.
     *
     * @param pemString string containing X509 Certificate which is PEM encoded
     * @return certificate the parsed certificate
     * @throws CertificateException if there is a problem reading the string
     */
    public X509Certificate getCertificateFromPemWithDefaultProvider(String pemString)
        throws CertificateException {
        if (StringUtils.isEmpty(pemString)) {
            throw new CertificateException("Pem string is empty");
        }
        return getCertificateFromPemWithDefaultProvider(
            new ByteArrayInputStream(pemString.getBytes(Const.asciiCharset)));
    }


    /**
     * Reads the X509 Certificate contained in a PEM-encoded input stream.
     *
     * @param inStream
     *            input stream to read.
     * @return certificate the parsed certificate
     * @throws CertificateException if there is a problem reading the stream
     */
    public X509Certificate getCertificateFromPem(InputStream inStream) throws CertificateException {
        // Despite the name, this overload also ignores the configured provider and parses with the
        // default ones.
        return getCertificateFromPemWithDefaultProvider(inStream);
    }

    /**
     * Reads the X509 Certificate contained in a PEM-encoded input stream
     * with default behaviour of {@link #getCertificateFromPem(InputStream)},
     * except the default JCE provider will be used instead of the providers specified when instantiated.
     *
     * @param inStream
     *            input stream to read.
     * @return certificate
     *            the parsed certificate
     * @throws CertificateException
     *            if there is a problem reading the stream
     */
    public X509Certificate getCertificateFromPemWithDefaultProvider(InputStream inStream) throws CertificateException {

        try {
            // use the default providers to parse certificate from PEM stream.
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // Only one certificate is read from the stream. Any further certificates are left
            // unread.
            Certificate cert = certificateFactory.generateCertificate(inStream);

            if (cert == null) {
                throw new CertificateException("There is no cert from stream");
            }

            return (X509Certificate) cert;
        } catch (CertificateException e) {
            // This also wraps the "no cert" exception thrown just above. Callers see one message
            // and must read the cause to tell the failures apart.
            throw new CertificateException("Unable to get certificate", e);
        }
    }

    /**
     * Read an X509 Certificate from a file containing a PEM-encoded X509 certificate.
     *
     * @param certificateFile
     *            the file containing a PEM-encoded certificate.
     * @return the parsed certificate
     * @throws CertificateException if there is a problem reading the certificate
     * @throws FileNotFoundException if the file does not exist
     */
    public X509Certificate getCertificateFromPem(File certificateFile)
        throws CertificateException, FileNotFoundException {
        // The stream is opened before the try block. A missing file throws FileNotFoundException
        // and leaves nothing open, so the null check in finally always passes.
        BufferedInputStream bufferedStream = new BufferedInputStream(new FileInputStream(certificateFile));

        try {
            return getCertificateFromPem(bufferedStream);
        } finally {
            if (bufferedStream != null) {
                try {
                    bufferedStream.close();
                } catch (IOException e) {
                    log.debug("Failed to close input stream.", e);
                }
            }
        }
    }


    /**
     * <p>Verifies that the specified certificate is trusted.  For example, to verify that a new private
     * key to be used for HTTPS is trusted, pass in the host certificate file, the CA certificate
     * used to sign the host certificate, and the CA keystore from which trusted CA certificates
     * can be retrieved.</p>
     *
     * @param certToVerify the certificate which will be verified
     * @param allCertsInPayload All certificates that might "cover" the cert to be validated and would be possible intermediate CAs contained in payload. Include the cert to be verified.
     * @param trustedCerts A collection of all trusted certificates to be used when verifying cert.
     */
    public PKIXCertPathBuilderResult verifyCertificateTrust(X509Certificate certToVerify,
                                                            Set<X509Certificate> allCertsInPayload,
                                                            Set<X509Certificate> trustedCerts) throws CertificateException {

        // Create the TrustAnchor set to configure the PKIXBuilderParameters.
        Set<TrustAnchor> trustAnchors = createTrustAnchors(trustedCerts);

        // Add the cert to be verified, any extra certs from payload, and all trusted certs to the store.
        Set<X509Certificate> allCerts = new HashSet<X509Certificate>(trustedCerts);  // do not modify certs in the trusted keyStore.
        // A copy of trustedCerts is taken so that adding the target and payload certs never
        // changes the caller's trusted set. Duplicates collapse by equals.
        allCerts.add(certToVerify);
        allCerts.addAll(allCertsInPayload);

        // Create a CertStore to support chain building. The CertStore is initialized
        // with all trusted cert and all certs that might be "covering" the cert to be verified.
        CertStore certStoreWithAllCerts = X509CertificateHelper.buildCollectionCertStore(allCerts);

        // Anchors come only from trusted roots. The store holds everything, so a trusted
        // intermediate can still join the chain, but only as a link, never as an anchor.
        return buildCertPathWithPKIXAlgorithm(certToVerify, trustAnchors, certStoreWithAllCerts);
    }

    /**
     * Creates the trust anchors from a list of certificates, using only the root certificates.
     *
     * @param keyStoreCerts
     *            the certificates that we will use to create the trust anchors
     * @return a set of trust anchors that can be used to verify the certificate
     */
    private Set<TrustAnchor> createTrustAnchors(Set<X509Certificate> keyStoreCerts) {
        // Create the TrustAnchor set to configure the PKIXBuilderParameters.
        Set<TrustAnchor> trustAnchors = new HashSet<>();

        // Get cert from key store and create a TrustAnchor for it.
        for (X509Certificate x509Certificate : keyStoreCerts) {
            // only the root certificates should be added
            if (X509CertificateHelper.isRootCertificate(x509Certificate)) {
                // Only certificates the helper classes as roots become anchors. If none qualify,
                // the set is empty and the PKIXBuilderParameters constructor fails; that failure
                // is reported as "Unable to create PKIXBuilderParameters."
                trustAnchors.add(new TrustAnchor(x509Certificate, null));
            }
        }
        return trustAnchors;
    }

    /**
     * This method builds a PKIX certificate path, starting from the target certificate,
     * using the trust anchors certificates.
     */
    public PKIXCertPathBuilderResult buildCertPathWithPKIXAlgorithm(X509Certificate targetCertificate,
                                                                                    Set<TrustAnchor> trustAnchors,
                                                                                    CertStore certStore)
        throws CertificateException {
        // Configure the PKIX certificate builder algorithm parameters.
        X509CertSelector targetConstraints = new X509CertSelector();
        // The selector pins the exact target certificate, so the path must end at that certificate
        // and not at another one with the same subject.
        targetConstraints.setCertificate(targetCertificate);
        PKIXBuilderParameters params =
            null;
        try {
            params = new PKIXBuilderParameters(trustAnchors, targetConstraints);
        } catch (InvalidAlgorithmParameterException e) {
            throw new CertificateException("Unable to create PKIXBuilderParameters.", e);
        }

        // Add the critical extension checker.
        ArrayList<PKIXCertPathChecker> checker = new ArrayList<PKIXCertPathChecker>();
        checker.add(new X509CriticalExtensionChecker());
        // setCertPathCheckers replaces any checkers already set on the parameters, so this list is
        // the complete set.
        params.setCertPathCheckers(checker);

        // Disable revocation checking.
        params.setRevocationEnabled(false);

        // Add the CertStore to support chain building.
        // The certStore was initialized with trusted certs and the certs from payload.
        params.addCertStore(certStore);

        // Build and verify the certification chain from in memory cert stores.
        CertPathBuilder certPathBuilder = null;
        try {
            // Path building uses the configured provider, unlike certificate parsing.
            certPathBuilder = CertPathBuilder.getInstance("PKIX", provider);
        } catch (NoSuchAlgorithmException e) {
            log.error("Unable to create the certificate path builder: " + e.getMessage());
            throw new CertificateException("Unable to create the certificate path builder.", e);
        }

        try {
            // The cast holds for a PKIX builder. A path that cannot be built and bad parameters
            // both surface as the same CertificateException.
            return (PKIXCertPathBuilderResult) certPathBuilder.build(params);
        } catch (InvalidAlgorithmParameterException | CertPathBuilderException e) {
            throw new CertificateException("Unable to build the certification path.", e);
        }
    }

}
