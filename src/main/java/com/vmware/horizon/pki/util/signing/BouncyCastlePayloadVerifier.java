/*
 * Parses CMS signed-data and checks it. Every signer's signature must verify against the
 * certificate paired with it from the message. When trust is requested, each signer certificate
 * must also chain to the trusted set through X509CertificateIO.verifyCertificateTrust. The public
 * methods differ in whether the content is embedded or supplied separately and in whether trust is
 * checked, and each one returns the signed content bytes. extractPayloadWithNoVerification returns
 * the content without any check.
 */
package com.vmware.horizon.pki.util.signing;

import com.vmware.horizon.pki.util.certificate.X509CertificateIO;
import com.vmware.horizon.pki.util.exception.PayloadVerificationException;
import com.vmware.horizon.security.SecurityProviderHelper;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Set;

import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessable;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationVerifier;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.OperatorCreationException;

public class BouncyCastlePayloadVerifier
implements PayloadVerifier {
   /**
    * Trust anchors passed unchanged to verifyCertificateTrust; only the trust-checking entry point
    * uses them.
    */
   private Set<X509Certificate> trustedCerts;
   private X509CertificateIO x509CertificateIO;

   public BouncyCastlePayloadVerifier(Set<X509Certificate> trustedCerts, X509CertificateIO x509CertificateIO) {
      this.trustedCerts = trustedCerts;
      this.x509CertificateIO = x509CertificateIO;
   }

   @Override
   public byte[] verifySignature(byte[] originalData, byte[] signedPayload)
   throws PayloadVerificationException {
      // Detached form: the original bytes are attached again as the signed content, so the
      // signature is checked over them. Trust is not checked.
      return verifyPayloadContent(convertToCmsSignedData(originalData, signedPayload), false);
   }

   @Override
   public byte[] verifySignatureAndCertificateTrust(byte[] signedPayload)
   throws PayloadVerificationException {
      return verifyPayloadContent(convertToCmsSignedData(signedPayload), true);
   }

   @Override
   public byte[] verifySignature(byte[] signedPayload)
   throws PayloadVerificationException {
      return verifyPayloadContent(convertToCmsSignedData(signedPayload), false);
   }

   @Override
   public byte[] extractPayloadWithNoVerification(byte[] signedPayload)
   throws PayloadVerificationException {
      // Parsing still runs, so malformed input fails as a payload parse failure, but no signer is
      // checked.
      CMSSignedData signedData = convertToCmsSignedData(signedPayload);
      CMSProcessable signedContent = signedData.getSignedContent();
      return (byte[]) signedContent.getContent();
   }

   private byte[] verifyPayloadContent(CMSSignedData signedData, boolean verifyTrust)
   throws PayloadVerificationException {
      Collection<SignerInformationCertHolder> signerHolders = null;

      try {
         // Pairs each SignerInfo with its certificate from the message. A certificate problem here
         // is reported as a parse failure, not as a signer failure.
         signerHolders = SignedDataHelper.getAllSignerCerts(signedData);
      } catch (CertificateException ee) {
         throw PayloadVerificationException.aPayloadParseFailure(ee);
      }

      // Signatures are checked before trust, so a bad signature fails before any trust path is
      // built.
      verifySignature(signerHolders);

      if (verifyTrust) {
         verifyCertificateTrust(signerHolders);
      }

      CMSProcessable signedContent = signedData.getSignedContent();

      return (byte[]) signedContent.getContent();
   }

   private void verifySignature(Collection<SignerInformationCertHolder> signerHolders)
   throws PayloadVerificationException {
      // Counts the signers whose verify returned true. A false result does not throw at once, so
      // every signer is tried before the final check.
      int verifyCount = 0;
      for (SignerInformationCertHolder signerHolder : signerHolders) {
         SignerInformation signerInformation = signerHolder.getSignerInformation();
         X509Certificate signerCert = signerHolder.getSigningCert();
         boolean success = false;

         try {
            SignerInformationVerifier verifier = new JcaSimpleSignerInfoVerifierBuilder()
            .setProvider(SecurityProviderHelper.getJceProvider())
            .build(signerCert);
            success = signerInformation.verify(verifier);
         } catch (CMSException | OperatorCreationException e) {
            // A library error while building the verifier or verifying is reported with the
            // signer's subject, which sets it apart from a plain false result.
            throw PayloadVerificationException.aCertFailure(signerCert.getSubjectDN(), e);
         }

         if (success) {
            verifyCount++;
         }
      }

      // Requires at least one signer, and every signer must verify. For example, three signers
      // with two successes gives 2 != 3 and fails, and a message with no signers fails too.
      if (signerHolders.isEmpty() || verifyCount != signerHolders.size()) {
         throw PayloadVerificationException.aSignerFailure();
      }
   }

   private void verifyCertificateTrust(Collection<SignerInformationCertHolder> signerHolders)
   throws PayloadVerificationException {
      for (SignerInformationCertHolder signerHolder : signerHolders) {

         try {
            // Checks each signer certificate with every certificate in the payload offered as an
            // intermediate. The first signer that is not trusted stops the loop, and the error
            // carries its subject.
            x509CertificateIO.verifyCertificateTrust(signerHolder.getSigningCert(), signerHolder.getAllCertsInPayload(), trustedCerts);
         } catch (CertificateException ee) {
            throw PayloadVerificationException.aTrustFailure(signerHolder.getSigningCert().getSubjectDN(), ee);
         }
      }
   }

   private CMSSignedData convertToCmsSignedData(byte[] signedPayload)
   throws PayloadVerificationException {
      try {
         // A malformed payload and a NullPointerException from the constructor are both reported
         // as a payload parse failure.
         return new CMSSignedData(signedPayload);
      } catch (NullPointerException | CMSException cmsException) {
         throw PayloadVerificationException.aPayloadParseFailure(cmsException);
      }
   }

   private CMSSignedData convertToCmsSignedData(byte[] originalData, byte[] signedPayload)
   throws PayloadVerificationException {
      try {
         // Supplies the original data as the signed content, for signatures that do not embed it.
         return new CMSSignedData(new CMSProcessableByteArray(originalData), signedPayload);
      } catch (NullPointerException | CMSException cmsException) {
         throw PayloadVerificationException.aPayloadParseFailure(cmsException);
      }
   }
}
