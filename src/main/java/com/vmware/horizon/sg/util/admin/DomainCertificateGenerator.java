/*
 * Builds throwaway X.509 certificates as PEM text. The public entry point generates a fresh
 * 2048-bit RSA key pair and fixed subject and issuer names. The private builder then sets the
 * validity window, a random serial and three extensions, signs with that pair's private key and
 * encodes the result. Nothing is shared between calls, and the private key is dropped after
 * signing, so only the certificate leaves the class.
 */
package com.vmware.horizon.sg.util.admin;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.springframework.lang.NonNull;

@Slf4j
public class DomainCertificateGenerator {

  public static final String CERTIFICATE_ALGORITHM_SHA256RSA = "SHA256withRSA";
  public static final String RSA_ALGORITHM = "RSA";
  public static final int KEY_SIZE_2048_BIT = 2048;
  /**
   * Used only as the issuer name; signing uses the generated key pair, not a key tied to this
   * name.
   */
  public static final String ISSUER_CA = "CN=myCa,DC=myCaDomain,DC=int";

  /**
   * Generate valid domain certificate
   *
   * @return {@link String} cert
   */
  @NonNull
  public static String generateCertificate() {
    // Delegates with expired=false, giving a certificate valid for one year from now.
    return generateCertificate(false);
  }

  /**
   * Generate domain certificate, valid for one year or already expired
   *
   * @param expired whether the certificate should already be expired
   * @return {@link String} cert
   */
  @NonNull
  @SneakyThrows
  public static String generateCertificate(@NonNull boolean expired) {
    final KeyPairGenerator kpg = KeyPairGenerator.getInstance(RSA_ALGORITHM);
    kpg.initialize(KEY_SIZE_2048_BIT);
    // Each call gets its own key pair.
    final KeyPair keyPair = kpg.generateKeyPair();

    // Both names have their RDN order reversed, e.g. CN=otherCa,DC=otherCaDomain,DC=int is encoded
    // as DC=int, DC=otherCaDomain, CN=otherCa.
    final X500Name subject = reverseX500Name(new X500Name(
            "CN=otherCa,DC=otherCaDomain,DC=int"));
    final X500Name issuer = reverseX500Name(new X500Name(ISSUER_CA));

    return generateCertificate(keyPair, issuer, subject, expired);
  }

  private static X500Name reverseX500Name(X500Name x500Name) {
    // Arrays.asList gives a fixed-size view that Collections.reverse can reorder in place, because
    // reversing only swaps elements.
    final List<RDN> rdns = Arrays.asList(x500Name.getRDNs());
    Collections.reverse(rdns);
    final RDN[] rdnArr = rdns.toArray(RDN[]::new);
    return new X500Name(rdnArr);
  }

  @SneakyThrows
  private static String generateCertificate(KeyPair keyPair, X500Name issuer, X500Name subject, boolean expired) {

    // This algorithm needs the native provider; where it is absent, getInstance throws
    // NoSuchAlgorithmException, which SneakyThrows rethrows unchecked.
    final SecureRandom SECURE_RANDOM = SecureRandom.getInstance("NativePRNGNonBlocking");

    final Calendar startTime = Calendar.getInstance();

    final Date notBefore = startTime.getTime();

    // A second Calendar read taken at or after the first. When expired is true no year is added,
    // so notAfter lies within moments of notBefore and the certificate lapses almost at once;
    // otherwise it spans one calendar year.
    final Calendar expiryTime = Calendar.getInstance();

    if (!expired) {
      expiryTime.add(Calendar.YEAR, 1);
    }

    final Date notAfter = expiryTime.getTime();

    // 128 random bits give a non-negative serial from 0 to 2^128 - 1.
    final BigInteger serialNumber = new BigInteger(128, SECURE_RANDOM);

    // Parses the DER encoding of the Java public key back into the ASN.1 structure the builder
    // needs.
    final SubjectPublicKeyInfo subjectPublicKeyInfo =
        SubjectPublicKeyInfo.getInstance(ASN1Sequence.getInstance(keyPair.getPublic().getEncoded()));

    final X509v3CertificateBuilder eeCertBuilder = new X509v3CertificateBuilder(
        issuer,
        serialNumber,
        notBefore,
        notAfter,
        subject,
        subjectPublicKeyInfo
    );

    // false marks an end entity, not a CA; this extension is added below as critical.
    final BasicConstraints constraints = new BasicConstraints(false);

    // Add the required extensions
    eeCertBuilder.addExtension(Extension.basicConstraints, true, constraints.getEncoded());
    // Extended key usage is limited to smartcard logon and marked non-critical in
    // buildExtendedKeyUsageExtension.
    final KeyPurposeId[] keyPurposeIds = { KeyPurposeId.id_kp_smartcardlogon };
    eeCertBuilder.addExtension(buildExtendedKeyUsageExtension(keyPurposeIds));
    eeCertBuilder.addExtension(buildSubjectKeyIdentifierExtension(subjectPublicKeyInfo));

    // The pair's own private key signs, so the signature verifies against the certified public
    // key.
    final ContentSigner contentSigner = getContentSigner(keyPair.getPrivate());

    final X509CertificateHolder eeCert = eeCertBuilder.build(contentSigner);

    final X509Certificate cert = new JcaX509CertificateConverter().getCertificate(eeCert);

    return convertToPem(cert);
  }

  @NonNull
  private static String convertToPem(@NonNull X509Certificate cert)
          throws CertificateEncodingException {
    // Line length 64 wraps the Base64 body with CRLF separators plus a trailing separator, so the
    // END marker starts its own line. The header ends with LF, and nothing follows END.
    final Base64 encoder = new Base64(64);
    final String cert_begin = "-----BEGIN CERTIFICATE-----\n";
    final String end_cert = "-----END CERTIFICATE-----";
    byte[] derCert = cert.getEncoded();
    final String pemCertPre = new String(encoder.encode(derCert));
    return cert_begin + pemCertPre + end_cert;
  }

  private static Extension buildExtendedKeyUsageExtension(KeyPurposeId[] keyPurposeIds) throws Exception {
    final ExtendedKeyUsage extendedKeyUsage = new ExtendedKeyUsage(keyPurposeIds);
    return new Extension(Extension.extendedKeyUsage, false, getDEROctetString(extendedKeyUsage));
  }

  private static DEROctetString getDEROctetString(ASN1Encodable asn1Encodable) throws Exception {
    return new DEROctetString(asn1Encodable);
  }

  private static Extension buildSubjectKeyIdentifierExtension(SubjectPublicKeyInfo subjectPublicKeyInfo) throws Exception {
    final SubjectKeyIdentifier subjectKeyIdentifier = calculateSubjectKeyIdentifier(subjectPublicKeyInfo);
    return new Extension(Extension.subjectKeyIdentifier, false, new DEROctetString(subjectKeyIdentifier));
  }

  private static SubjectKeyIdentifier calculateSubjectKeyIdentifier(SubjectPublicKeyInfo subjectPublicKeyInfo) throws Exception {
    final JcaX509ExtensionUtils extensionUtils = new JcaX509ExtensionUtils();
    return extensionUtils.createSubjectKeyIdentifier(subjectPublicKeyInfo);
  }

  private static ContentSigner getContentSigner(PrivateKey privateKey) throws OperatorCreationException {
    // SHA-256 with RSA, matching the RSA key type generated above.
    final JcaContentSignerBuilder contentSignerBuilder = new JcaContentSignerBuilder(CERTIFICATE_ALGORITHM_SHA256RSA);
    return contentSignerBuilder.build(privateKey);
  }
}
