package com.vmware.horizon.auth.saml;

import com.google.common.base.Preconditions;
import com.vmware.horizon.authAdapter.SamlAttribute;
import com.vmware.horizon.connector.utils.Messages;
import com.vmware.horizon.saml.SamlBootstrap;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.codec.binary.Base64;
import org.opensaml.core.xml.XMLObject;
import org.opensaml.saml.saml2.core.AuthnContextClassRef;
import org.opensaml.saml.saml2.core.AuthnRequest;
import org.opensaml.saml.security.impl.SAMLSignatureProfileValidator;
import org.opensaml.security.x509.BasicX509Credential;
import org.opensaml.xmlsec.signature.Signature;
import org.opensaml.xmlsec.signature.support.SignatureException;
import org.opensaml.xmlsec.signature.support.SignatureValidator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Implementation of {@link SamlService}.
 */
@Component("certificateService")
public final class CertificateService implements SamlService {

    private static final Logger logger = LoggerFactory.getLogger(CertificateService.class);

    /**
     * Size in bits for every key pair made by generateSigningKey.
     */
    private static final int samlSigningKeySize = 2048;

    /**
     * Issuer used when generateSigningCert receives a null issuerCn.
     */
    public static final String SAML_ISSUER = "CN=Horizon SAML Self-Signed Certificate, O=VMware, C=US"; //$NON-NLS-1$

    /**
     * Used only for the reasons in SamlExceptions from verifyHorizonAuthnRequest. Because it is
     * field-injected, that method needs a Spring-managed instance rather than one created with
     * new.
     */
    @Qualifier("connectorMessages")
    @Autowired
    protected Messages messages;

    /**
     * The static helpers below never run this constructor.
     */
    public CertificateService() {
        // Bootstrap SamlBuilder and any other SAML classes on construction
        SamlBootstrap.bootstrap();
    }

    /**
     * Generate a signing key.
     * 
     * @return {@link KeyPair} containing signing key.
     * @throws SamlException on exception.
     */
    public static KeyPair generateSigningKey() throws SamlException {
        return SamlUtils.generateKey(samlSigningKeySize);
    }

    /**
     * Generate signing key PEM.
     * @param samlKeys what to generate from
     * @return string containing PEM format of key.
     */
    public static String extractSigningKey(@Nonnull final KeyPair samlKeys) {
        Preconditions.checkNotNull(samlKeys);
        // Only the private key is exported. The certificate built from the same pair carries the
        // public key.
        return SamlUtils.convertKeyToString(samlKeys.getPrivate());
    }

    /**
     * Generate a signing cert.
     * 
     * @param keys key-pair to extract the cert from.
     * @param issuerCn common name string to use as the issuer, defaults to {@value #SAML_ISSUER} if null
     * @return string containing PEM format of cert.
     * @throws SamlException on exception.
     */
    public static String generateSigningCert(@Nonnull final KeyPair keys, @Nullable final String issuerCn)
            throws SamlException {
        Preconditions.checkNotNull(keys);
        // This overload always signs with SHA-256. IdentityProviderConfigService uses the
        // three-argument form with SHA-1.
        return generateSigningCert(keys, issuerCn, "SHA256WithRSAEncryption"); //$NON-NLS-1$
    }

    /**
     * Generate a signing cert.
     *
     * @param keys key-pair to extract the cert from.
     * @param issuerCn common name string to use as the issuer, defaults to {@value #SAML_ISSUER} if null
     * @param signatureAlg not null algorithm to use in signing
     * @return string containing PEM format of cert.
     * @throws SamlException on exception.
     */
    public static String generateSigningCert(@Nonnull final KeyPair keys, @Nullable final String issuerCn,
                                             @Nonnull final String signatureAlg) throws SamlException {
        Preconditions.checkNotNull(keys);
        Preconditions.checkNotNull(signatureAlg);
        // Only null falls back to SAML_ISSUER. An empty or blank issuerCn is passed through as
        // given.
        return SamlUtils.generateCertPEM(keys, (null == issuerCn ? SAML_ISSUER : issuerCn), signatureAlg);
    }

    /**
     * Generate a marshalled SAML assertion given user's info and keys.
     * 
     * @param idpUrlBase e.g. "http://host/SAAS/auth"
     * @param signingKeys keys to be used for signing
     * @param encryptionKey key to be used for encryption, may be null
     * @param nameId name ID value such as name identifier
     * @param nameIdFormat name ID format such as unspecified
     * @param audience audience for assertion
     * @param destination destination for assertion
     * @param attributes attributes for self
     * @param authType induce that this assertion is for the authentication context representing this type
     * @param signed whether the assertion is signed
     * @return the SAML assertion
     * @throws SamlException
     */
    @Override
    public String generateSamlAssertion(@Nonnull final String idpUrlBase, @Nonnull final String signingKeys,
                                        @Nullable final PublicKey encryptionKey,
                                        @Nonnull final String nameId, @Nonnull final String nameIdFormat,
                                        @Nonnull final String audience, @Nonnull final String destination,
                                        @Nonnull final List<SamlAttribute> attributes,
                                        @Nullable final String authType, boolean signed)
                                                throws SamlException {

        // The attributes and authType arguments are not checked here, and encryptionKey may be
        // null.
        Preconditions.checkNotNull(idpUrlBase);
        Preconditions.checkNotNull(signingKeys);
        Preconditions.checkNotNull(audience);
        Preconditions.checkNotNull(destination);
        Preconditions.checkNotNull(nameId);
        Preconditions.checkNotNull(nameIdFormat);

        // The PEM signing key is parsed again and a new generator is built on every call.
        SamlGenerator samlGenerator = new SamlGenerator(idpUrlBase, SamlUtils.parsePemKey(signingKeys),
                                                        encryptionKey);

        boolean issuerInAssertion = true;
        // Only the assertion is produced, and the signed flag decides whether it carries a
        // signature.
        return samlGenerator.generateMarshalledSamlAssertion(nameId, nameIdFormat, attributes, null,
                audience, destination, signed, issuerInAssertion, authType);
 
    }

    /**
     * Generate a SAML response given user's info and keys. The response is signed, the assertion
     * is not.
     *
     * @param idpUrlBase e.g. "http://host/SAAS/auth"
     * @param signingKeys keys to be used for signing
     * @param encryptionKey key to be used for encryption, may be null
     * @param nameId name ID value such as name identifier
     * @param nameIdFormat name ID format such as unspecified
     * @param audience audience for assertion
     * @param destination destination for response
     * @param attributes attributes for self
     * @param authType induce that this assertion is for the authentication context representing this type
     * @return the SAML response
     * @throws SamlException
     */
    @Override
    public String generateSaml(@Nonnull final String idpUrlBase, @Nonnull final String signingKeys,
                               @Nullable final PublicKey encryptionKey,
                               @Nonnull final String nameId, @Nonnull final String nameIdFormat,
                               @Nonnull final String audience, @Nonnull final String destination,
                               @Nonnull final List<SamlAttribute> attributes,
                               @Nullable final String authType)
            throws SamlException {

        Preconditions.checkNotNull(idpUrlBase);
        Preconditions.checkNotNull(signingKeys);
        Preconditions.checkNotNull(audience);
        Preconditions.checkNotNull(destination);
        Preconditions.checkNotNull(nameId);
        Preconditions.checkNotNull(nameIdFormat);

        SamlGenerator samlGenerator = new SamlGenerator(idpUrlBase, SamlUtils.parsePemKey(signingKeys),
                                                        encryptionKey);

        // Response signed, assertion unsigned, with the issuer inside the assertion.
        boolean signResponse = true;
        boolean signAssertion = false;
        boolean addIssuerInAssertion = true;
 
        String samlResponse = samlGenerator.generateSaml(nameId, nameIdFormat, attributes, null,
                audience, destination, destination, signResponse, signAssertion, 
                addIssuerInAssertion, authType);

        return samlResponse;
    }

    /**
     * Generate a failure SAML response.
     *
     * @param idpUrlBase e.g. "http://host/SAAS/auth"
     * @param signingKeys keys to be used for signing
     * @param requestId ID of the request being answered, may be null
     * @param destination destination for response
     * @param message failure message, may be null
     * @return signed SAML response
     * @throws SamlException
     */
    @Override
    public String generateFailureSaml(@Nonnull final String idpUrlBase, @Nonnull final String signingKeys,
                                        @Nullable final String requestId,
                                        @Nonnull final String destination,
                                        @Nullable final String message)
            throws SamlException {

        Preconditions.checkNotNull(idpUrlBase);
        Preconditions.checkNotNull(signingKeys);
        Preconditions.checkNotNull(destination);

        // Failure responses are built without an encryption key. requestId and message may be
        // null.
        SamlGenerator samlGenerator = new SamlGenerator(idpUrlBase, SamlUtils.parsePemKey(signingKeys),
                null /* encryption key */);

        boolean signResponse = true; // always sign responses

        return samlGenerator.generateFailureSaml(requestId, destination, message, signResponse);
    }

    /**
     * Generate the IdP metadata XML for Horizon as an IdP.
     *
     * @param idpUrlBase e.g. "http://host/SAAS/auth"
     * @param cert the IdP X509 cert
     * @return the IdP metadata XML
     * @throws SamlException
     */
    @Override
    public String generateIdpMetaData(@Nonnull final String idpUrlBase,
                                      @Nonnull final String cert)
            throws SamlException {

        Preconditions.checkNotNull(idpUrlBase);
        Preconditions.checkNotNull(cert);

        // Wraps the single cert in a one-element list and delegates to the list overload.
        return SamlUtils.generateIdpMetaData(idpUrlBase, new ArrayList<String>() {{
            add(cert); // we use the same cert for encryption and signing for Horizon
        }});
    }

    /**
     * The list is passed on as given. An empty list is not rejected here.
     */
    @Override
    public String generateIdpMetaData(@Nonnull final String idpUrlBase,
                                      @Nonnull final List<String> certs)
                   throws SamlException {

        Preconditions.checkNotNull(idpUrlBase);
        Preconditions.checkNotNull(certs);

        return SamlUtils.generateIdpMetaData(idpUrlBase, certs);
    }

    /* 
     * Inflates (decoding) an XML SAML request that has been encoded and compressed with the HTTP
     * Redirect Binding. The returned code is the raw SAML XML string and not marshalled.
     *
     */
    @Override
    public String getXmlStringFromBase64EncodedSaml(String encodedSamlRequest) throws DataFormatException {

        byte[] deBase64Req = Base64.decodeBase64(encodedSamlRequest);
        // The buffer is three times the decoded size, e.g. 400 decoded bytes give a 1200-byte
        // buffer.
        byte[] workingBuffer = new byte[deBase64Req.length * 3];
        ByteArrayOutputStream inflated = new ByteArrayOutputStream();
        // The nowrap flag expects raw DEFLATE with no zlib header or checksum, as used by the HTTP
        // Redirect binding.
        Inflater decompresser = new Inflater(true);
        try {
            decompresser.setInput(deBase64Req);
            while (!decompresser.finished()) {
                // Throws DataFormatException when the decoded bytes are not valid raw DEFLATE data.
                int count = decompresser.inflate(workingBuffer);
                if (count == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    break;
                }
                inflated.write(workingBuffer, 0, count);
            }
        } finally {
            decompresser.end();
        }

        String xmlSAMLRequest = new String(inflated.toByteArray());
        // Strips leading and trailing whitespace, since trim removes every char at or below a
        // space.
        xmlSAMLRequest = xmlSAMLRequest.trim();

        return xmlSAMLRequest;
    }
    
    @Override
    public AuthnRequest getAuthRequestFromSamlXmlString(String xmlSamlRequest) throws SamlException {
        // Get the authnRequest object from the unmarshalled SAML
        XMLObject xmlObject = null;

        xmlObject = SamlUtils.unmarshallMessage(xmlSamlRequest);
 
        // A SAML message of another type fails here with ClassCastException, not SamlException.
        return (AuthnRequest) xmlObject;
    }
    
    /**
     * Verifies an authn request by:
     * <ol>
     * <li> Checking that there is a signature on the request. All requests are required to be signed.
     * <li> Checking that the issuer of the request matches the entity ID of the SP metadata.
     * <li> Checking that the signature is valid for the SP's signing certificate.
     * </ol>
     * 
     * @param authnRequest The authnRequest in question
     * @param spMetaData The metadata that was provided to the IDP by management. 
     * It is assumed that this matches the issuer in the authnRequest.
     * @throws SamlException if Anything fails to validate. The reason phrase will be ready to send back in the response.
     */
    @Override
    public void verifyHorizonAuthnRequest(@Nonnull AuthnRequest authnRequest,
                                          @Nonnull SPMetaData spMetaData) throws SamlException {

        boolean signatureValid = false;

        // An unsigned request is rejected before the issuer is looked at.
        if (!authnRequest.isSigned() || authnRequest.getSignature() == null) {
            throw new SamlException(messages.getMessage("message.auth.authnRequestNotSigned"));
        }
        
        // Verify that the SP entity ID in the authnRequest matches the configured SP for Horizon
        String issuerValue = authnRequest.getIssuer() == null ? null : authnRequest.getIssuer().getValue();
        if (spMetaData.getEntityId().equalsIgnoreCase(issuerValue)) {
            signatureValid = true;
        } else {
            logger.warn("verifyHorizonAuthnRequest: Authn mismatch: "+spMetaData.getEntityId()+" != "+ //$NON-NLS-1$ //$NON-NLS-2$
                    issuerValue);
            
            throw new SamlException(messages.getMessage("message.auth.incorrectIssuerInAuthnRequest"));
        }
        
        // The signature is checked only after the issuer matched the configured SP.
        if (signatureValid) {
            // Validate the signature.
            Signature signatureToValidate = authnRequest.getSignature();
            BasicX509Credential publicCredential = new BasicX509Credential(spMetaData.getSigningCert());
    
            try {
                // Checks the signature against the public key of the SP metadata signing
                // certificate. A mismatch is logged with its cause, and only the localized message
                // is thrown.
                new SAMLSignatureProfileValidator().validate(signatureToValidate);
                SignatureValidator.validate(signatureToValidate, publicCredential);
            } catch (SignatureException e) {
                logger.error("signature validation failed.", e); //$NON-NLS-1$
                throw new SamlException(messages.getMessage("message.auth.invalidSignatureInAuthnRequest"));
            }
        }
    }

    @Override
    public String getAcsUrlFromAuthnRequest(@Nonnull AuthnRequest authnRequest) {
        Preconditions.checkNotNull(authnRequest);
        return authnRequest.getAssertionConsumerServiceURL();
    }

    @Override
    public String getNameIdFromAuthnRequest(@Nonnull AuthnRequest authnRequest) {
        Preconditions.checkNotNull(authnRequest);
        String nameId = null;
        // Null when the request has no Subject or the Subject has no NameID.
        if (authnRequest.getSubject() != null && authnRequest.getSubject().getNameID() != null) {
            nameId = authnRequest.getSubject().getNameID().getValue();
        }

        return nameId;
    }

    /**
     * Get the request ID from the authn request.
     * @param authnRequest instance, not null
     * @return ID, not null
     */
    @Override
    @Nonnull
    public String getRequestIdFromAuthnRequest(@Nonnull AuthnRequest authnRequest) {
        Preconditions.checkNotNull(authnRequest);
        return authnRequest.getID();
    }

    /**
     * Get the requested authn context values from the authn request.
     *
     * @param authnRequest instance, not null
     * @return List<String> of authn context class references as strings
     */
    @Override
    @Nullable
    public List<String> getAuthnContextClassRefsFromAuthnRequest(@Nonnull AuthnRequest authnRequest) {
        // The returned list is never null. It is empty when the request has no
        // RequestedAuthnContext.
        List<String> authnContextClassRefsString = new ArrayList<String>();

        if (authnRequest.getRequestedAuthnContext() != null) {
            List<AuthnContextClassRef>  authnContextClassRefList = authnRequest.getRequestedAuthnContext()
                    .getAuthnContextClassRefs();
            for(AuthnContextClassRef authnContextClassRef : authnContextClassRefList){
                authnContextClassRefsString.add(authnContextClassRef.getAuthnContextClassRef());
            }
            return authnContextClassRefsString;
        } else {
            // Nothing specified return an empty list.
            return authnContextClassRefsString;
        }
    }

    /**
     * Get the Horizon IdP's metadata.
     *
     * @param serverUrl the Horizon server base URL
     * @return the IdP metadata
     * @throws SamlException
     */
    @Override
    @Nonnull
    public IdpMetaData getHorizonMetaData(@Nonnull String serverUrl) throws SamlException {
        // The IdP entity ID derived from serverUrl is what SamlUtils.getMetaData is given to load
        // the metadata.
        return new IdpMetaData(SamlUtils.getMetaData(SamlUtils.getHorizonIdPEntityId(serverUrl)));
    }

    @Override
    @Nonnull
    public SPMetaData getHorizonSPMetaData(@Nonnull String serverUrl) throws SamlException {
        return new SPMetaData(SamlUtils.getMetaData(SamlUtils.getHorizonSPEntityId(serverUrl)));
    }

}
