/*
 * Produces CMS signed-data messages: a private key signs a byte payload with SHA256withRSA, and
 * the signer certificate and its CA chain are embedded so that a verifier can find the signer and
 * build a trust path. An instance holds the key, the certificate and the chain. Each sign call
 * builds a fresh generator, adds one signer and the certificate store, then generates and encodes
 * the result. newInstance loads the three inputs from PEM files through
 * BouncyCastleX509CertificateIO.
 */
package com.vmware.horizon.pki.util.signing;

import com.vmware.horizon.pki.util.certificate.BouncyCastleX509CertificateIO;
import com.vmware.horizon.pki.util.exception.PayloadSigningException;
import com.vmware.horizon.security.SecurityProviderHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.CMSTypedData;
import org.bouncycastle.cms.SignerInfoGenerator;
import org.bouncycastle.cms.SignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.Store;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BouncyCastlePayloadSigner
implements PayloadSigner {
   private static final Logger log = LoggerFactory.getLogger(BouncyCastlePayloadSigner.class);

   private PrivateKey signerPrivateKey;
   private X509Certificate signerCert;
   /**
    * Not null after construction, because a null chain is replaced by an empty list;
    * addSigningCertChainToPayload relies on this and iterates without a check.
    */
   private Collection<X509Certificate> signingCertChain;

   public BouncyCastlePayloadSigner(PrivateKey privateKey, X509Certificate signerCert, Collection<X509Certificate> signingCertCaChain) {
      this.signerPrivateKey = privateKey;
      this.signerCert = signerCert;
      this.signingCertChain = signingCertCaChain;

      if (signingCertChain == null) {
         signingCertChain = Collections.<X509Certificate>emptyList();
      }
   }

   public BouncyCastlePayloadSigner(PrivateKey privateKey, X509Certificate signerCert) {
      this(privateKey, signerCert, null);
   }

   /**
    * The key file must hold a key pair, of which only the private half is kept, while the chain
    * file may be null. Read and parse failures surface as FileNotFoundException or
    * CertificateException.
    */
   public static PayloadSigner newInstance(File privateSignerKeyFile, File signerCertFile, File signingCertChainFile)
   throws FileNotFoundException, CertificateException {

      BouncyCastleX509CertificateIO bouncyCastleCertificateUtils = new BouncyCastleX509CertificateIO();
      KeyPair privateKeyPair = bouncyCastleCertificateUtils.getKeyPairFromPem(privateSignerKeyFile);
      X509Certificate signingCertificate = bouncyCastleCertificateUtils.getCertificateFromPem(signerCertFile);

      List<X509Certificate> signingCertCaChain = null;
      if (signingCertChainFile == null) {
         signingCertCaChain = Collections.<X509Certificate>emptyList();
      } else {
         // The stream is closed in finally even when chain parsing throws. A failed close is only
         // logged, so it does not replace the parse result or its exception.
         FileInputStream fileInputStream = null;
         try {
            fileInputStream = new FileInputStream(signingCertChainFile);
            signingCertCaChain = bouncyCastleCertificateUtils.extractCertsFromChainFile(fileInputStream);
         } finally {
            if (fileInputStream != null) {
               try {
                  fileInputStream.close();
               } catch (IOException e) {
                  log.warn("Failed to close file stream: ", e);
               }
            }
         }
      }

      // The public half of the pair is not compared with the signing certificate here.
      return new BouncyCastlePayloadSigner(privateKeyPair.getPrivate(), signingCertificate, signingCertCaChain);
   }

   /**
    * includesOriginalMessage chooses encapsulation. With true the payload is embedded in the
    * output. With false the signature is detached, and a verifier then needs the original bytes as
    * well, as in verifySignature(originalData, signedPayload).
    */
   @Override
   public byte[] sign(byte[] unsignedPayload, boolean includesOriginalMessage)
   throws PayloadSigningException {
      // The generator is made anew on each call, so no generator state carries over between calls.
      CMSSignedDataGenerator signedDataGenerator = new CMSSignedDataGenerator();

      SignerInfoGenerator signerInfoGenerator = createSignerInfoGenerator(signerPrivateKey, signerCert);
      signedDataGenerator.addSignerInfoGenerator(signerInfoGenerator);

      // Certificates are added before generate runs, because the generator embeds only the
      // certificates it holds at that point.
      addSigningCertChainToPayload(signedDataGenerator);

      return signPayLoad(signedDataGenerator, unsignedPayload, includesOriginalMessage);
   }

   private SignerInfoGenerator createSignerInfoGenerator(PrivateKey signerPrivateKey, X509Certificate signerCert)
   throws PayloadSigningException {

      ContentSigner signer = null;
      try {
         // SHA256withRSA needs an RSA private key; a key of another type fails in build and is
         // wrapped in PayloadSigningException.
         signer = new JcaContentSignerBuilder("SHA256withRSA")
            .setProvider(SecurityProviderHelper.getJceProvider())
            .build(signerPrivateKey);
      } catch (OperatorCreationException ee) {
         throw new PayloadSigningException("Unable to create content signer.", ee);
      }

      X509CertificateHolder certificateHolder = createX509CertificateHolder(signerCert);

      try {
         // The digest calculator provider supplies the digests that the signer info needs. The
         // certificate holder lets the SignerInfo name its signer by issuer and serial number, the
         // identifier that verifiers use to find its certificate in the message.
         return new SignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder()
                  .setProvider(SecurityProviderHelper.getJceProvider())
                  .build())
                  .build(signer, certificateHolder);
      } catch (OperatorCreationException ee) {
         throw new PayloadSigningException("Unable to signer info generator.", ee);
      }
   }

   /**
    * Turns the JCA certificate into a BouncyCastle holder by parsing its DER encoding again.
    */
   private X509CertificateHolder createX509CertificateHolder(X509Certificate x509Certificate)
   throws PayloadSigningException {
      try {
         return new X509CertificateHolder(x509Certificate.getEncoded());
      } catch (IOException | CertificateEncodingException ee) {
         throw new PayloadSigningException("Unable to get encoded cert.", ee);
      }
   }

   private void addSigningCertChainToPayload(CMSSignedDataGenerator signedDataGenerator)
   throws PayloadSigningException {
      List<X509CertificateHolder> certList = new ArrayList<X509CertificateHolder>();
      // The signer certificate comes first, followed by each chain certificate in the collection's
      // iteration order.
      certList.add(createX509CertificateHolder(signerCert));
      for (X509Certificate signingCertCa : signingCertChain) {
         certList.add(createX509CertificateHolder(signingCertCa));
      }

      Store x509Store = null;
      try {
         x509Store = new JcaCertStore(certList);
      } catch (CertificateEncodingException ee) {
         throw new PayloadSigningException("Unable to create X509Store.", ee);

      }

      try {
         signedDataGenerator.addCertificates(x509Store);
      } catch (CMSException ee) {
         throw new PayloadSigningException("Unable to add to X509Store.", ee);
      }
   }

   private byte[] signPayLoad(CMSSignedDataGenerator signedDataGenerator, byte[] unsignedPayload, boolean includesOriginalMessage)
   throws PayloadSigningException {
      // Wraps the raw payload as CMS data content, the input that the generator signs.
      CMSTypedData cmsTypedData = new CMSProcessableByteArray(unsignedPayload);
      CMSSignedData signedPayload = null;

      try {
         signedPayload = signedDataGenerator.generate(cmsTypedData, includesOriginalMessage);
      } catch (CMSException ee) {
         throw new PayloadSigningException("Unable to generate signed payload.", ee);
      }

      try {
         // Encodes the whole signed-data structure; BouncyCastlePayloadVerifier parses these bytes
         // back with the CMSSignedData constructor.
         return signedPayload.getEncoded();
      } catch (IOException ee) {
         throw new PayloadSigningException("Unable to create get encoded payload.", ee);
      }
   }
}
