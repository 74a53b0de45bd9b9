package com.vmware.horizon.pki.util;

import com.vmware.horizon.pki.util.certificate.BouncyCastleX509CertificateIO;
import com.vmware.horizon.security.SecurityProviderHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.crypto.fips.FipsUnapprovedOperationError;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for X.509 certificates and PEM encoded keys: parsing, PEM formatting and
 * certificate thumbprints.
 */
public class CertUtilities {

   private static final Logger log = LoggerFactory.getLogger(CertUtilities.class);

   /**
    * The platform line separator is used, as in CsrUtilities.
    */
   private static final String LINE_BREAK = System.getProperty("line.separator");
   private static final int PEM_LINE_LENGTH = 64;

   private static final String BEGIN_CERTIFICATE = "-----BEGIN CERTIFICATE-----";
   private static final String END_CERTIFICATE = "-----END CERTIFICATE-----";

   /**
    * Hash algorithm of {@link #getCertThumbPrint(X509Certificate)}.
    */
   private static final String DEFAULT_THUMBPRINT_ALGORITHM = "SHA-256";

   private CertUtilities() {
   }

   /**
    * Created on first use, so the thumbprint and PEM formatting helpers do not need the JCE
    * provider to be set up.
    */
   private static final class CertificateIOHolder {
      private static final BouncyCastleX509CertificateIO CERTIFICATE_IO = new BouncyCastleX509CertificateIO();
   }

   // PARSING -------------------------------------------------------------------

   /**
    * Parses the first certificate of a PEM string. A bare base64 body without the PEM header
    * and footer is accepted too and wrapped first.
    *
    * @param pemCert the certificate in PEM format
    * @return the certificate
    * @throws CertificateException if the string is null or holds no valid X.509 certificate
    */
   public static X509Certificate parsePemCertificate(@Nullable String pemCert) throws CertificateException {
      if (pemCert == null) {
         throw new CertificateException("Certificate is null, and cannot be parsed");
      }
      final String pem = pemCert.contains(BEGIN_CERTIFICATE) ? pemCert : convertCertToPemFormat(pemCert);
      return CertificateIOHolder.CERTIFICATE_IO.parsePemCertificate(pem);
   }

   /**
    * Parses a PEM encoded private key: a PKCS#1 key ("RSA PRIVATE KEY", "EC PRIVATE KEY") or an
    * unencrypted PKCS#8 key ("PRIVATE KEY").
    *
    * @param pemKey the private key in PEM format
    * @return the private key
    * @throws IOException if the string does not hold an unencrypted private key
    */
   @Nonnull
   public static PrivateKey parsePemPrivateKey(@Nullable String pemKey) throws IOException {
      final Object pemObject = readPemObject(pemKey);
      if (pemObject instanceof KeyPair) {
         return ((KeyPair) pemObject).getPrivate();
      }
      if (pemObject instanceof PrivateKeyInfo) {
         return getKeyConverter().getPrivateKey((PrivateKeyInfo) pemObject);
      }
      if (pemObject instanceof PrivateKey) {
         return (PrivateKey) pemObject;
      }
      throw new IOException("PEM data does not hold an unencrypted private key: "
            + pemObject.getClass().getSimpleName());
   }

   /**
    * Parses a PEM encoded key pair. A PKCS#1 key carries the public key; for an RSA PKCS#8 key the
    * public key is derived from the private CRT key.
    *
    * @param pemKey the key in PEM format
    * @return the key pair
    * @throws IOException if the string does not hold a key pair that can be read
    */
   @Nonnull
   public static KeyPair parsePemKeyPair(@Nullable String pemKey) throws IOException {
      final Object pemObject = readPemObject(pemKey);
      if (pemObject instanceof KeyPair) {
         return (KeyPair) pemObject;
      }
      final PrivateKey privateKey;
      if (pemObject instanceof PrivateKeyInfo) {
         privateKey = getKeyConverter().getPrivateKey((PrivateKeyInfo) pemObject);
      } else if (pemObject instanceof PrivateKey) {
         privateKey = (PrivateKey) pemObject;
      } else {
         throw new IOException("PEM data does not hold a key pair: " + pemObject.getClass().getSimpleName());
      }
      if (!(privateKey instanceof RSAPrivateCrtKey)) {
         throw new IOException("Unable to derive the public key of a " + privateKey.getAlgorithm() + " private key");
      }
      final RSAPrivateCrtKey rsaKey = (RSAPrivateCrtKey) privateKey;
      try {
         final PublicKey publicKey = KeyFactory.getInstance("RSA", SecurityProviderHelper.getJceProvider())
               .generatePublic(new RSAPublicKeySpec(rsaKey.getModulus(), rsaKey.getPublicExponent()));
         return new KeyPair(publicKey, privateKey);
      } catch (GeneralSecurityException e) {
         throw new IOException("Unable to derive the public key: " + e.getMessage(), e);
      }
   }

   private static Object readPemObject(@Nullable String pem) throws IOException {
      if (StringUtils.isBlank(pem)) {
         throw new IOException("PEM data is empty");
      }
      try {
         final Object pemObject = BouncyCastleX509CertificateIO.readPem(
               new ByteArrayInputStream(pem.trim().getBytes(StandardCharsets.US_ASCII)));
         if (pemObject == null) {
            throw new IOException("Could not decode PEM");
         }
         return pemObject;
      } catch (CertificateException e) {
         throw new IOException(e.getMessage(), e);
      }
   }

   private static JcaPEMKeyConverter getKeyConverter() {
      return new JcaPEMKeyConverter().setProvider(SecurityProviderHelper.getJceProvider());
   }

   // PEM FORMATTING ------------------------------------------------------------

   /**
    * Converts a certificate to PEM: header, base64 body in 64-character lines, footer, each
    * followed by a line break.
    *
    * @param certificate the certificate
    * @return the certificate in PEM format
    * @throws IllegalArgumentException if the certificate cannot be encoded
    */
   @Nonnull
   public static String convertCertToPemFormat(@Nonnull X509Certificate certificate) {
      try {
         return formatPem(Base64.getEncoder().encodeToString(certificate.getEncoded()));
      } catch (CertificateEncodingException e) {
         log.info("Failed to encode certificate {}: {}", certificate.getSubjectX500Principal(), e.getMessage());
         throw new IllegalArgumentException("Unable to encode certificate: " + e.getMessage(), e);
      }
   }

   /**
    * Converts a base64 encoded (DER) certificate to PEM. All whitespace in the body is dropped
    * before it is cut into 64-character lines. A string that already holds the PEM header is
    * returned unchanged.
    *
    * @param base64Cert base64 encoded certificate
    * @return the certificate in PEM format; null for null input
    */
   @Nullable
   public static String convertCertToPemFormat(@Nullable String base64Cert) {
      if (base64Cert == null) {
         return null;
      }
      if (base64Cert.contains(BEGIN_CERTIFICATE)) {
         return base64Cert;
      }
      return formatPem(base64Cert);
   }

   private static String formatPem(@Nonnull String base64Body) {
      final String data = base64Body.replaceAll("\\s+", "");
      final StringBuilder pem = new StringBuilder(BEGIN_CERTIFICATE).append(LINE_BREAK);
      for (int start = 0; start < data.length(); start += PEM_LINE_LENGTH) {
         pem.append(data, start, Math.min(start + PEM_LINE_LENGTH, data.length())).append(LINE_BREAK);
      }
      return pem.append(END_CERTIFICATE).append(LINE_BREAK).toString();
   }

   // THUMBPRINTS ---------------------------------------------------------------

   /**
    * Thumbprint of a certificate with the default hash algorithm (SHA-256).
    *
    * @see #getCertThumbPrint(X509Certificate, String)
    */
   @Nonnull
   public static String getCertThumbPrint(@Nonnull X509Certificate certificate) throws CertificateException {
      return getCertThumbPrint(certificate, DEFAULT_THUMBPRINT_ALGORITHM);
   }

   /**
    * Thumbprint of a certificate: the digest of its DER encoding as lower-case hex without
    * separators.
    *
    * @param certificate the certificate
    * @param hashAlg the digest algorithm, e.g. "SHA-1" or "SHA-256"
    * @return the thumbprint
    * @throws CertificateException if the certificate cannot be encoded or the algorithm is not
    *            available
    */
   @Nonnull
   public static String getCertThumbPrint(@Nonnull X509Certificate certificate, @Nonnull String hashAlg)
         throws CertificateException {
      try {
         final byte[] digest = MessageDigest.getInstance(hashAlg).digest(certificate.getEncoded());
         final StringBuilder hex = new StringBuilder(digest.length * 2);
         for (byte b : digest) {
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
         }
         return hex.toString();
      } catch (NoSuchAlgorithmException e) {
         throw new CertificateException("Unsupported thumbprint hash algorithm: " + hashAlg, e);
      }
   }

   /**
    * Works out the hash algorithm of a thumbprint from its length: 32 hex digits for MD5, 40 for
    * SHA-1, 56 for SHA-224, 64 for SHA-256, 96 for SHA-384 and 128 for SHA-512. Colons, spaces and
    * dashes between the hex digits are ignored.
    *
    * @param thumbprint the thumbprint in hex
    * @return the algorithm name, usable with {@link #getCertThumbPrint(X509Certificate, String)}
    * @throws CertificateException if the thumbprint is not hex or has none of those lengths
    */
   @Nonnull
   public static String getHashAlgFromThumbprint(@Nullable String thumbprint) throws CertificateException {
      if (thumbprint == null) {
         throw new CertificateException("No thumbprint given");
      }
      final String hex = thumbprint.replaceAll("[:\\s-]", "");
      if (!hex.matches("[0-9a-fA-F]+")) {
         throw new CertificateException("Thumbprint is not a hex string: " + thumbprint);
      }
      switch (hex.length()) {
         case 32:
            return "MD5";
         case 40:
            return "SHA-1";
         case 56:
            return "SHA-224";
         case 64:
            return "SHA-256";
         case 96:
            return "SHA-384";
         case 128:
            return "SHA-512";
         default:
            throw new CertificateException("Unable to determine the hash algorithm of a thumbprint of "
                  + hex.length() + " hex digits");
      }
   }

   // FIPS ----------------------------------------------------------------------

   /**
    * Tells whether an error is, or was caused by, the FIPS provider refusing an operation that is
    * not approved in FIPS mode.
    *
    * @param error the error to check
    * @return true for a FipsUnapprovedOperationError anywhere in the cause chain
    */
   public static boolean isFipsUnapprovedOperationError(@Nullable Throwable error) {
      Throwable current = error;
      // The depth limit guards against cause cycles.
      for (int depth = 0; current != null && depth < 20; depth++) {
         if (current instanceof FipsUnapprovedOperationError) {
            return true;
         }
         current = current.getCause();
      }
      return false;
   }
}
