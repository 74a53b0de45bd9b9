package com.vmware.horizon.pki.util.certificate;

import com.vmware.horizon.random.SecureRandomUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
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
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utilities dealing with certificates.
 */
public abstract class AbstractCertificateUtils {

   private static final Logger log = LoggerFactory.getLogger(AbstractCertificateUtils.class);

   /**
    * Default key size used when generating key pair
    */
   public static final int DEFAULT_KEY_SIZE = 2048;

   public static final String DEFAULT_SIGNATURE_ALGORITHM = "SHA256withRSA";

   /**
    * Used for key generation and the PKIX path builder only. Certificate parsing in this class
    * always uses the default X.509 factory.
    */
   private Provider provider;
   public final static String RSA_ALGORITHM = "RSA";

   public AbstractCertificateUtils(Provider provider) {
      this.provider = provider;
   }

   /**
    * Generate RSA key pair using the default key size.
    *
    * @return KeyPair
    */
   public KeyPair generateRSAKeyPair() throws CertificateException {
      return generateRSAKeyPair(DEFAULT_KEY_SIZE);
   }

   /**
    * Generate RSA key pair using specified key size value.
    *
    * @param keySize
    * size of the key in bits.
    * @return KeyPair
    */
   public KeyPair generateRSAKeyPair(int keySize) throws CertificateException {
      KeyPairGenerator kpGen = null;
      try {
         kpGen = KeyPairGenerator.getInstance(RSA_ALGORITHM, provider);
      } catch (NoSuchAlgorithmException e) {
         log.error("Unable to generate key pair: {} ", e.getMessage());
         throw new CertificateException("Unable to generate key pair.", e);
      }
      // An unsupported keySize is rejected here by the generator with an unchecked
      // InvalidParameterException, not a CertificateException.
      kpGen.initialize(keySize, SecureRandomUtils.getSecureRandomInstance());
      return kpGen.generateKeyPair();
   }

   /**
    * Generate X509Certificate instance using Pem string.
    *
    * @param pemString
    * certificate encoded in pem string.
    * @return X509Certificate
    */
   public X509Certificate getCertificateFromPem(String pemString)
         throws CertificateException {
      // Null and empty input are rejected before parsing. Characters outside US-ASCII are replaced
      // during encoding, so such input fails in the factory.
      if (StringUtils.isEmpty(pemString)) {
         throw new CertificateException("Pem string is empty");
      }

      return getCertificateFromPem(
            new ByteArrayInputStream(pemString.getBytes(StandardCharsets.US_ASCII)));
   }

   /**
    * Generate X509Certificate instance using Pem string.
    * Parses the PEM string using the default provider.
    *
    * @param pemString
    * certificate encoded in pem string.
    * @return X509Certificate
    */
   public X509Certificate getCertificateFromPemWithDefaultProvider(String pemString)
         throws CertificateException {
      if (StringUtils.isEmpty(pemString)) {
         throw new CertificateException("Pem string is empty");
      }

      return getCertificateFromPemWithDefaultProvider(
            new ByteArrayInputStream(pemString.getBytes(StandardCharsets.US_ASCII)));
   }

   /**
    * Generate X509Certificate instance using Pem data stream.
    *
    * @param inStream
    * input of certificate.
    * @return X509Certificate
    */
   public X509Certificate getCertificateFromPem(InputStream inStream)
         throws CertificateException {
      // This delegates to the default-provider variant, so the provider passed to the constructor
      // has no effect on parsing.
      return getCertificateFromPemWithDefaultProvider(inStream);
   }

   /**
    * Generate X509Certificate List using Pem data stream.
    *
    * @param inStream
    * input of certificate.
    * @return List<X509Certificate>
    */
   public List<X509Certificate> getCertificateListFromPem(InputStream inStream)
         throws CertificateException {
      return getCertificateListFromPemWithDefaultProvider(inStream);
   }

   /**
    * Generate X509Certificate instance using Pem data stream.
    *
    * @param inStream
    * input of certificate.
    * @return X509Certificate
    */
   public X509Certificate getCertificateFromPemWithDefaultProvider(InputStream inStream)
         throws CertificateException {

      try {
         CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
         // Only the first certificate in the stream is read; anything after it is left unread.
         Certificate cert = certificateFactory.generateCertificate(inStream);
         if (cert == null) {
            throw new CertificateException("There is no cert from stream");
         }
         return (X509Certificate) cert;
      } catch (CertificateException e) {
         // Every CertificateException, including the "no cert" one above, leaves here wrapped as
         // "Unable to get certificate" with the original as cause.
         throw new CertificateException("Unable to get certificate", e);
      }
   }

   /**
    * Generate X509Certificate List using Pem data stream.
    *
    * @param inStream
    * input of certificate.
    * @return List<X509Certificate>
    */
   public List<X509Certificate> getCertificateListFromPemWithDefaultProvider(InputStream inStream)
         throws CertificateException {

      try {
         CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
         List<X509Certificate> certificateList =
               (List<X509Certificate>) certificateFactory.generateCertificates(inStream);
         // An empty stream is an error here, unlike extractCertsFromChainFile, which returns an
         // empty list.
         if (certificateList.isEmpty()) {
            throw new CertificateException("There is no cert from stream");
         }
         return certificateList;
      } catch (CertificateException e) {
         throw new CertificateException("Unable to get certificate", e);
      }
   }

   /**
    * Generate X509Certificate instance using Pem file.
    *
    * @param certificateFile
    * Pem formatted certificate file.
    * @return X509Certificate
    */
   public X509Certificate getCertificateFromPem(File certificateFile)
         throws CertificateException, FileNotFoundException {
      // The stream is opened outside the try, so FileNotFoundException reaches the caller
      // unwrapped. A failure to close is only logged.
      BufferedInputStream bufferedStream = new BufferedInputStream(
            new FileInputStream(certificateFile));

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
    * Verify the certificate identified by certToVerify is trusted by the trusted certificates given.
    * @param certToVerify certificate to verify
    * @param allCertsInPayload  collection containing all the certificates presented in the payload
    * @param trustedCerts collection containing the trusted certificates
    * @throws CertificateException if no trusted certification path can be built
    */
   public PKIXCertPathBuilderResult verifyCertificateTrust(X509Certificate certToVerify, Set<X509Certificate> allCertsInPayload,
         Set<X509Certificate> trustedCerts) throws CertificateException {

      // Only certificates that X509CertificateHelper.isRootCertificate accepts become anchors.
      // Other trusted certificates serve only as path material through the cert store. If no root
      // is found, the anchor set is empty and PKIXBuilderParameters fails, which surfaces as a
      // CertificateException.
      Set<TrustAnchor> trustAnchors = createTrustAnchors(trustedCerts);

      // The cert store holds the trusted certificates, the certificate to verify and all certificates
      // in the payload; the path built from it must still end at one of the trust anchors.

      final Set<X509Certificate> allCerts = new HashSet<>(trustedCerts);
      // The target has to be in the store for the selector set on it to find a starting
      // certificate.
      allCerts.add(certToVerify);
      allCerts.addAll(allCertsInPayload);
      final CertStore certStoreWithAllCerts = X509CertificateHelper.buildCollectionCertStore(allCerts);

      return buildCertPathWithPKIXAlgorithm(certToVerify, trustAnchors, certStoreWithAllCerts);
   }

   private Set<TrustAnchor> createTrustAnchors(Set<X509Certificate> keyStoreCerts) {

      final Set<TrustAnchor> trustAnchors = new HashSet<>();
      for (final X509Certificate x509Certificate : keyStoreCerts) {
         if (X509CertificateHelper.isRootCertificate(x509Certificate)) {
            // No name constraints are attached to the anchor.
            trustAnchors.add(new TrustAnchor(x509Certificate, null));
         }
      }
      return trustAnchors;
   }


   /**
    * Builds a PKIX path from targetCertificate to one of trustAnchors using only certificates in
    * certStore. On any failure it throws CertificateException.
    */
   public PKIXCertPathBuilderResult buildCertPathWithPKIXAlgorithm(X509Certificate targetCertificate, final Set<TrustAnchor> trustAnchors, final CertStore certStore) throws CertificateException {
      final X509CertSelector targetConstraints = new X509CertSelector();
      targetConstraints.setCertificate(targetCertificate);

      final PKIXBuilderParameters params;
      try {
         params = new PKIXBuilderParameters(trustAnchors, targetConstraints);
      } catch (InvalidAlgorithmParameterException e) {
         throw new CertificateException("Unable to create PKIXBuilderParameters.", e);
      }
      final ArrayList<PKIXCertPathChecker> checker = new ArrayList<>();
      // The custom checker is the only extra checker; setCertPathCheckers replaces any list
      // already set on params.
      checker.add(new X509CriticalExtensionChecker());
      params.setCertPathCheckers(checker);
      // Revocation is not checked, so a path through a revoked certificate still builds.
      params.setRevocationEnabled(false);
      params.addCertStore(certStore);
      CertPathBuilder certPathBuilder = null;
      try {
         certPathBuilder = CertPathBuilder.getInstance("PKIX", provider);
      } catch (NoSuchAlgorithmException e) {
         log.error("Unable to create the certificate path builder: {}", e.getMessage());
         throw new CertificateException("Unable to create the certificate path builder.", e);
      }
      try {
         return (PKIXCertPathBuilderResult) certPathBuilder.build(params);
      }
      catch (InvalidAlgorithmParameterException | CertPathBuilderException e) {
         throw new CertificateException("Unable to build the certification path.", e);
      }
   }
}
