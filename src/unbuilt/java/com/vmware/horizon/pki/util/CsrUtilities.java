package com.vmware.horizon.pki.util;

import com.vmware.horizon.pki.util.certificate.BouncyCastleX509CertificateIO;
import com.vmware.horizon.pki.util.certificate.X509CertificateIO;
import com.vmware.horizon.pki.util.exception.CsrGenerationException;
import com.vmware.horizon.pki.util.exception.InvalidCsrException;

import java.security.cert.CertificateException;

import javax.annotation.Nullable;

import org.apache.log4j.Logger;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

public class CsrUtilities {

    private static final Logger log = Logger.getLogger(CsrUtilities.class);
    private static final X509CertificateIO certificateIO = new BouncyCastleX509CertificateIO();
    /**
     * The separator is platform-dependent, so text from convertCsrToPemFormat(String) ends lines
     * with "\r\n" on some systems and "\n" on others.
     */
    private static final String LINE_BREAK = System.getProperty("line.separator");
    private static final String BEGIN_CERTIFICATE_REQUEST = "-----BEGIN CERTIFICATE REQUEST-----";
    private static final String END_CERTIFICATE_REQUEST = "-----END CERTIFICATE REQUEST-----";

    /**
     * Converts a <code>PKCS10CertificationRequest</code> object into a single line pem format text for CSR,
     * without the start and end strings.
     *
     * @param csr   CSR object to convert.
     * @return  PEM formatted string of CSR.
     * @throws CsrGenerationException if encoding csr content failed.
     */
    @Nullable
    public static String convertCsrToPemFormatForStorage(@Nullable PKCS10CertificationRequest csr) throws CsrGenerationException {
        if (csr == null) {
            return null;
        }
        // Convert the CSR to pem format and strip out the start string, end string, and all line breaks.
        try {
            String pem = certificateIO.convertToPem(csr);
            pem = pem.replace(BEGIN_CERTIFICATE_REQUEST, "");
            pem = pem.replace(END_CERTIFICATE_REQUEST, "");
            // Runs of CR and LF are removed whatever the writer's separator, leaving only the
            // base64 body. convertCsrToPemFormat(String) rebuilds the full PEM from this stored
            // form.
            return pem.replaceAll("[\r\n]+", "");
        } catch (CertificateException e) {
            log.info("Failed to convert CSR to pem: " + e.getMessage());
            throw new CsrGenerationException("csr.generation.failed", e);
        }
    }

    /**
     * Converts a <code>PKCS10CertificationRequest</code> object into a pem format text for CSR.
     *
     * @param csr   CSR object to convert.
     * @return  PEM formatted string of CSR.
     * @throws CsrGenerationException if encoding csr content failed.
     */
    @Nullable
    public static String convertCsrToPemFormat(@Nullable PKCS10CertificationRequest csr) throws CsrGenerationException {
        if (csr == null) {
            return null;
        }
        // Convert the CSR to pem format and strip out all \r characters.
        try {
            // Removing every "\r" gives "\n"-only line endings, whatever line separator the PEM
            // writer used.
            return certificateIO.convertToPem(csr).replace("\r", "");
        } catch (CertificateException e) {
            log.info("Failed to convert CSR to pem: " + e.getMessage());
            throw new CsrGenerationException("csr.generation.failed", e);
        }
    }

    /**
     * Parse a <code>PKCS10CertificationRequest</code> object from given pem formatted string.
     * @param csr   CSR string to process.
     * @return  <code>PKCS10CertificationRequest</code> object.
     * @throws InvalidCsrException  if CSR pem string is malformed.
     */
    @Nullable
    public static PKCS10CertificationRequest parsePemAsCsr(@Nullable String csr) throws InvalidCsrException {
        if (csr == null) {
            return null;
        }
        try {
            // Text without the begin marker is taken as a stored body: it gets header, footer and
            // 64-character lines before parsing.
            return csr.contains(BEGIN_CERTIFICATE_REQUEST.trim()) ?
                    certificateIO.getCertificateSigningRequestFromPem(csr) :
                    certificateIO.getCertificateSigningRequestFromPem(convertCsrToPemFormat(csr));
        } catch (CertificateException e) {
            throw new InvalidCsrException("csr.reading.failed", e);
        }
    }

    /**
     * Produce a CSR from an unwrapped csr stored in a DB.
     * <p>
     * A CSR that has been wrapped has no line breaks, start string, and end string. This method
     * adds the start and end string and breaks every 64 characters, fixing the CSR that has had
     * all breaks and padding removed. It does NOT fix the CSR that has
     * had its' breaks replaced with a vertical bar.
     *
     * @param csr the csr to convert
     * @return the formatted csr
     */
    @Nullable
    public static String convertCsrToPemFormat(@Nullable String csr) {
        if (csr == null) {
            return null;
        }
        return formatPEMString(BEGIN_CERTIFICATE_REQUEST,
                END_CERTIFICATE_REQUEST,
                csr);

    }

    /**
     * Properly formats a pem string
     *
     * @param head the header
     * @param foot the footer
     * @param indata the PEM data
     * @return the formatted PEM
     */
    private static String formatPEMString(String head, String foot, @Nullable String indata) {
        // The header is followed by a line break. The footer is appended last, with no trailing
        // line break.
        StringBuilder pem = new StringBuilder(head);
        pem.append(LINE_BREAK);
        final String data;
        if(indata != null) {
            // All whitespace is removed first, so a body that is already wrapped, or wrapped at
            // another width, is rewrapped at 64. Other characters, such as vertical bars, stay in
            // the data.
            data = indata.replaceAll("\\s+", "");
        } else {
            data = "";
        }
        int lineLength = 64;
        int dataLen = data.length();
        // Each pass copies the range [si, ei). The last line is cut short at dataLen. For example,
        // 130 characters give lines of 64, 64 and 2. With empty data the header line is followed
        // directly by the footer.
        for(int si = 0, ei = lineLength; si < dataLen; si = ei, ei += lineLength) {
            if(ei > dataLen)
                ei = dataLen;
            pem.append(data.substring(si, ei));
            pem.append(LINE_BREAK);
        }
        pem.append(foot);
        return pem.toString();
    }
}
