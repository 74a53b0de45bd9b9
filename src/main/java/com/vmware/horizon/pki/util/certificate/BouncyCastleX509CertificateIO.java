/*
 * Reads and writes PEM for key pairs, certificate signing requests and certificates through Bouncy
 * Castle, and pulls the signer's subject or serial number from base64 CMS signed data and the
 * public key from a CSR. The key-pair and CSR readers turn strings and files into streams and
 * funnel them into readPem(InputStream), whose result the caller casts to the type it expects.
 * Every convertToPem overload goes through writePem(Object), which writes into an in-memory stream
 * and decodes it as ASCII. Certificate chains are parsed instead by an X.509 CertificateFactory.
 */
package com.vmware.horizon.pki.util.certificate;

import com.vmware.horizon.pki.util.CertUtilities;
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
import java.nio.charset.StandardCharsets;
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

import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.io.pem.PemObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BouncyCastleX509CertificateIO extends AbstractCertificateUtils
      implements X509CertificateIO {

   private static final Logger log = LoggerFactory.getLogger(BouncyCastleX509CertificateIO.class);

   /**
    * The provider from SecurityProviderHelper goes to the base class, which uses it for RSA key
    * generation and PKIX path building.
    */
   public BouncyCastleX509CertificateIO() {
      super(SecurityProviderHelper.getJceProvider());
   }

   @Override
   public KeyPair getKeyPairFromPem(String keyPem) throws CertificateException {
      // A null keyPem fails with NullPointerException at getBytes; characters outside US-ASCII are
      // encoded as '?' and will not parse.
      return getKeyPairFromPem(
            new ByteArrayInputStream(keyPem.getBytes(StandardCharsets.US_ASCII)));
   }

   @Override
   public KeyPair getKeyPairFromPem(InputStream inputStream) throws CertificateException {
      // readPem does not check the type, so a PEM holding anything other than a key pair fails
      // here with ClassCastException rather than CertificateException.
      return (KeyPair) readPem(inputStream);
   }

   @Override
   public KeyPair getKeyPairFromPem(File keyPairFile)
         throws FileNotFoundException, CertificateException {
      return (KeyPair) readPem(keyPairFile);
   }

   @Override
   public PKCS10CertificationRequest getCertificateSigningRequestFromPem(InputStream inputStream)
         throws CertificateException {
      // As with key pairs, a PEM whose first object is not a CSR fails on this cast with
      // ClassCastException.
      return (PKCS10CertificationRequest) readPem(inputStream);
   }

   @Override
   public PKCS10CertificationRequest getCertificateSigningRequestFromPem(File csrFile)
         throws FileNotFoundException, CertificateException {
      return (PKCS10CertificationRequest) readPem(csrFile);
   }

   @Override
   public PKCS10CertificationRequest getCertificateSigningRequestFromPem(String csrString)
         throws CertificateException {
      // CsrUtilities.parsePemAsCsr reaches this overload, after adding the BEGIN/END headers when
      // the text lacks them.
      final PKCS10CertificationRequest csr =
            getCertificateSigningRequestFromPem(
                  new ByteArrayInputStream(csrString.getBytes(StandardCharsets.US_ASCII)));
      if (csr == null) {
         throw new CertificateException("Unable to read the csr: " + csrString);
      }
      return csr;
   }

   @Override
   public String convertToPem(X509Certificate certificate) throws CertificateException {
      return writePem(certificate);
   }

   @Override
   public String convertToPem(Key key) throws CertificateException {
      return writePem(key);
   }

   @Override
   public String convertToPem(KeyPair keyPair) throws CertificateException {
      return writePem(keyPair);
   }

   @Override
   public String convertToPem(PKCS10CertificationRequest request) throws CertificateException {
      try {
         // The label makes the output carry BEGIN/END CERTIFICATE REQUEST lines, which
         // CsrUtilities matches exactly when it strips or detects headers.
         return writePem(new PemObject("CERTIFICATE REQUEST", request.getEncoded()));
      } catch (IOException e) {
         throw new CertificateException("Unable to read csr.", e);
      }
   }

   @Override
   public List<X509Certificate> extractCertsFromChainFile(InputStream in)
         throws CertificateException {
      try {
         final List<X509Certificate> certs = new ArrayList<>();
         // This factory comes from the default provider, not the one given to the base class.
         final CertificateFactory certificateFactory = getCertificateFactory();
         @SuppressWarnings("unchecked")
         final Collection<? extends Certificate> certificates =
               certificateFactory.generateCertificates(in);

         // Elements from an X.509 factory are X509Certificate, so the cast holds; an input with no
         // certificates gives an empty list here, whereas the base class list readers throw.
         for (final Certificate eachCert : certificates) {
            certs.add((X509Certificate)eachCert);
         }
         return certs;
      } catch (CertificateException e) {
         throw new CertificateException("Unable to get certificate", e);
      }
   }

   @Override
   public List<X509Certificate> extractCertsFromChainFile(File certsChainFile)
         throws CertificateException, FileNotFoundException {
      // The stream is opened before the try, so a missing file throws FileNotFoundException with
      // nothing to close; close failures are ignored.
      final FileInputStream fileInputStream = new FileInputStream(certsChainFile);
      try {
         return extractCertsFromChainFile(fileInputStream);
      } finally {
         try {
            fileInputStream.close();
         } catch (IOException e) {
            // ignore
         }
      }
   }

   /**
    * Only the first PEM object in the stream is read and anything after it is ignored. CSRs,
    * certificate holders and key pairs are converted to JCA or fresh Bouncy Castle objects; any
    * other parsed type, such as a bare public key, is returned as the parser produced it.
    */
   public static <T> T readPem(InputStream inputStream) throws CertificateException {
      final PEMParser pemReader =
            new PEMParser(new InputStreamReader(inputStream, StandardCharsets.US_ASCII));
      try {
         final Object pemObject = pemReader.readObject();
         // A null object means the parser found no PEM block, as with empty input or text without
         // a BEGIN line.
         if (pemObject == null) {
            throw new CertificateException("Could not decode PEM");
         }
         if (pemObject instanceof PKCS10CertificationRequest) {
            try {
               // Re-create the request from its encoded form
               return (T) new PKCS10CertificationRequest(
                     ((PKCS10CertificationRequest) pemObject).getEncoded());
            } catch (IOException e) {
               throw new CertificateException("Read CSR after conversion", e);
            }
         }
         if (pemObject instanceof X509CertificateHolder) {
            return (T) new JcaX509CertificateConverter().setProvider(SecurityProviderHelper.getJceProvider())
                  .getCertificate((X509CertificateHolder) pemObject);
         } else if (pemObject instanceof PEMKeyPair) {
            return (T) new JcaPEMKeyConverter().setProvider(SecurityProviderHelper.getJceProvider())
                  .getKeyPair((PEMKeyPair) pemObject);
         } else {
            return (T) pemObject;
         }
      } catch (AssertionError e) {
         // Only an AssertionError that CertUtilities.isFipsUnapprovedOperationError accepts
         // becomes a CertificateException; any other assertion failure is rethrown unchanged.
         if (CertUtilities.isFipsUnapprovedOperationError(e)) {
            throw new CertificateException("Unable to read from PEM input stream", e);
         }
         throw e;
      } catch (IOException e) {
         throw new CertificateException("Unable to read from PEM input stream", e);
      } finally {
         try {
            // Closing the parser also closes the caller's input stream through the wrapped reader.
            pemReader.close();
         } catch (IOException e1) {
            // ignore
         }
      }
   }

   /**
    * Opening the file outside the try lets FileNotFoundException reach the caller before any
    * stream needs closing.
    */
   private static <T> T readPem(File pemFile) throws CertificateException, FileNotFoundException {
      T pemObject = null;
      final FileInputStream fileInputStream = new FileInputStream(pemFile);
      try {
         pemObject = readPem(fileInputStream);
      } finally {
         try {
            fileInputStream.close();
         } catch (IOException e) {
            // ignore
         }
      }
      return pemObject;
   }

   @Override
   public void writePem(Object object, OutputStream outputStream) throws CertificateException {
      // The writer buffers output, so the close in finally is what flushes the PEM text into
      // outputStream; it also closes the caller's stream.
      final JcaPEMWriter pemWriter =
            new JcaPEMWriter(new OutputStreamWriter(outputStream, StandardCharsets.US_ASCII));
      try {
         pemWriter.writeObject(object);
      } catch (IllegalArgumentException | IOException e) {
         // The writer throws IllegalArgumentException for an object type it cannot encode, and
         // this turns it into a CertificateException.
         throw new CertificateException("Unable to convert into PEM format", e);
      } finally {
         try {
            pemWriter.close();
         } catch (IOException e) {
            // ignore
         }
      }
   }

   private String writePem(Object object) throws CertificateException {
      final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      writePem(object, outputStream);
      // By this point writePem has closed, and so flushed, the writer; reading the bytes before
      // that would give an empty or partial string.
      return new String(outputStream.toByteArray(), StandardCharsets.US_ASCII);
   }

   @Override
   public String extractSigningCertificateSubject(String base64EncodedString) throws CertificateException, CMSException {
      // The input is the base64 text of a CMS signed-data structure; bad base64 or bad CMS makes
      // the decoder or CMSSignedData throw.
      final CMSSignedData signedData = new CMSSignedData(Base64.decode(base64EncodedString));
      final Collection<SignerInformationCertHolder> allSignerCerts = SignedDataHelper.getAllSignerCerts(signedData);
      // Only the first signer returned by SignedDataHelper.getAllSignerCerts is used; an empty
      // collection throws NoSuchElementException.
      final SignerInformationCertHolder firstSigner = allSignerCerts.iterator().next();
      final X509Certificate cert = firstSigner.getSigningCert();
      // getName() returns the distinguished name in its RFC 2253 string form.
      return cert.getSubjectX500Principal().getName();
   }

   @Override
   public BigInteger extractSigningCertificateSerialNumber(String base64EncodedString) throws CertificateException, CMSException {
      final CMSSignedData signedData = new CMSSignedData(Base64.decode(base64EncodedString));
      final Collection<SignerInformationCertHolder> allSignerCerts = SignedDataHelper.getAllSignerCerts(signedData);
      // The same first-signer rule as for the subject applies, including NoSuchElementException
      // when there is no signer.
      final SignerInformationCertHolder firstSigner = allSignerCerts.iterator().next();
      final X509Certificate cert = firstSigner.getSigningCert();
      return cert.getSerialNumber();
   }

   @Override
   public PublicKey extractPublicKeyFromCsr(PKCS10CertificationRequest csr) throws CertificateException {
      SubjectPublicKeyInfo subjectPublicKeyInfo = csr.getSubjectPublicKeyInfo();
      X509EncodedKeySpec xspec = null;
      try {
         // Wrapping the SubjectPublicKeyInfo in a DERBitString and taking its bytes yields its DER
         // encoding, which is the format X509EncodedKeySpec requires.
         xspec = new X509EncodedKeySpec(new DERBitString(subjectPublicKeyInfo).getBytes());
      } catch (IOException e) {
         throw new CertificateException("Unable to get public key spec from csr.", e);
      }
      AlgorithmIdentifier keyAlg = subjectPublicKeyInfo.getAlgorithm();
      try {
         // The KeyFactory is looked up by the dotted OID string from the key's algorithm
         // identifier, not by a name like RSA, so the provider must map that OID; an unknown OID
         // gives NoSuchAlgorithmException, wrapped.
         return KeyFactory.getInstance(keyAlg.getAlgorithm().getId(), SecurityProviderHelper.getJceProvider())
               .generatePublic(xspec);
      } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
         throw new CertificateException("Unable to get public key from csr.", e);
      }
   }

   /**
    * Return a certificate factory instance using "X.509" certificate type
    *
    * @return certificate factory
    */
   private static CertificateFactory getCertificateFactory() {
      try {
         // A failure here becomes an unchecked IllegalArgumentException, so callers do not declare
         // it.
         return CertificateFactory.getInstance("X.509");
      } catch (CertificateException e) {
         // "X.509" type should always be supported
         throw new IllegalArgumentException("Unsupported certificate type X.509");
      }
   }

   /**
    * Unlike readPem, this accepts only a certificate: it reads the first PEM object from the
    * string and rejects every other result. A null string is rejected with CertificateException,
    * not NullPointerException.
    */
   public X509Certificate parsePemCertificate(String cert) throws CertificateException {
      if (null == cert) {
         throw new CertificateException("Certificate is null, and cannot be parsed");
      }
      final StringReader reader = new StringReader(cert);
      final Object certificate;
      try (PEMParser pem = new PEMParser(reader)) {
         certificate = pem.readObject();
      } catch (IOException e) {
         throw new CertificateException(e);
      }

      // An empty or non-PEM string makes readObject return null, which fails this instanceof test
      // and gets the same error as a non-certificate object.
      if (!(certificate instanceof X509CertificateHolder)) {
         throw new CertificateException("Certificate is not a valid x509 certificate.");
      }

      try {
         return new JcaX509CertificateConverter()
               .setProvider(SecurityProviderHelper.getJceProvider())
               .getCertificate((X509CertificateHolder) certificate);
      } catch (AssertionError e) {
         // FIPS unapproved-operation errors are handled as in readPem: converted to
         // CertificateException, while other assertion failures propagate.
         if (CertUtilities.isFipsUnapprovedOperationError(e)) {
            throw new CertificateException(e);
         }
         throw e;
      }
   }
}
