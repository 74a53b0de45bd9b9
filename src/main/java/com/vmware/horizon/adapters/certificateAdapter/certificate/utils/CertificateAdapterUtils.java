package com.vmware.horizon.adapters.certificateAdapter.certificate.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.horizon.adapters.certificateAdapter.CertificateAttributes;
import com.vmware.horizon.adapters.certificateAdapter.Messages;
import com.vmware.horizon.adapters.certificateAdapter.certificate.model.OCSPSource;
import com.vmware.horizon.authAdapter.AuthAdapterConfigException;
import com.vmware.horizon.authAdapter.AuthnAdapterResponse;
import com.vmware.horizon.authAdapter.ConfigAttribute;
import com.vmware.horizon.pki.util.CertUtilities;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * util class used by adapter runtime.
 */
public class CertificateAdapterUtils {

    private static final Logger logger = LoggerFactory.getLogger(CertificateAdapterUtils.class);
    private static final String CERT_ATTRIBUTE_PREFIX = "attribute.certificate.";
    private static final Messages messages = new Messages();
    private static final ObjectMapper jsonMapper = new ObjectMapper();

    //SubjectAltName type definitions
    public enum SubjectAltnameType {

        /**
         * Ordinals must equal the GeneralName tag numbers that getSubjectAlternativeNames reports,
         * OTHERNAME 0 through REGISTREDID 8. getSubjectAltName compares against ordinal(), so
         * reordering or inserting a constant breaks every lookup.
         */
        OTHERNAME, //put first so that DNSNAME,RFC822NAME,etc get 1,2,
        RFC822NAME,
        DNSNAME,
        X400ADDRESS,
        DIRECTORYNAME,
        EDIPARTYNAME,
        URI,
        IPADDRESS,
        REGISTREDID,
    }

    /**
     * assures that all required attributes exist and adhere to proper format/type
     *
     * @param configAttributes config attributes
     * @param attributes       passed in attributes
     * @param locale           locale for messages
     * @throws AuthAdapterConfigException if any required attribute is not present
     */
    public void assureRequiredAndVerifyAttributes(@Nonnull List<ConfigAttribute> configAttributes,
            @Nonnull Map<String, String> attributes, @Nonnull Locale locale)
            throws AuthAdapterConfigException {

        // The Messages instance is static, so this locale also applies to lookups made later
        // through any other method of this class.
        messages.setLocale(locale);

        for ( ConfigAttribute configAttribute : configAttributes ) {
            final String attrName = configAttribute.getName();
            final String attrDisplayName = getDisplayNameForAttribute(locale, CERT_ATTRIBUTE_PREFIX + attrName);
            // Only presence of the key is checked, so a required attribute mapped to an empty
            // string or null passes here.
            if ( configAttribute.isRequired() && !attributes.containsKey(attrName) ) {
                logger.debug("missing required attribute " + attrName);
                throw new AuthAdapterConfigException(messages.getString("error.certificate.missingRequiredAttribute",
                    attrDisplayName));
            }

            //now make sure if there is a validation callback then the attribute matches that first
            if ( configAttribute.getValidateTypeCallback() != null && attributes.containsKey(attrName) ) {
                // The type callback runs only for keys that are present; an absent optional
                // attribute is never type checked.
                if ( !configAttribute.getValidateTypeCallback().isValidType(attributes.get(attrName))) {
                    logger.debug("attribute value not satisfied type check " + attrName + " with value " + attributes
                            .get(attrName));
                    throw new AuthAdapterConfigException(messages.getString("error.certificate.invalidAttributeType",
                        attrDisplayName));
                }
            }
        }

        //validate consent form is enabled and filled out when needed
        final boolean consentEnabled = Boolean.valueOf(attributes.get("enableConsentForm"));
        final String consentContent = attributes.get("consentForm");
        // Boolean.valueOf gives false for a missing key or any text other than "true" in any case,
        // so content is demanded only when the form is explicitly enabled.
        if ( consentEnabled && StringUtils.isBlank(consentContent) ) {
            logger.debug("Consent form enabled, but no content was provided");
            throw new AuthAdapterConfigException(messages.getString("error.certificate.missingConsentFormContent"));
        }

        //validate timeout is sane
        if ( attributes.containsKey("requestTimeout") ) {
            try {
                // Blank, non-numeric or out-of-int-range text throws NumberFormatException,
                // handled below; e.g. "30" and "0" pass, "-1" and "99999999999" are rejected with
                // the same message.
                int timeout = Integer.valueOf(attributes.get("requestTimeout"));
                if ( timeout < 0 ) {
                    // Not a NumberFormatException, so it leaves the try block unchanged rather
                    // than being rewrapped below.
                    throw new AuthAdapterConfigException(messages.getString("error.certificate.invalidTimeout"));
                }
            } catch ( NumberFormatException e ) {
                logger.debug("Request timeout not a valid number: {}", e.getMessage());
                throw new AuthAdapterConfigException(messages.getString("error.certificate.invalidTimeout"));
            }
        }

        //check that revocation is configured properly
        validateRevocationConfig(attributes);
    }

    /**
     * get adapter user-input attributes with passed in default values
     *
     * @param inputParameters any values to replace the defaults
     */
    public List<ConfigAttribute> getUserInputAttributes(@Nullable Map<String, String> inputParameters,
            @Nonnull Locale locale) {
        List<ConfigAttribute> config = new ArrayList<>();

        //set in defined attribute values
        List<ConfigAttribute> listOfAttributes = CertificateAttributes.USER_INPUT_ATTRIBUTES;
        for ( ConfigAttribute attribute : listOfAttributes ) {
            // A new ConfigAttribute is built per entry so that setDefaultValue below changes only
            // the copy, never the shared CertificateAttributes list.
            ConfigAttribute attrToAdd = new ConfigAttribute(
                attribute.getName(),
                getDisplayNameForAttribute(locale, CERT_ATTRIBUTE_PREFIX + attribute.getName()),
                attribute.getDefaultValue(),
                attribute.isRequired(),
                attribute.isSensitive(),
                attribute.getAttributeUIType(),
                attribute.getHintKey(),
                attribute.getValidateTypeCallback(),
                attribute.getImageFileName(),
                attribute.getOptions()
            );
            // With null inputParameters every default is kept; a key that is present with a null
            // value sets the default to null.
            if ( inputParameters != null && inputParameters.containsKey(attribute.getName()) ) {
                attrToAdd.setDefaultValue(inputParameters.get(attribute.getName()));
            }
            config.add(attrToAdd);
        }

        return config;
    }

    /**
     * Sets an attribute's value in the map. If the map is null, nothing is set. Returns a ConfigAttribute with the
     * name passed in for readability.
     *
     * @param attributesList attributes to search
     * @param attributeName  name of the attribute
     * @param attributeValue Value to set
     * @param config         The configMap Reference, may be null
     * @return ConfigAttribute with the name passed in
     * @throws com.vmware.horizon.authAdapter.AuthAdapterConfigException if no attribute has that name
     */
    public ConfigAttribute setAndReturnAttribute(List<ConfigAttribute> attributesList,
            String attributeName, String attributeValue,
            Map<String, String> config) throws AuthAdapterConfigException {

        // The first attribute whose name matches wins; config is written only on a match.
        for ( ConfigAttribute configAttribute : attributesList ) {
            if ( configAttribute.getName().equals(attributeName) ) {
                if ( config != null ) {
                    config.put(attributeName, attributeValue);
                }
                return configAttribute;

            }
        }
        // No attribute has that name, and config is left untouched.
        throw new AuthAdapterConfigException(messages.getString("error.failedToConfigureAdapter", this.getClass()
            .getCanonicalName()));
    }

    /**
     * displays consent form authn adapter response
     *
     * @param context         authn context passed to the view
     * @param attributeValues all attributes from adapter config
     */
    @Nonnull
    public AuthnAdapterResponse displayConsentForm(@Nonnull String context,
            @Nonnull Map<String, String> attributeValues, Locale locale) {

        //used to store hidden and input attributes
        final AuthnAdapterResponse authnAdapterResponse = new AuthnAdapterResponse();
        Map<String, String> inputParameters = new HashMap<>();

        // These keys only take effect if getConsentAttributes finds attributes with the same
        // names; any other key is ignored.
        inputParameters.put("consent", attributeValues.get("consentForm"));
        inputParameters.put("authnContext", context);
        final List<ConfigAttribute> userAttributes = getConsentAttributes(inputParameters, locale);
        authnAdapterResponse.setConfigAttributes(userAttributes);
        // Authentication is not finished: the caller is asked to render the consent view with the
        // attributes above.
        authnAdapterResponse.setStatus(AuthnAdapterResponse.AuthnStatus.IN_PROGRESS);
        authnAdapterResponse.setResponseType(AuthnAdapterResponse.ResponseType.VIEW);

        return authnAdapterResponse;
    }

    /**
     * Get Consent attributes with default values
     *
     * @param inputParameters any values to replace the defaults
     */
    private List<ConfigAttribute> getConsentAttributes(@Nullable Map<String, String> inputParameters,
            @Nonnull Locale locale) {
        List<ConfigAttribute> config = new ArrayList<>();

        //set hidden defaults
        for ( ConfigAttribute attribute : CertificateAttributes.CONSENT_HIDDEN_ATTRIBUTES ) {
            // Hidden attributes keep their stored display name and read-only flag, whereas the
            // input attributes below get a localized display name; hidden ones always come first
            // in the list.
            ConfigAttribute attrToAdd = new ConfigAttribute(
                attribute.getName(),
                attribute.getDisplayName(),
                attribute.getDefaultValue(),
                attribute.isRequired(),
                attribute.isSensitive(),
                attribute.getAttributeUIType(),
                attribute.getHintKey(),
                attribute.getValidateTypeCallback(),
                attribute.getImageFileName(),
                attribute.getOptions(),
                attribute.getIsReadOnly()
            );
            if ( inputParameters != null && inputParameters.containsKey(attribute.getName()) ) {
                attrToAdd.setDefaultValue(inputParameters.get(attribute.getName()));
            }
            config.add(attrToAdd);
        }

        //set in defined attribute values
        List<ConfigAttribute> listOfAttributes = CertificateAttributes.CONSENT_INPUT_ATTRIBUTES;
        for ( ConfigAttribute attribute : listOfAttributes ) {
            ConfigAttribute attrToAdd = new ConfigAttribute(
                attribute.getName(),
                getDisplayNameForAttribute(locale, CERT_ATTRIBUTE_PREFIX + attribute.getName()),
                attribute.getDefaultValue(),
                attribute.isRequired(),
                attribute.isSensitive(),
                attribute.getAttributeUIType(),
                attribute.getHintKey(),
                attribute.getValidateTypeCallback(),
                attribute.getImageFileName(),
                attribute.getOptions()
            );
            if ( inputParameters != null && inputParameters.containsKey(attribute.getName()) ) {
                attrToAdd.setDefaultValue(inputParameters.get(attribute.getName()));
            }
            config.add(attrToAdd);
        }

        return config;
    }

    /**
     * Stores the names as a JSON array with duplicates collapsed, e.g. stored ["a","b"] plus
     * ["b","c"] gives a, b and c in no guaranteed order. An empty rootCANames leaves config
     * untouched and returns the stored value, which may be null.
     */
    public String addRootCANamesToConfig(String attributeName,
            List<String> rootCANames, Map<String, String> config) throws IOException {
        Set<String> rootCAsAsList = new HashSet<>();
        if ( !rootCANames.isEmpty() ) {
            String existingRootCAs = config.get(attributeName);

            if ( StringUtils.isNotBlank(existingRootCAs) ) {
                // merge the new names into the ones already stored
                rootCAsAsList = jsonMapper.readValue(existingRootCAs, Set.class);
                rootCAsAsList.addAll(rootCANames);
                config.put(attributeName, jsonMapper.writeValueAsString(rootCAsAsList));
            } else {
                rootCAsAsList.addAll(rootCANames);
                config.put(attributeName, jsonMapper.writeValueAsString(rootCAsAsList));
            }
        }
        return config.get(attributeName);
    }

    /**
     * Compares the stored certificate names with the new list and returns the single name that was removed.
     *
     * @param existingConfig - config before saving
     * @param newCertificateList - list of certificates which needs to be saved
     * @param key - certificateCAs
     * @return the removed certificate name, or an empty string if not exactly one was removed
     * @throws IOException if a list cannot be parsed
     */
    public String getCertificateNameToBeDeleted(Map<String, String> existingConfig, String newCertificateList,
            String key) throws IOException {
        // Both values must be JSON arrays of names. Example: stored ["a","b","c"], new ["a","c"]
        // leaves ["b"], so "b" is returned; none or two or more removed gives an empty string.
        List<String> existingRootCAs = jsonMapper.readValue(existingConfig.get(key), List.class);
        List<String> newRootCAs = jsonMapper.readValue(newCertificateList, List.class);
        //get difference
        existingRootCAs.removeAll(newRootCAs);
        if ( existingRootCAs.size() == 1 ) {
            return existingRootCAs.get(0);
        }
        return StringUtils.EMPTY;
    }

    //Helper method for revocation validation
    private void validateRevocationConfig(@Nonnull Map<String, String> config) throws AuthAdapterConfigException {

        // Revocation needs at least one method: CRL enabled, a CRL location given, or OCSP
        // enabled.
        if ( getBooleanValueOfConfigValue(config, "enableCertRevocation") ) {
            if ( !getBooleanValueOfConfigValue(config, "enableCertCRL") &&
                 StringUtils.isBlank(config.get("crlLocation")) &&
                 !getBooleanValueOfConfigValue(config, "enableOCSP") ) {
                //if user enables revocation but does not enable any of the revocation method
                throw new AuthAdapterConfigException(messages.getString("error.failedToConfigureCRLRevocation"));
            }


            // OCSP URL and failover rules are checked only when a URL source is configured.
            if ( getBooleanValueOfConfigValue(config, "enableOCSP") &&
                 StringUtils.isNotBlank(config.get("ocspURLSource")) ) {
                OCSPSource ocspSource = OCSPSource.parseValue(config.get("ocspURLSource"));
                // Both of these sources read the URL from configuration, so one must be set.
                if ( (ocspSource == OCSPSource.CERT_AND_CONFIG || ocspSource == OCSPSource.CONFIG_ONLY) &&
                     StringUtils.isBlank(config.get("ocspURL")) ) {
                    throw new AuthAdapterConfigException(messages.getString("error.failedToConfigureOCSP"));
                }
                // Failing over from OCSP to CRL requires CRL to be enabled or a CRL location to be
                // given.
                if ( getBooleanValueOfConfigValue(config, "enableOCSPCRLFailover") &&
                     !getBooleanValueOfConfigValue(config, "enableCertCRL") &&
                     StringUtils.isBlank(config.get("crlLocation")) ) {
                    throw new AuthAdapterConfigException(messages.getString("error" +
                                                                            ".failedToConfigureOCSPRevocationFailover"));
                }
            }
        }
    }

    private boolean getBooleanValueOfConfigValue(@Nonnull Map<String, String> config, @Nonnull String attribute) {
        // A missing key is false; otherwise only "true", ignoring case, is true.
        return config.containsKey(attribute) && Boolean.valueOf(config.get(attribute));
    }

    /**
     * returns the display name for an attribute
     */
    private String getDisplayNameForAttribute(@Nonnull Locale locale, @Nonnull String attributeName,
            @Nullable Object... params) {
        messages.setLocale(locale);
        // Null or empty params fetch the message without formatting arguments.
        if ( ArrayUtils.isEmpty(params) ) {
            return messages.getString(attributeName);
        } else {
            return messages.getString(attributeName, params);
        }
    }

    /**
     * Parse root CA certificates from raw bytes, either PEM text, base64 text or binary
     *
     * @param keystore certificate bytes
     * @return List of PEM format rootCA certs
     */
    public static List<String> parseDecodedRootCA(@Nullable byte[] keystore) {
        HashSet<String> certs = new HashSet<>();
        if ( keystore != null && keystore.length > 0 ) {
            // ASCII decoding is used only to detect the format; non-ASCII bytes in binary input do
            // not matter because the last branch encodes the original bytes.
            final String keyStoreStr = new String(keystore, StandardCharsets.US_ASCII);

            // PEM input: split on the END marker and re-append it to each piece that holds a BEGIN
            // marker. Two blocks plus a trailing newline give three pieces, and the last is
            // dropped. Repeated certificates collapse in the set.
            if (keyStoreStr.contains("-----BEGIN CERTIFICATE-----".trim())) {
                String[] partialCerts = keyStoreStr.split("-----END CERTIFICATE-----".trim());
                for ( String partialCert : partialCerts ) {
                    if ( partialCert.contains("-----BEGIN CERTIFICATE-----".trim()) ) {
                        certs.add((partialCert + "-----END CERTIFICATE-----".trim()).trim());
                    }
                }
            } else if (Base64.isBase64(keyStoreStr)) {
                // if the cert is valid base64 encoded, but neither starts nor ends in PEM format
                // let's add it after we convert it.
                certs.add(CertUtilities.convertCertToPemFormat(keyStoreStr.trim()));
            } else {
                // Anything else is treated as raw binary certificate bytes and base64 encoded
                // before being wrapped.
                certs.add(CertUtilities.convertCertToPemFormat(Base64.encodeBase64String(keystore)));
            }
        }
        // Null or empty input yields an empty list; the order of several certificates is not
        // preserved.
        return new ArrayList<>(certs);
    }

    /**
     * Parse root CA passed in as a base64 encoded string
     *
     * @param caValue base64 encoded certificate data
     * @return List of PEM format rootCA
     */
    public static List<String> parseEncodedRootCA(@Nullable String caValue) {
        List<String> certs = new ArrayList<>();

        if ( StringUtils.isNotBlank(caValue) ) {
            // The decoded bytes may themselves be PEM text, base64 text or binary, and are handled
            // by parseDecodedRootCA.
            return CertificateAdapterUtils.parseDecodedRootCA(Base64.decodeBase64(caValue));
        }

        return certs;
    }

    /**
     * Get a specific alternative name. Will return the first instance of the alternative name with the passed in type
     *
     * @param x509Certificate certificate
     * @param type            SubjectAltnameType inner type
     * @return AlternativeName for an instance of the type passed in
     * @throws java.security.cert.CertificateParsingException for an invalid or malformed cert
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T> T getSubjectAltName(X509Certificate x509Certificate, SubjectAltnameType type) throws
                                                                                                    CertificateParsingException {
        // Null when the certificate has no SubjectAltName extension. Each entry is a list of the
        // Integer tag followed by the value, which is a String or a byte array depending on the
        // tag.
        Collection<List<?>> names = x509Certificate.getSubjectAlternativeNames();
        if ( names != null ) {
            for ( List<?> name : names ) {
                int thisType = (Integer) name.get(0);
                if ( thisType == type.ordinal() ) {
                    if ( name.get(1) != null ) {
                        // The first entry of the requested type wins. The cast is unchecked, so a
                        // caller expecting the wrong Java type fails at its own assignment.
                        return (T) name.get(1);
                    }
                }
            }
        }
        return null;
    }

    /**
     *
     * @param x509Certificate certificate
     * @return the UID in the SubjectDN or null if not found.
     * @throws CertificateParsingException
     * @throws CertificateEncodingException
     */
    @Nullable
    public static String getUidFromSubjectDn(@Nonnull final X509Certificate x509Certificate)
            throws CertificateParsingException, CertificateEncodingException {
        final X500Name x500name = new JcaX509CertificateHolder(x509Certificate).getSubject();
        // Only the first UID RDN is read, and only its first value if it is multi-valued.
        final RDN[] rdns = x500name.getRDNs(BCStyle.UID);

        if ( ArrayUtils.isNotEmpty(rdns)) {
            // A blank value is returned as null.
            return StringUtils.trimToNull(IETFUtils.valueToString(rdns[0].getFirst().getValue()));
        }

        return null;
    }

    /**
     * Gets the device UDID from a certificate
     * The first match of supported SubjectName type will be returned
     *
     * @param x509Certificate certificate
     * @return the UDID from the certicate or null if not found
     * @throws java.security.cert.CertificateParsingException
     * @throws java.security.cert.CertificateEncodingException
     */
    @Nullable
    public static String getUdidFromCert(@Nonnull final X509Certificate x509Certificate)
            throws CertificateParsingException, CertificateEncodingException {

        // check if UDID was provide in a SAN using DNSName field
        final String altName = getSubjectAltName(x509Certificate, SubjectAltnameType.DNSNAME);
        // Only the first DNS name entry is examined, and it must read exactly "UDID=<value>" with
        // case-sensitive "UDID"; e.g. "UDID=abc123" gives "abc123".
        if ( StringUtils.isNotBlank(altName) ) {
            final String[] parts = StringUtils.split(altName, '=');
            if ( parts.length == 2 && StringUtils.equals("UDID", parts[0])) {
                return parts[1];
            }
        }

        // check if UDID was set as part of the common name
        final X500Name x500name = new JcaX509CertificateHolder(x509Certificate).getSubject();
        final RDN[] rdns = x500name.getRDNs(BCStyle.CN);

        if ( ArrayUtils.isNotEmpty(rdns)) {
            String cnVal = IETFUtils.valueToString(rdns[0].getFirst().getValue());
            // StringUtils.split merges adjacent colons and drops empty tokens. "ABC123:device"
            // gives "ABC123", while "ABC123" or ":x" has fewer than two parts and falls through.
            final String[] parts = StringUtils.split(cnVal, ':');
            if ( parts.length >= 2 ) {
                return parts[0];
            }
        }

        // Neither a matching SAN nor a colon-separated CN was found.
        return null;
    }
}
