package com.vmware.horizon.pki.util;

import com.vmware.horizon.pki.util.certificate.BouncyCastleX509CertificateIO;
import com.vmware.horizon.pki.util.certificate.X509CertificateIO;
import com.vmware.horizon.pki.util.exception.CsrGenerationException;
import com.vmware.horizon.pki.util.exception.InvalidCsrException;

import java.security.cert.CertificateException;

import javax.annotation.Nullable;

import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for certificate signing request (CSR).
 */
public class CsrUtilities {

   private static final Logger log = LoggerFactory.getLogger(CsrUtilities.class);

   private static final X509CertificateIO certificateIO = new BouncyCastleX509CertificateIO();

   /**
    * The platform line separator is used, so PEM text built by formatPEMString ends its lines with
    * CRLF on Windows and LF elsewhere.
    */
   private static final String LINE_BREAK = System.getProperty("line.separator");
   private static final String BEGIN_CERTIFICATE_REQUEST = "-----BEGIN CERTIFICATE REQUEST-----";
   private static final String END_CERTIFICATE_REQUEST = "-----END CERTIFICATE REQUEST-----";


   /**
    * Stringified PEM format of the certificate signing request with the PEM headers removed.
    *
    * @param csr
    *           the CSR object
    * @return the CSR in the PEM format (with newline characters removed)
    */
   @Nullable
   static public String convertCsrToPemFormatForStorage(@Nullable PKCS10CertificationRequest csr)
         throws CsrGenerationException {

      if (csr == null) {
         return null;
      }

      try {
         String pem = certificateIO.convertToPem(csr);

         // strip the BEGIN/END tags and newline chars from the string
         pem = pem.replace(BEGIN_CERTIFICATE_REQUEST, "");
         pem = pem.replace(END_CERTIFICATE_REQUEST, "");
         // The BEGIN and END tags are removed before the newlines, so the result is one unbroken
         // base64 body. parsePemAsCsr accepts this form because it lacks the BEGIN tag and gets
         // rewrapped.
         return pem.replaceAll("[\r\n]+", "");

      } catch (CertificateException e) {
         log.info("Failed to convert CSR to pem: {}", e.getMessage());
         throw new CsrGenerationException("csr.generation.failed", e);
      }
   }

   /**
    * Stringified PEM format of the certificate signing request.
    *
    * @param csr
    *           the CSR object
    * @return the CSR in the PEM format
    */
   @Nullable
   public static String convertCsrToPemFormat(@Nullable PKCS10CertificationRequest csr)
         throws CsrGenerationException {

      if (csr == null) {
         return null;
      }

      try {
         // Only carriage returns are removed, so the text keeps its PEM line structure but ends
         // its lines with LF only, whatever the writer emitted.
         return certificateIO.convertToPem(csr).replace("\r", "");
      } catch (CertificateException e) {
         log.info("Failed to convert CSR to pem: {}", e.getMessage());
         throw new CsrGenerationException("csr.generation.failed", e);
      }
   }

   /**
    * Convert CSR in Pem format to PKCS10CertificationRequest object.
    *
    * @param csr
    *           CSR in PEM format, or its base64 body without the PEM headers
    * @return PKCS10CertificationRequest object
    */
   @Nullable
   public static PKCS10CertificationRequest parsePemAsCsr(@Nullable String csr)
         throws InvalidCsrException {
      if (csr == null) {
         return null;
      }

      try {
         // A string that carries the BEGIN tag is parsed as it is. Anything else is taken as a
         // bare base64 body and wrapped in headers and 64-character lines first.
         return csr.contains(BEGIN_CERTIFICATE_REQUEST.trim())
               ? certificateIO.getCertificateSigningRequestFromPem(csr)
               : certificateIO.getCertificateSigningRequestFromPem(convertCsrToPemFormat(csr));
      } catch (CertificateException e) {
         throw new InvalidCsrException("csr.reading.failed", e);
      }
   }

   /**
    * Converts the base64 encoded certificate signing request to PEM format.
    *
    * @param csr
    *           Base64 encoded certificate signing request (CSR)
    * @return the CSR in the PEM format.
    */
   @Nullable
   public static String convertCsrToPemFormat(@Nullable String csr) {
      if (csr == null) {
         return null;
      }
      return formatPEMString(
            BEGIN_CERTIFICATE_REQUEST,
            END_CERTIFICATE_REQUEST,
            csr);
   }

   /**
    * Builds header, body and footer. All whitespace in the body is dropped before it is cut into
    * 64-character lines, e.g. 100 characters give lines of 64 and 36. Each line and the header are
    * followed by LINE_BREAK. Null or whitespace-only input gives the header, one line break and
    * the footer with no body.
    */
   private static String formatPEMString(String head, String foot, @Nullable String indata) {
      StringBuilder pem = new StringBuilder(head);
      pem.append(LINE_BREAK);
      String data;
      if (indata != null) {
         data = indata.replaceAll("\\s+", "");
      }
      else {
         data = "";
      }
      int lineLength = 64;
      int dataLen = data.length();
      int si = 0;
      int ei = lineLength;
      while (si < dataLen) {
         if (ei > dataLen) {
            ei = dataLen;
         }
         pem.append(data.substring(si, ei));
         pem.append(LINE_BREAK);
         si = ei;
         ei += lineLength;
      }
      pem.append(foot);
      return pem.toString();
   }

}
