package com.vmware.horizon.pki.util.certificate;

import java.security.GeneralSecurityException;
import java.security.cert.CertStore;
import java.security.cert.CertificateException;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.util.Collection;

/**
 * Small X.509 helpers for building certification paths.
 */
public final class X509CertificateHelper {

   private X509CertificateHelper() {
   }

   /**
    * A root certificate is self-issued (subject equals issuer) and self-signed (its signature
    * verifies with its own public key).
    */
   public static boolean isRootCertificate(X509Certificate certificate) {
      if (!certificate.getSubjectX500Principal().equals(certificate.getIssuerX500Principal())) {
         return false;
      }
      try {
         certificate.verify(certificate.getPublicKey());
         return true;
      } catch (GeneralSecurityException e) {
         return false;
      }
   }

   /**
    * True when the certificate's signature verifies with the issuer's public key.
    */
   public static boolean isSignedBy(X509Certificate certificate, X509Certificate issuer) {
      try {
         certificate.verify(issuer.getPublicKey());
         return true;
      } catch (GeneralSecurityException e) {
         return false;
      }
   }

   /**
    * A "Collection" CertStore holding the given certificates.
    */
   public static CertStore buildCollectionCertStore(Collection<X509Certificate> certificates) throws CertificateException {
      try {
         return CertStore.getInstance("Collection", new CollectionCertStoreParameters(certificates));
      } catch (GeneralSecurityException e) {
         throw new CertificateException("Unable to create certificate store.", e);
      }
   }
}
