package com.vmware.horizon.pki.util.certificate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPair;
import java.security.PublicKey;
import java.security.cert.CertStore;
import java.security.cert.CertificateException;
import java.security.cert.PKIXCertPathBuilderResult;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Set;

import org.bouncycastle.cms.CMSException;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

public interface X509CertificateIO {

   public static final String COLLECTION_CERTSTORE_TYPE = "COLLECTION";
   public static final String PKIX_ALGORITHM = "PKIX";

   // READ METHODS -----------------------------------------------------------

   public X509Certificate getCertificateFromPem(String pemStringData) throws CertificateException;

   /**
    * To read a certificate from an InputStream.
    *
    * @param pemCertCaChainInputStream pem file as an InputStream
    * @return {@link X509Certificate}.
    * @throws CertificateException
    */
   public X509Certificate getCertificateFromPem(InputStream pemCertCaChainInputStream)
   throws CertificateException;

   /**
    * To read a certificate from a file (ex. my.crt or my.pem).
    *
    * @param pemCertFile path where the pem file can be found.
    * @return {@link X509Certificate}.
    * @throws FileNotFoundException
    */
   public X509Certificate getCertificateFromPem(File pemCertFile)
   throws FileNotFoundException, CertificateException;


   public KeyPair getKeyPairFromPem(String pemStringData) throws CertificateException;

   /**
    * To read a private key pair from an InputStream.
    *
    * @param pemKeyPairFileInputStream pem file as an InputStream.
    * @return {@link KeyPair}.
    */
   public KeyPair getKeyPairFromPem(InputStream pemKeyPairFileInputStream)
   throws CertificateException;

   /**
    * To read a private key pair from a file (ex. my.key).
    *
    * @param pemKeyPairFile path where the pem file can be found.
    * @return {@link KeyPair}.
    * @throws FileNotFoundException
    */
   public KeyPair getKeyPairFromPem(File pemKeyPairFile)
   throws FileNotFoundException, CertificateException;


   /**
    * To read a certificate signing requests from an InputStream.
    *
    * @param pemCsrFileInputStream pem csr InputStream.
    * @return {@link PKCS10CertificationRequest}.
    */
   public PKCS10CertificationRequest getCertificateSigningRequestFromPem(InputStream pemCsrFileInputStream)
   throws CertificateException;

   /**
    * To read a certificate signing requests from a file (ex. my.pem).
    *
    * @param pemCsrFile pem csr file.
    * @return {@link PKCS10CertificationRequest}.
    */
   public PKCS10CertificationRequest getCertificateSigningRequestFromPem(File pemCsrFile)
   throws FileNotFoundException, CertificateException;

   public PKCS10CertificationRequest getCertificateSigningRequestFromPem(String pemStringData) throws CertificateException;

   // WRITE METHODS ----------------------------------------------------------

   /**
    * Converts a certificate to a X509 pem format string.
    *
    * @param x509Certificate {@link X509Certificate}.
    * @return X509 pem format {@link String}.
    */
   public String convertToPem(X509Certificate x509Certificate) throws CertificateException;

   public String convertToPem(Key privateKey) throws CertificateException;

   public String convertToPem(KeyPair privateKeyPair) throws CertificateException;

   public String convertToPem(PKCS10CertificationRequest csr) throws CertificateException;

   @SuppressWarnings("deprecated")
   public void writePem(Object objectToWriteToPem, OutputStream outputStream) throws CertificateException;


   // KEY and CSR --------------------------------------------------------------

   public KeyPair generateRSAKeyPair() throws CertificateException;
   public KeyPair generateRSAKeyPair(int keySize) throws CertificateException;

   // CHAIN METHODS -----------------------------------------------------------

   /**
    * Extracts the certificates that make up a pem certificate chain.
    *
    * @param pemCertChainInputStream pem certificate chain
    * @return {@link List<X509Certificate>}.
    */
   public List<X509Certificate> extractCertsFromChainFile(InputStream pemCertChainInputStream)
   throws CertificateException;

   /**
    * Extracts the certificates that make up a pem certificate chain from a
    * file (ex. my-chain-ca.pem).
    *
    * @param pemCertFile path where the pem file can be found.
    * @return {@link List<X509Certificate>}.
    * @throws FileNotFoundException
    */
   public List<X509Certificate> extractCertsFromChainFile(File pemCertFile)
   throws CertificateException, FileNotFoundException;

   /**
    * Verifies if a certificate belongs to a given CAs.
    *
    * @param certificateToVerify {@link X509Certificate} to be verified.
    * @param intermediateCerts A set of intermediate certificates, can be empty.
    * @param trustAnchorCerts A set of trusted anchor certificates, can be empty.
    * @return {@link PKIXCertPathBuilderResult}.
    * @throws CertificateException
    */
   public PKIXCertPathBuilderResult verifyCertificateTrust(X509Certificate certificateToVerify,
                                                           Set<X509Certificate> intermediateCerts,
                                                           Set<X509Certificate> trustAnchorCerts)
   throws CertificateException;

   /**
    * Build certification path.
    *
    * @param targetCertificate - Ex. Your Certificate
    * @param trustAnchors - A set of trust anchors.
    * @return {@link PKIXCertPathBuilderResult}.
    * @throws CertificateException
    */
   public PKIXCertPathBuilderResult buildCertPathWithPKIXAlgorithm(X509Certificate targetCertificate,
                                                                   Set<TrustAnchor> trustAnchors,
                                                                   CertStore revocation)
   throws CertificateException;

   public String extractSigningCertificateSubject(String b64EncodedSignedContent)
        throws CertificateException, CMSException;

   public BigInteger extractSigningCertificateSerialNumber(String b64EncodedSignedContent)
       throws CertificateException, CMSException;

   public PublicKey extractPublicKeyFromCsr(PKCS10CertificationRequest csr) throws CertificateException;
}
