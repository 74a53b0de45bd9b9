package com.vmware.horizon.pki.util.certificate;

import com.norrolio.tacsag.common.Const;
import com.vmware.horizon.pki.util.signing.SignedDataHelper;
import com.vmware.horizon.pki.util.signing.SignerInformationCertHolder;
import com.vmware.horizon.security.SecurityProviderHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.crypto.fips.FipsUnapprovedOperationError;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.io.pem.PemObject;

/**
 * This certificate IO uses BouncyCastle to perform
 * PEM conversions and is configured with jca providers by default.
 */
public class BouncyCastleX509CertificateIO extends AbstractCertificateUtils implements X509CertificateIO {

	private static final Logger logger = Logger.getLogger(BouncyCastleX509CertificateIO.class);

	/**
	 * <p>Constructs a new TransformNB PKI utility object configured with the default JCE providers in
	 * <code>SecurityProviderHelper</code>.</p>
	 */
	public BouncyCastleX509CertificateIO() {
		// The provider is taken once, at construction, and used by the inherited key and path
		// methods.
		super(SecurityProviderHelper.getJceProvider());
	}

	/**
	 * Construct a KeyPair object from a string containing an RSA key in PEM format.
	 *
	 * @param keyPem string containing key in PEM
	 * @return KeyPair created from PEM
	 * @throws CertificateException if there is an error reading the PEM
	 */
	@Override
	public KeyPair getKeyPairFromPem(String keyPem) throws CertificateException {
		// The key text is encoded as ASCII. A null argument fails on getBytes before any parsing
		// happens.
		return getKeyPairFromPem(new ByteArrayInputStream(keyPem.getBytes(Const.asciiCharset)));
	}

	/**
	 * Construct a KeyPair object from an input stream containing an RSA key in PEM format.
	 *
	 * @param inputStream  input stream with PEM formatted RSA key
	 * @return  KeyPair created from PEM.
	 * @throws CertificateException if there is an error reading from stream.
	 */
	@Override
	public KeyPair getKeyPairFromPem(InputStream inputStream) throws CertificateException {
		// The cast is checked here. PEM content that parses to anything other than a KeyPair ends
		// in ClassCastException, not CertificateException.
		return (KeyPair) readPem(inputStream);
	}

	/**
	 * Construct a KeyPair object from a file containing an RSA key in PEM format.
	 *
	 * @param keyPairFile file with PEM formatted RSA key
	 * @return  KeyPair created from PEM.
	 * @throws FileNotFoundException if file does not exist.
	 * @throws CertificateException if there is an error reading PEM.
	 */
	@Override
	public KeyPair getKeyPairFromPem(File keyPairFile) throws FileNotFoundException, CertificateException {
        return (KeyPair) readPem(keyPairFile);
    }

	/**
	 * Get a PKCS10CertificationRequest from an input stream containing a signing request
	 * Reads a PKCS10CertificationRequest from the input stream
	 *
	 * @param inputStream containing the request in PEM format
	 * @return  the extracted PKCS10CertificationRequest
	 * @throws CertificateException if we were unable to extract the PKCS10CertificationRequest
	 */
	@Override
	public PKCS10CertificationRequest getCertificateSigningRequestFromPem(InputStream inputStream) throws CertificateException {
		// The cast is checked here. PEM holding some other object type ends in ClassCastException.
		return (PKCS10CertificationRequest) readPem(inputStream);
	}

	/**
	 * Get a PKCS10CertificationRequest from a file containing a signing request in PEM.
	 * Reads a PKCS10CertificationRequest from the file in PEM format
	 *
	 * @param csrFile the File containing the CSR in PEM format
	 * @return the extracted PKCS10CertificationRequest
	 * @throws FileNotFoundException if we did not find the file
	 * @throws CertificateException if we were unable to extract the PKCS10CertificationRequest
	 */
	@Override
	public PKCS10CertificationRequest getCertificateSigningRequestFromPem(File csrFile)
			throws FileNotFoundException, CertificateException {
        return (PKCS10CertificationRequest) readPem(csrFile);
    }

    /**
     * Get a PKCS10CertificationRequest object from a string containing the csr in PEM format.
     *
     * @param csrString
     *            string to parse into PKCS10CertificationRequest object.
     * @return PKCS10CertificationRequest containing the parsed data.
     * @throws CertificateException if we were unable to extract the PKCS10CertificationRequest
     */
    @Override
    public PKCS10CertificationRequest getCertificateSigningRequestFromPem(String csrString) throws CertificateException {
        PKCS10CertificationRequest csr = getCertificateSigningRequestFromPem(new ByteArrayInputStream(csrString.getBytes(Const.asciiCharset)));
        if (csr == null) {
            throw new CertificateException("Unable to read the csr: " + csrString);
        }
        return csr;
    }

    /**
     * Convert an X509 certificate into a string with PEM formatting.
     *
     * @param certificate certificate to convert
     * @return string containing certificate converted to PEM
     * @throws CertificateException if there was a problem generating the PEM
     */
    @Override
    public String convertToPem(X509Certificate certificate) throws CertificateException {
        return writePem(certificate);
    }

    /**
     * Convert a key into a string with PEM formatting.
     *
     * @param key key to convert
     * @return string containing key converted to PEM
     * @throws CertificateException if there was a problem generating the PEM
     */
    @Override
    public String convertToPem(Key key) throws CertificateException {
        return writePem(key);
    }

    /**
     * Convert a keyPair into a string with PEM formatting.
     *
     * @param keyPair keyPair to convert
     * @return string containing keyPair PEM formatted
     * @throws CertificateException if there was a problem generating the PEM
     */
    @Override
    public String convertToPem(KeyPair keyPair) throws CertificateException {
        return writePem(keyPair);
    }

    /**
     * Convert a pkcs10CertificationRequest into a string with PEM formatting.
     *
     * @param request the PKCS10CertificationRequest to convert.
     * @return string containing PEM formatted pkcs10CertificationRequest.
     * @throws CertificateException if the request cannot be encoded or written as PEM
     */
    @Override
    public String convertToPem(PKCS10CertificationRequest request) throws CertificateException {
        try {
            // The "CERTIFICATE REQUEST" label fixes the BEGIN and END lines that CsrUtilities
            // strips and adds back. The label and those constants must change together.
            return writePem(new PemObject("CERTIFICATE REQUEST", request.getEncoded()));
        } catch (IOException e) {
            throw new CertificateException("Unable to read csr.", e);
        }
    }

    @Override
    public List<X509Certificate> extractCertsFromChainFile(InputStream in) throws CertificateException {
        try {
            List<X509Certificate> certs = new ArrayList<>();

            CertificateFactory certificateFactory = getCertificateFactory();
            // Every certificate in the stream is read in order, using the default providers rather
            // than the configured one.
            Collection<? extends Certificate> certificates = certificateFactory.generateCertificates(in);
            for (Certificate eachCert : certificates) {
                // The cast holds because the factory is the X.509 type.
                certs.add((X509Certificate)eachCert);
            }
            return certs;

        } catch (CertificateException e) {
            throw new CertificateException("Unable to get certificate", e);
        }
    }

    @Override
    public List<X509Certificate> extractCertsFromChainFile(File certsChainFile) throws CertificateException, FileNotFoundException {

        // Opened outside the try block, so a missing file throws FileNotFoundException with
        // nothing to close.
        FileInputStream fileInputStream = new FileInputStream(certsChainFile);
        try{
            return extractCertsFromChainFile(fileInputStream);
        }
        finally{
            try {
                fileInputStream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Read an object from a PEM input stream and return it as an
     * X509Certificate if it is one, a KeyPair if it is that, or else the parsed object itself.
     *
     * @param <T> the type being read from PEM.
     * @param inputStream An input stream to read from.
     * @return An X509Certificate, KeyPair or other parsed object, depending on what was read.
     * @throws CertificateException If nothing could be decoded, or if there was a problem reading from the stream.
     */
    @SuppressWarnings("unchecked")
    public static <T> T readPem(InputStream inputStream) throws CertificateException {
        // PEM text is decoded as ASCII. Only the first PEM object is read, and anything after it
        // is ignored.
        PEMParser pemReader = new PEMParser(new InputStreamReader(inputStream, Const.asciiCharset));
        try {
            Object pemObject = pemReader.readObject();
            // Empty input, or input with no PEM block, yields null here and is rejected rather
            // than returned.
            if (pemObject == null) {
                throw new CertificateException("Could not decode PEM");
            }
            if (pemObject instanceof PKCS10CertificationRequest) {
                try {
                    PKCS10CertificationRequest pemCSR = (PKCS10CertificationRequest) pemObject;
                    // The request is rebuilt from its own DER encoding. If that encoding fails,
                    // the failure is reported as CertificateException.
                    pemObject = new PKCS10CertificationRequest(pemCSR.getEncoded());
                } catch (IOException ex) {
                    throw new CertificateException("Read CSR after conversion", ex);
                }
            }
            // Certificate holders and PEM key pairs are converted to JCA types with the helper's
            // provider. Every other parsed type, such as a CSR, is returned as the BouncyCastle
            // object itself.
            if (pemObject instanceof X509CertificateHolder) {
                return (T) new JcaX509CertificateConverter().setProvider(SecurityProviderHelper.getJceProvider())
                    .getCertificate((X509CertificateHolder) pemObject);
            } else if (pemObject instanceof PEMKeyPair) {
                return (T) new JcaPEMKeyConverter().setProvider(SecurityProviderHelper.getJceProvider())
                    .getKeyPair((PEMKeyPair) pemObject);
            } else {
                return (T) pemObject;
            }
        } catch (FipsUnapprovedOperationError | IOException e) {
            throw new CertificateException("Unable to read from PEM input stream", e);
        } finally {
            try {
                // Closing the parser also closes the reader and the caller's input stream. Callers
                // must not reuse the stream afterwards.
                pemReader.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Read an object from a PEM file and return it as an
     * X509Certificate if it is one, a KeyPair if it is that, or else the parsed object itself.
     *
     * @param pemFile
     *            A File to read from.
     * @return An X509Certificate, KeyPair or other parsed object, depending on what was read.
     * @throws CertificateException
     *             If nothing could be decoded or if there was a problem reading from the File.
     * @throws FileNotFoundException
     *             if the file does not exist
     */
    @SuppressWarnings("unchecked")
    private static <T> T readPem(File pemFile) throws CertificateException, FileNotFoundException {
        T pemObject = null;
        FileInputStream fileInputStream = new FileInputStream(pemFile);
        try{
            pemObject = readPem(fileInputStream);
        }
        finally {
            try {
                // readPem(InputStream) has already closed this stream through its reader. A second
                // close of a FileInputStream has no effect.
                fileInputStream.close();
            } catch (IOException e) {
            }
        }
        return pemObject;
    }

    /**
     * Write an object in PEM format to an output stream.
     *
     * @param object the object to write.
     * @param outputStream stream to write the given object to.
     * @throws CertificateException Thrown if the object cannot be written to
     *             the given PEM format.
     */
    @Override
    public void writePem(Object object, OutputStream outputStream) throws CertificateException {
        // Output is written as ASCII. Closing the writer in finally also closes the caller's
        // output stream.
        JcaPEMWriter pemWriter = new JcaPEMWriter(new OutputStreamWriter(outputStream, Const.asciiCharset));
        try {
            pemWriter.writeObject(object);
        } catch (IllegalArgumentException | IOException e) {
            throw new CertificateException("Unable to convert into PEM format", e);
        } finally {
            try {
                // The writer buffers its output, and close flushes it. Without the close, the
                // bytes read back in writePem(Object) would be incomplete or empty.
                pemWriter.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Converts an object to a PEM formatted String.
     *
     * @param object the object to convert.
     * @return String containing PEM formatted object.
     * @throws CertificateException Thrown if the object cannot be written to
     *             the given PEM format.
     */
    private String writePem(Object object) throws CertificateException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        writePem(object, outputStream);
        // This runs only after writePem has closed, and so flushed, the writer. Decoding as ASCII
        // matches the encoding the writer used.
        return new String(outputStream.toByteArray(), Const.asciiCharset);
    }

    @Override
    public String extractSigningCertificateSubject(String base64EncodedString)
            throws CertificateException, CMSException {
        // The argument is base64-decoded and then parsed as CMS signed data. Parse failures
        // surface as CMSException.
        CMSSignedData signedData = new CMSSignedData(Base64.decode(base64EncodedString));
        Collection<SignerInformationCertHolder> allSignerCerts = SignedDataHelper.getAllSignerCerts(signedData);
        // Only the first signer is used. With no signers, next() throws NoSuchElementException.
        SignerInformationCertHolder firstSigner = (SignerInformationCertHolder) allSignerCerts.iterator().next();

        X509Certificate cert = firstSigner.getSigningCert();
        // getName() returns the subject in RFC 2253 form.
        return cert.getSubjectX500Principal().getName();
    }

    @Override
    public BigInteger extractSigningCertificateSerialNumber(String base64EncodedString)
            throws CMSException, CertificateException {
        CMSSignedData signedData = new CMSSignedData(Base64.decode(base64EncodedString));
        Collection<SignerInformationCertHolder> allSignerCerts =
            SignedDataHelper.getAllSignerCerts(signedData);

        // Only the first signer's certificate is used. An empty signer collection throws
        // NoSuchElementException.
        SignerInformationCertHolder firstSigner =
            allSignerCerts.iterator().next();

        X509Certificate cert = firstSigner.getSigningCert();
        return cert.getSerialNumber();
    }

    @Override
    public PublicKey extractPublicKeyFromCsr(PKCS10CertificationRequest csr) throws CertificateException {
        SubjectPublicKeyInfo subjectPublicKeyInfo = csr.getSubjectPublicKeyInfo();

        X509EncodedKeySpec xspec = null;
        try {
            // The bit string wraps the DER encoding of SubjectPublicKeyInfo. Those bytes are
            // exactly the form that X509EncodedKeySpec expects.
            xspec = new X509EncodedKeySpec(new DERBitString(subjectPublicKeyInfo).getBytes());
        } catch (IOException e) {
            throw new CertificateException("Unable to get public key spec from csr.", e);
        }

        AlgorithmIdentifier keyAlg = subjectPublicKeyInfo.getAlgorithm();
        try {
            // The key factory is looked up by the dotted OID string from the request. The helper's
            // provider must recognise that OID as an algorithm name or alias.
            return KeyFactory.getInstance(keyAlg.getAlgorithm().getId(), SecurityProviderHelper.getJceProvider()).generatePublic(xspec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            throw new CertificateException("Unable to get public key from csr.", e);
        }
    }

    /**
     * Returns a CertificateFactory instance for the X.509 certificate type.
     *
     * @return a CertificateFactory instance for X.509.
     */
    private static CertificateFactory getCertificateFactory() {
        try {
            return CertificateFactory.getInstance("X.509");
        } catch (CertificateException e) {
            // The checked exception becomes an unchecked IllegalArgumentException, and the
            // original cause is not kept.
            throw new IllegalArgumentException("Unsupported certificate type X.509");
        }
    }

    /**
     * Only the first PEM object is read. Empty text, or any object that is not an X.509
     * certificate, is rejected with the same "not a valid x509 certificate" message.
     */
    public X509Certificate parsePemCertificate(String cert) throws CertificateException {
        if (null == cert) {
            throw new CertificateException("Certificate is null, and cannot be parsed");
        }
        StringReader reader = new StringReader(cert);
        Object certificate;
        try (PEMParser pem = new PEMParser(reader)) {
            certificate = pem.readObject();
        } catch (IOException e) {
            throw new CertificateException(e);
        }

        if (!(certificate instanceof X509CertificateHolder)) {
            throw new CertificateException("Certificate is not a valid x509 certificate.");
        }

        try {
            return new JcaX509CertificateConverter().setProvider(SecurityProviderHelper.getJceProvider())
                .getCertificate((X509CertificateHolder) certificate);
        } catch (FipsUnapprovedOperationError e) {
            throw new CertificateException(e);
        }
    }
}
