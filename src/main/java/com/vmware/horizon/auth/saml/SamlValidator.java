/*
 * Parses a decoded SAML Response XML string and checks it. The constructor unmarshals the response
 * and keeps one assertion, decrypting an encrypted one when there is no plain one. When the
 * response has no assertion at all, the constructor checks the status code instead. Later calls
 * work on that stored state: verify checks the signature, the time window and the audience, while
 * getNameId, getNameIdFormat, getAuthnContext and getAttributeValues read subject data, decrypting
 * encrypted attributes on demand. getNameId and getAuthnContext store their results in fields, so
 * getNameIdFormat called after getNameId returns the format getNameId settled on.
 */
package com.vmware.horizon.auth.saml;

import com.google.common.base.Preconditions;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.saml.SamlUtil;
import com.vmware.horizon.security.SecurityProviderHelper;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.crypto.SecretKey;

import org.joda.time.DateTime;
import org.opensaml.core.xml.XMLObject;
import org.opensaml.saml.saml2.core.Assertion;
import org.opensaml.saml.saml2.core.Attribute;
import org.opensaml.saml.saml2.core.Audience;
import org.opensaml.saml.saml2.core.AudienceRestriction;
import org.opensaml.saml.saml2.core.Conditions;
import org.opensaml.saml.saml2.encryption.Decrypter;
import org.opensaml.saml.security.impl.SAMLSignatureProfileValidator;
import org.opensaml.security.credential.BasicCredential;
import org.opensaml.security.credential.Credential;
import org.opensaml.security.x509.BasicX509Credential;
import org.opensaml.xmlsec.encryption.support.DecryptionException;
import org.opensaml.xmlsec.encryption.support.InlineEncryptedKeyResolver;
import org.opensaml.xmlsec.keyinfo.KeyInfoCredentialResolver;
import org.opensaml.xmlsec.keyinfo.impl.StaticKeyInfoCredentialResolver;
import org.opensaml.xmlsec.signature.Signature;
import org.opensaml.xmlsec.signature.support.SignatureException;
import org.opensaml.xmlsec.signature.support.SignatureValidator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

/**
 * Responsible for validating SAML responses
 */
final public class SamlValidator {
    private static final Logger logger = LoggerFactory.getLogger(SamlValidator.class);

    /**
     * Holds the first plain assertion, or the decrypted first encrypted one. It stays null when
     * the response carries neither, and the assertion readers check for that with a
     * readerNotInitialized error.
     */
    private org.opensaml.saml.saml2.core.Assertion assertion = null;
    private org.opensaml.saml.saml2.core.Response response = null;
    private org.opensaml.saml.saml2.metadata.EntityDescriptor metadata = null;
    /**
     * Set by getNameId or getNameIdFormat and then returned by getNameIdFormat. A NameID without a
     * Format leaves it null, so getNameIdFormat rereads the NameID on each call.
     */
    private String nameIdFormat = null;
    /**
     * Cache for getAuthnContext; once it is set, later calls return it without touching the
     * assertion.
     */
    private String authnContext = null;
    /**
     * Clock skew allowed on both ends of the Conditions time window.
     */
    private final int samlDrift = 15; // seconds

    public SamlValidator(@Nonnull String samlDecodedXML, @Nullable KeyPair decryptionKey,
            @Nonnull String expectedStatus) throws SamlException {
        Preconditions.checkNotNull(samlDecodedXML);
        Preconditions.checkNotNull(expectedStatus);
        response = (org.opensaml.saml.saml2.core.Response) SamlUtil
                .buildXMLObject(org.opensaml.saml.saml2.core.Response.DEFAULT_ELEMENT_NAME);
        // The result is cast to Response, so XML whose root is some other SAML element fails with
        // a ClassCastException.
        response = (org.opensaml.saml.saml2.core.Response) SamlUtils
                .unmarshallMessage(samlDecodedXML);

        List<org.opensaml.saml.saml2.core.Assertion> assertionsList = response.getAssertions();
        // Only the first plain assertion is used, and encrypted assertions are consulted only when
        // no plain one exists. In both cases the status code is not compared here.
        if (assertionsList.size() > 0) {
            assertion = assertionsList.get(0);
        } else {
            List<org.opensaml.saml.saml2.core.EncryptedAssertion> encryptedAssertions = response
                    .getEncryptedAssertions();
            if (encryptedAssertions.size() > 0) {
                org.opensaml.saml.saml2.core.EncryptedAssertion encryptedAssertion = encryptedAssertions
                        .get(0);
                // Throws when decryptionKey is null, so callers that receive encrypted assertions
                // must pass a key pair.
                assertion = decryptAssertion(encryptedAssertion, decryptionKey);
            } else {
                // No assertion of either kind: a status other than expectedStatus becomes an error
                // that carries the received code, the message and the expected code.
                if (!isExpectedStatus(expectedStatus)) {
                    throw new SamlException("Expected status code was not received: " + getStatusCode() + ": "
                            + getStatusMessage() + " expected: " + expectedStatus, null,
                            BaseException.ExceptionType.statusCodeAndMessage, getStatusCode(),
                            getStatusMessage(), expectedStatus);
                } else {
                    // A matching Success status still requires an assertion. Any other matching
                    // status, such as an expected failure code, leaves the object built with a
                    // null assertion; getStatusCode and getStatusMessage still work, but the
                    // assertion readers throw.
                    if (expectedStatus.equals("urn:oasis:names:tc:SAML:2.0:status:Success")) {
                        throw new SamlException("No assertion found", null,
                                BaseException.ExceptionType.assertionNotFound);
                    }
                }
            }
        }

    }

    public org.opensaml.saml.saml2.metadata.EntityDescriptor getMetadata() {
        return metadata;
    }

    /**
     * Stores the parsed document for getMetadata; XML whose root is not an EntityDescriptor fails
     * the cast.
     */
    public void setMetadata(String metadata) throws SamlException {
        this.metadata = (org.opensaml.saml.saml2.metadata.EntityDescriptor) SamlUtils
                .unmarshallMessage(metadata);
    }

    private Assertion decryptAssertion(org.opensaml.saml.saml2.core.EncryptedAssertion
            encryptedAssertion, KeyPair decryptionKey) throws SamlException {
        Assertion decryptedAssertion = null;
        if (decryptionKey == null) {
            throw new SamlException("Failed to decrypt assertion, no decryption key given", null,
                    BaseException.ExceptionType.decrAssertionFailure);
        }

        // Wraps the key pair as one credential so the static resolver can supply the private key
        // that unwraps the EncryptedKey.
        BasicCredential credential = new BasicCredential(decryptionKey.getPublic(), decryptionKey.getPrivate());
        KeyInfoCredentialResolver keyResolver = new StaticKeyInfoCredentialResolver(credential);
        // Finds the EncryptedKey placed inline in the EncryptedData's KeyInfo.
        InlineEncryptedKeyResolver encryptionKeyResolver = new InlineEncryptedKeyResolver();
        // No data-key resolver is given, so the data key can only come from unwrapping the inline
        // EncryptedKey with the static credential.
        Decrypter decrypter = new Decrypter(null, keyResolver, encryptionKeyResolver);
        decrypter.setJCAProviderName(SecurityProviderHelper.getJceProviderName());
        // Makes the decrypted assertion the root of its own new DOM document instead of leaving it
        // inside the response's document.
        decrypter.setRootInNewDocument(true);

        try {
            decryptedAssertion = decrypter.decrypt(encryptedAssertion);
        } catch (DecryptionException e) {
            throw new SamlException("Failed to decrypt assertion", e,
                    BaseException.ExceptionType.decrAssertionFailure);
        }
        return decryptedAssertion;
    }

    /**
     * Requires an assertion. Runs the signature check, then NotBefore, then NotOnOrAfter, then
     * audience, and stops at the first failure.
     */
    public void verify(X509Certificate cert, @Nonnull String audience) throws SamlException {
        if (assertion == null) {
            throw new SamlException("Reader not properly initialized", null,
                    BaseException.ExceptionType.readerNotInitialized);
        }
        // A Response-level signature takes precedence. Only when it is absent is the assertion's
        // own signature checked, so a signed Response passes this step whatever the assertion
        // carries.
        Signature signatureToValidate = response.getSignature();
        if (signatureToValidate == null) {
            signatureToValidate = assertion.getSignature();
        }
        verifySignature(cert, signatureToValidate);

        // Validate time validity
        DateTime notBefore;
        DateTime notAfter;
        Conditions conditions = assertion.getConditions();
        // Without Conditions, neither the time window nor the audience is checked, and each time
        // bound is skipped when it is absent.
        if (conditions != null) {
            notBefore = conditions.getNotBefore();
            if (notBefore != null) {
                // Example: NotBefore 12:00:10 with now at 12:00:00 becomes 11:59:55, which is not
                // after now, so it passes. NotBefore 12:00:20 becomes 12:00:05 and fails.
                notBefore = notBefore.minusSeconds(samlDrift);
                if (notBefore.isAfterNow()) {
                    throw new SamlException(
                            "NotBefore condition is invalid. Assertion validation failed.", null,
                            BaseException.ExceptionType.notBeforeCondInvalid);
                }
            }

            notAfter = conditions.getNotOnOrAfter();
            if (notAfter != null) {
                // Example: NotOnOrAfter 12:00:00 with now at 12:00:10 becomes 12:00:15, which is
                // not before now, so it passes. With now at 12:00:20 it fails.
                notAfter = notAfter.plusSeconds(samlDrift);
                if (notAfter.isBeforeNow()) {
                    throw new SamlException(
                            "NotOnOrAfter condition is invalid. Assertion validation failed.", null,
                            BaseException.ExceptionType.notOnOrAfterCondInvalid);
                }
            }

            // Each AudienceRestriction must name this service provider
            for (AudienceRestriction restriction : conditions.getAudienceRestrictions()) {
                boolean audienceFound = false;
                // Exact string match on the audience URI; one match inside a restriction is
                // enough. A Conditions element with no restrictions passes.
                for (Audience restrictedAudience : restriction.getAudiences()) {
                    if (audience.equals(restrictedAudience.getAudienceURI())) {
                        audienceFound = true;
                    }
                }
                if (!audienceFound) {
                    throw new SamlException(
                            "AudienceRestriction condition is invalid. Assertion validation failed.", null,
                            BaseException.ExceptionType.audienceCondInvalid);
                }
            }
        }
    }

    /**
     * verifies the cryptographic signature over the Response itself, against the
     * provided public key. This also does validation on the Signature in the
     * resulting xml response sent by horizon.
     *
     * @param cert
     * @throws SamlException
     */
    public void verifySamlResponseSignature(X509Certificate cert) throws SamlException {
        // Considers only the Response-level signature, unlike verify, which falls back to the
        // assertion's signature.
        Signature signatureToValidate = response.getSignature();
        verifySignature(cert, signatureToValidate);
    }

    public void verifySignature(X509Certificate cert, Signature signatureToValidate) throws SamlException {
        // Validate that the signature on the XML document
        // conforms to the SAML 2.0 schema
        SAMLSignatureProfileValidator profileValidator = new SAMLSignatureProfileValidator();
        try {
            profileValidator.validate(signatureToValidate);
        } catch (SignatureException e) {
            throw new SamlException("SAML signature format not valid", e,
                    BaseException.ExceptionType.SAMLSignatureFormatNotValid);
        }

        // Validate the digital signature on the SAML token
        try {
            // The certificate's public key is the only key tried. A failure in either the profile
            // step or this step becomes a SamlException with its own exception type.
            BasicX509Credential publicCredential = new BasicX509Credential(cert);
            SignatureValidator.validate(signatureToValidate, publicCredential);
        } catch (SignatureException e) {
            throw new SamlException("Credential signature not valid", e,
                    BaseException.ExceptionType.credentialSignatureNotValid);
        }
    }

    /**
     * Sets nameIdFormat as a side effect, which changes what a later getNameIdFormat returns.
     */
    public String getNameId() throws SamlException {
        if (assertion == null) {
            throw new SamlException("Reader not properly initialized", null,
                    BaseException.ExceptionType.readerNotInitialized);
        }
        String result = null;

        org.opensaml.saml.saml2.core.Subject subject = assertion.getSubject();

        if (subject != null) {
            org.opensaml.saml.saml2.core.NameID nameId = subject.getNameID();
            if (nameId == null) {
                // Without a NameID, fall back to the privatepersonalidentifier claim
                List<String> valueList = getAttributeValues(
                        "http://schemas.xmlsoap.org/ws/2005/05/identity/claims/privatepersonalidentifier",
                        null);
                // Only the first claim value is used, and its format is reported as unspecified.
                // No key is passed, so encrypted attributes are not searched for the claim.
                if (valueList.size() > 0) {
                    nameIdFormat = "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified";
                    result = valueList.get(0);
                }

            } else {
                String format = nameId.getFormat();
                // A missing Format counts as unspecified. Only unspecified and x509SubjectName are
                // accepted; any other format throws nameIDFormatUnsupported.
                if (format == null) {
                    format = "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified";
                }
                if (format.equals("urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified") ||
                        format.equals("urn:oasis:names:tc:SAML:1.1:nameid-format:x509SubjectName")) {
                    // Records the effective format, including the unspecified default, for
                    // getNameIdFormat to return.
                    nameIdFormat = format;
                    result = nameId.getValue();
                } else {
                    throw new SamlException("Unsupported NameIDFormat: " + format, null,
                            BaseException.ExceptionType.nameIDFormatUnsupported, format);
                }
            }
        }

        // A missing Subject, a missing claim, or an empty NameID or claim value all end here as
        // nameIDNotFound.
        if (result == null || result.length() == 0) {
            throw new SamlException("No NameId found. Assertion validation failed.", null,
                    BaseException.ExceptionType.nameIDNotFound);
        }
        return result;
    }

    /**
     * Reads the AuthnContext class reference from the assertion's authn statements.
     *
     * @return String containing AuthnContext.
     * @throws SamlException
     *             if authnstatements not found.
     */
    public String getAuthnContext() throws SamlException {
        // Once a value is cached, it is returned without the assertion check.
        if (authnContext == null) {
            if (assertion == null) {
                throw new SamlException("Reader not properly initialized", null,
                        BaseException.ExceptionType.readerNotInitialized);
            }
        List<org.opensaml.saml.saml2.core.AuthnStatement> authnStatements = assertion
                .getAuthnStatements();
        if (authnStatements == null || authnStatements.isEmpty()) {
          throw new SamlException("No authnstatements found", null,
              BaseException.ExceptionType.authnstatementsNotFound);
        }
        // Statements are read in order, and each readable one overwrites the value, so the last
        // well-formed statement wins. A statement lacking an AuthnContext or class ref throws
        // inside the try and is logged and skipped.
        for (org.opensaml.saml.saml2.core.AuthnStatement authnStatement : authnStatements) {
          try {
            authnContext = authnStatement.getAuthnContext().getAuthnContextClassRef()
                .getAuthnContextClassRef();

          } catch (Exception e) {
            logger.warn("Badly formed authnStatement", e,
                BaseException.ExceptionType.badAuthnStatementFormat);
          }
        }
        // Reached only when no statement yielded a class ref.
        if (authnContext == null) {
          throw new SamlException("No valid authnstatements found", null,
              BaseException.ExceptionType.validAuthnstatementsNotFound);
        }
      }

      return authnContext;
    }

    /**
     * Reads the Name ID format.
     *
     * @return String containing the Name ID format.
     * @throws SamlException
     *             if NameId not found.
     */
    public String getNameIdFormat() throws SamlException {
      if (nameIdFormat == null) {
        if (assertion == null) {
          throw new SamlException("Reader not properly initialized", null,
              BaseException.ExceptionType.readerNotInitialized);
        }

        // get a nameId
        org.opensaml.saml.saml2.core.Subject subject = assertion.getSubject();
        org.opensaml.saml.saml2.core.NameID nameId = null;
        if (subject != null) {
          nameId = subject.getNameID();
        }
        // Unlike getNameId, there is no claim fallback and no unspecified default: the raw Format,
        // possibly null, is stored and returned.
        if (null == nameId) {
          throw new SamlException("No nameId found. Assertion validation failed.", null,
              BaseException.ExceptionType.nameIDNotFound);
        } else {
          nameIdFormat = nameId.getFormat();
        }
      }

      return nameIdFormat;
    }

    public List<String> getAttributeValues(@Nonnull String attribName,
                                           @Nullable KeyPair encryptionKey)
        throws SamlException {
        if (assertion == null) {
            throw new SamlException("Reader not properly initialized", null,
                    BaseException.ExceptionType.readerNotInitialized);
        }
        // An assertion with no matching attribute yields an empty list, not an exception.
        List<String> results = new ArrayList<String>();

        List<org.opensaml.saml.saml2.core.AttributeStatement> attrStatements = assertion
                .getAttributeStatements();
        if (attrStatements != null) {
            // Iterate AttributeStatements
            for (org.opensaml.saml.saml2.core.AttributeStatement attrStatement : attrStatements) {
                // attribute values
                List<org.opensaml.saml.saml2.core.Attribute> attrs = attrStatement.getAttributes();
                List<org.opensaml.saml.saml2.core.EncryptedAttribute> encAttrs = attrStatement
                        .getEncryptedAttributes();

                // attributes
                if (attrs != null) {
                    // Names are compared exactly and case-sensitively. Values from every matching
                    // attribute in every statement are appended, with plain attributes before
                    // encrypted ones within each statement.
                    for (org.opensaml.saml.saml2.core.Attribute attr : attrs) {
                        if (!attr.getName().equals(attribName)) {
                            continue;
                        }
                        results.addAll(getAttributeValues(attr));
                    }
                }

                // encryptedAttributes
                if (encAttrs != null && encryptionKey != null) {
                    for (org.opensaml.saml.saml2.core.EncryptedAttribute attr : encAttrs) {
                        Attribute decryptedAttribute = decryptAttribute(attr, encryptionKey);
                        if (!decryptedAttribute.getName().equals(attribName)) {
                            continue;
                        }
                        results.addAll(getAttributeValues(decryptedAttribute));
                    }
                }
            }
        }
        return results;
    }

    private List<String> getAttributeValues(Attribute attr) {
        List<String> results = new ArrayList<String>();

        List<XMLObject> values = attr.getAttributeValues();
        if (values != null && values.size() > 0) {
            for (XMLObject value : values) {
                // Only the first child node's value is kept, which is the text of a simple value.
                // Values with no DOM or no children are skipped, and a first child that is an
                // element contributes null.
                Element dom = value.getDOM();
                if (dom != null && dom.hasChildNodes()) {
                    results.add(dom.getFirstChild().getNodeValue());
                }
            }
        }
        return results;
    }

    private Attribute decryptAttribute(org.opensaml.saml.saml2.core.EncryptedAttribute
            encryptedAttribute, KeyPair encryptionKey) throws SamlException {
        if (encryptionKey == null) {
            throw new SamlException("Unable to decrypt attribute, no encryption key given", null,
                    BaseException.ExceptionType.decrAttributeFailureNoEncrKey);
        }

        // stage1 - decrypt symmetric key
        PublicKey publicKey = null;
        PrivateKey privateKey = null;
        if (encryptionKey != null) {
            publicKey = encryptionKey.getPublic();
            privateKey = encryptionKey.getPrivate();
        }
        BasicCredential credential = new BasicCredential(publicKey, privateKey);
        KeyInfoCredentialResolver keyResolver = new StaticKeyInfoCredentialResolver(credential);
        // The data-encryption algorithm from EncryptedData is passed so that each unwrapped key is
        // built for that cipher.
        String keyAlg = encryptedAttribute.getEncryptedData().getEncryptionMethod().getAlgorithm();
        Decrypter keyDecrypter = new Decrypter(null, keyResolver, null);
        keyDecrypter.setJCAProviderName(SecurityProviderHelper.getJceProviderName());

        List<Credential> sharedKeys = new ArrayList<Credential>();
        for (org.opensaml.xmlsec.encryption.EncryptedKey key : encryptedAttribute
                .getEncryptedKeys()) {
            try {
                // Each EncryptedKey is unwrapped with the key pair, and any failure aborts the
                // whole attribute. The cast requires the unwrapped key to be symmetric.
                SecretKey dkey = (SecretKey) keyDecrypter.decryptKey(key, keyAlg);
                sharedKeys.add(new BasicCredential(dkey));
            } catch (DecryptionException e) {
                throw new SamlException("Unable to decrypt attribute", e,
                        BaseException.ExceptionType.decrAttributeFailure);
            }
        }

        // stage2 - decrypt saml attribute
        StaticKeyInfoCredentialResolver staticResolver = new StaticKeyInfoCredentialResolver(
                sharedKeys);
        // Second stage: the recovered symmetric keys are offered as static credentials for
        // decrypting the attribute data itself.
        Decrypter samlDecrypter = new Decrypter(staticResolver, null, null);
        samlDecrypter.setJCAProviderName(SecurityProviderHelper.getJceProviderName());

        try {
            return samlDecrypter.decrypt(encryptedAttribute);
        } catch (DecryptionException e) {
            throw new SamlException("Unable to decrypt attribute", e,
                    BaseException.ExceptionType.decrAttributeFailure);
        }
    }

    public String getStatusCode() throws SamlException {
        if (response == null) {
            throw new SamlException("Reader not properly initialized", null,
                    BaseException.ExceptionType.readerNotInitialized);
        }
        String result = null;

        org.opensaml.saml.saml2.core.Status status = response.getStatus();
        // Returns null when the Status or its StatusCode is missing, rather than throwing.
        if (status != null && status.getStatusCode() != null) {
            result = status.getStatusCode().getValue();
        }

        return result;
    }

    public String getStatusMessage() throws SamlException {
        if (response == null) {
            throw new SamlException("Reader not properly initialized", null,
                    BaseException.ExceptionType.readerNotInitialized);
        }
        String result = null;

        org.opensaml.saml.saml2.core.Status status = response.getStatus();
        // Returns null when no StatusMessage is present.
        if (status != null && status.getStatusMessage() != null) {
            result = status.getStatusMessage().getMessage();
        }

        return result;
    }

    public boolean isExpectedStatus(String expectedStatus) throws SamlException {
        String code = getStatusCode();
        // A null status code never matches, because equals is called on expectedStatus rather than
        // on the code.
        if (expectedStatus.equals(code)) {
            return true;
        }
        return false;
    }

}
