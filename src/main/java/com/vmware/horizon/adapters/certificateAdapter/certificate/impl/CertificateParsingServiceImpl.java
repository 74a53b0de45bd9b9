/*
 * Reads names and policy identifiers out of X.509 certificates. getPrincipalNames and
 * getIssuerAlternativeNames walk the subject or issuer alternative-name entries and hand each
 * non-null value to getUPNfromSAN. That method decodes only otherName entries given as DER bytes,
 * through DERPrincipalNameParser, and can drop results that lack '@'. getEmailAddresses keeps only
 * rfc822Name entries given as strings. getCertificatePoliciesAsOIDs unwraps the certificate
 * policies extension and returns each policy entry as text. No state is shared between calls apart
 * from the static logger.
 */
package com.vmware.horizon.adapters.certificateAdapter.certificate.impl;

import com.vmware.horizon.adapters.certificateAdapter.certificate.CertificateParsingService;
import com.vmware.horizon.adapters.certificateAdapter.certificate.utils.DERPrincipalNameParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertificateParsingServiceImpl implements CertificateParsingService {
    private static final Logger logger = LoggerFactory.getLogger(CertificateParsingServiceImpl.class);
    /**
     * OID of the X.509 certificate policies extension, passed to getExtensionValue.
     */
    private static final String certificatePolicies = "2.5.29.32";
    /**
     * GeneralName tag numbers as they appear in element 0 of each alternative-name entry: 0 is
     * otherName and 1 is rfc822Name.
     */
    private static final int OTHER_NAME = 0;
    private static final int RFC822_NAME = 1;

    @Override
    public List<String> getPrincipalNames(X509Certificate nCert, boolean validateUpnFormat)
            throws CertificateParsingException {
        if (logger.isDebugEnabled()) {
            logger.debug("Reading certificate: " + nCert.getSubjectDN());
        }
        Collection<List<?>> subjectAltNames = nCert.getSubjectAlternativeNames();
        // A certificate without the extension yields null, not an empty list, unlike
        // getIssuerAlternativeNames, so callers must check for null.
        if (subjectAltNames == null) {
            logger.info("No SubjectAlternativeName found");
            return null;
        }

        List<String> upnList = new ArrayList<>();
        // Each entry is a list whose element 0 is the Integer tag and element 1 the value.
        for (List<?> subjAltName : subjectAltNames) {
            Object subjAltValue = subjAltName.get(1); // might be byte[] or String
            if (subjAltValue == null) {
                logger.info("No SAN value in SubjectAlternativeName construct");
                continue;
            }
            upnList.addAll(getUPNfromSAN(subjAltName, subjAltValue, validateUpnFormat));
        }

        return upnList;
    }

    private List<String> getUPNfromSAN(List<?> subjAltName, Object subjAltValue, boolean validateUpnFormat) {
        List<String> upnList = new ArrayList<>();
        String principalName = null;

        // The tag is compared with equals against a boxed Integer, so it matches by value. Only
        // otherName entries whose value arrives as raw DER bytes are parsed, and every other entry
        // falls through to the debug-only branch.
        if (Integer.valueOf(OTHER_NAME).equals(subjAltName.get(0)) && subjAltValue instanceof byte[]) {
            byte[] altName = (byte[]) subjAltValue;
            principalName = DERPrincipalNameParser.parse(altName);
        } else {
            // The unsupported value is rendered only when debug logging is on, with bytes decoded
            // as UTF-8 purely for the log line.
            if (logger.isDebugEnabled()) {
                String unsupportedSanValue = null;
                if (subjAltValue instanceof byte[]) {
                    unsupportedSanValue = new String((byte[]) subjAltValue, StandardCharsets.UTF_8);
                } else if (subjAltValue instanceof String) {
                    unsupportedSanValue = (String) subjAltValue;
                }

                logger.debug("Skipping unrecognised SAN of type " + subjAltName.get(0)
                        + " with value: " + unsupportedSanValue);
            }
        }

        // A null parse result adds nothing, so the returned list holds zero or one name.
        if (principalName != null) {
            logger.debug("Extracted User Principal Name = {} from cert", principalName);

            if (!validateUpnFormat || principalName.contains("@")) {
                upnList.add(principalName);
            }
        }

        return upnList;
    }

    @Override
    public List<String> getEmailAddresses(X509Certificate nCert) throws CertificateParsingException {
        if (logger.isDebugEnabled()) {
            logger.debug("Reading certificate: " + nCert.getSubjectDN());
        }
        Collection<List<?>> subjectAltNames = nCert.getSubjectAlternativeNames();
        if (subjectAltNames == null) {
            logger.info("No SubjectAlternativeName found");
            return null;
        }
        List<String> emailList = new ArrayList<>();
        for (List<?> subjectAltName : subjectAltNames) {
            String emailAddress = null;
            Object sanValue = subjectAltName.get(1); // might be byte[] or String
            if (sanValue == null) {
                logger.info("No SAN value in SubjectAlternativeName construct");
                continue;
            }
            // Only rfc822Name entries given as a String count. An otherName entry with tag 0
            // leaves emailAddress null.
            if (Integer.valueOf(RFC822_NAME).equals(subjectAltName.get(0)) && sanValue instanceof String) {
                emailAddress = (String) sanValue;
            }
            // Blank strings such as "  " are skipped, as is the null left by entries that don't
            // match.
            if (StringUtils.isNotBlank(emailAddress)) {
                emailList.add(emailAddress);
            }
        }
        return emailList;
    }

    @Override
    public List<String> getIssuerAlternativeNames(X509Certificate nCert, boolean validateUpnFormat)
            throws CertificateParsingException {
        if (logger.isDebugEnabled()) {
            logger.debug("Reading certificate: " + nCert.getSubjectDN());
        }
        List<String> upnList = new ArrayList<>();
        Collection<List<?>> issuerAlternativeNames = nCert.getIssuerAlternativeNames();
        // Unlike the subject variant, a missing issuer alternative name extension yields an empty
        // list rather than null.
        if (issuerAlternativeNames == null) {
            logger.info("No IssuerAlternativeName found");
            return upnList;
        }
        for (List<?> issuerAltName : issuerAlternativeNames) {
            Object issuerAltValue = issuerAltName.get(1); // might be byte[] or String
            if (issuerAltValue == null) {
                logger.info("No SAN value in IssuerAlternativeName construct");
                continue;
            }
            upnList.addAll(getUPNfromSAN(issuerAltName, issuerAltValue, validateUpnFormat));
        }
        return upnList;
    }

    @Override
    public List<String> getCertificatePoliciesAsOIDs(@Nonnull X509Certificate certificate) {
        // getExtensionValue returns the DER OCTET STRING wrapping the encoded extension, or null
        // when the extension is absent. In that case the empty list is returned.
        byte[] extensionValue = certificate.getExtensionValue(certificatePolicies);
        List<String> certificatePoliciesOIDs = new ArrayList<>();
        if (extensionValue != null) {
            try (ASN1InputStream octetStream = new ASN1InputStream(new ByteArrayInputStream(extensionValue))) {
                // The first read unwraps the outer OCTET STRING. Its octets hold the policies
                // SEQUENCE, which the inner stream reads.
                DEROctetString octetString = (DEROctetString) octetStream.readObject();
                try (ASN1InputStream sequenceStream =
                             new ASN1InputStream(new ByteArrayInputStream(octetString.getOctets()))) {
                    ASN1Sequence asn1Sequence = (ASN1Sequence) sequenceStream.readObject();
                    for (int i = 0; i < asn1Sequence.size(); i++) {
                        String tmp = asn1Sequence.getObjectAt(i).toASN1Primitive().toString();
                        tmp = tmp.replace("[", "");
                        tmp = tmp.replace("]", "");
                        certificatePoliciesOIDs.add(tmp);
                    }
                } catch (IOException ioException) {
                    logger.info(ioException.getMessage());
                }
            } catch (IOException ioException) {
                logger.info(ioException.getMessage());
            }
        }
        return certificatePoliciesOIDs;
    }
}
