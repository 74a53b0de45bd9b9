/*
 * Builds SAML 2.0 assertions and responses for an identity provider and returns them as Base64 of
 * UTF-8 XML. The constructor fixes the signing credential, the optional RSA key-wrapping
 * parameters and an issuer URL derived from the base URL. generateSamlAssertion assembles the
 * assertion, optionally encrypting attributes one by one and optionally signing it;
 * generateMarshalledSamlAssertion serializes that assertion, and generateSaml wraps it in a
 * success Response. generateFailureSaml builds an authentication-failed Response with no
 * assertion. The static block bootstraps the SAML library before it creates the marshaller
 * factory, ID generator and AES key generator, which all instances share.
 */
package com.vmware.horizon.auth.saml;

import com.google.common.base.Preconditions;
import com.vmware.horizon.authAdapter.SamlAttribute;
import com.vmware.horizon.common.tenant.utils.TenantUrlUtils;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.saml.SamlBootstrap;
import com.vmware.horizon.saml.SamlUtil;
import com.vmware.horizon.security.SecurityProviderHelper;

import java.io.StringWriter;
import java.nio.charset.Charset;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.xml.namespace.QName;
import javax.xml.transform.TransformerException;

import net.shibboleth.utilities.java.support.security.IdentifierGenerationStrategy;
import net.shibboleth.utilities.java.support.security.SecureRandomIdentifierGenerationStrategy;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.xml.security.algorithms.JCEMapper;
import org.joda.time.DateTime;
import org.opensaml.core.xml.config.XMLObjectProviderRegistrySupport;
import org.opensaml.core.xml.io.Marshaller;
import org.opensaml.core.xml.io.MarshallerFactory;
import org.opensaml.core.xml.io.MarshallingException;
import org.opensaml.core.xml.schema.XSString;
import org.opensaml.saml.common.SAMLObjectContentReference;
import org.opensaml.saml.common.SAMLVersion;
import org.opensaml.saml.common.xml.SAMLConstants;
import org.opensaml.saml.saml2.core.Assertion;
import org.opensaml.saml.saml2.core.Attribute;
import org.opensaml.saml.saml2.core.AttributeStatement;
import org.opensaml.saml.saml2.core.AttributeValue;
import org.opensaml.saml.saml2.core.Audience;
import org.opensaml.saml.saml2.core.AudienceRestriction;
import org.opensaml.saml.saml2.core.AuthnContext;
import org.opensaml.saml.saml2.core.AuthnContextClassRef;
import org.opensaml.saml.saml2.core.AuthnStatement;
import org.opensaml.saml.saml2.core.Conditions;
import org.opensaml.saml.saml2.core.EncryptedAttribute;
import org.opensaml.saml.saml2.core.Issuer;
import org.opensaml.saml.saml2.core.NameID;
import org.opensaml.saml.saml2.core.Response;
import org.opensaml.saml.saml2.core.Status;
import org.opensaml.saml.saml2.core.StatusCode;
import org.opensaml.saml.saml2.core.StatusMessage;
import org.opensaml.saml.saml2.core.Subject;
import org.opensaml.saml.saml2.core.SubjectConfirmation;
import org.opensaml.saml.saml2.core.SubjectConfirmationData;
import org.opensaml.saml.saml2.encryption.Encrypter;
import org.opensaml.security.credential.BasicCredential;
import org.opensaml.security.credential.UsageType;
import org.opensaml.xmlsec.encryption.support.DataEncryptionParameters;
import org.opensaml.xmlsec.encryption.support.EncryptionException;
import org.opensaml.xmlsec.encryption.support.KeyEncryptionParameters;
import org.opensaml.xmlsec.signature.Signature;
import org.opensaml.xmlsec.signature.support.ContentReference;
import org.opensaml.xmlsec.signature.support.SignatureException;
import org.opensaml.xmlsec.signature.support.Signer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

/**
 * One instance serves one identity-provider base URL and key set; after construction its fields
 * are only read, so its methods can be called in any order.
 */
public final class SamlGenerator {

   private static final Logger logger = LoggerFactory.getLogger(SamlGenerator.class);
   /**
    * RSA-OAEP key transport, used to wrap each per-attribute AES key with the encryption public
    * key passed to the constructor.
    */
   private static final String KEY_ENCRYPTION_METHOD =
         "http://www.w3.org/2001/04/xmlenc#rsa-oaep-mgf1p";
   /**
    * AES-128-CBC data encryption for encrypted attributes; the static block also derives
    * JCE_ALGORITHM_NAME and KEY_LENGTH from this URI, so changing it changes the generated key
    * type and size.
    */
   private static final String ENCRYPTION_ALGORITHM =
         "http://www.w3.org/2001/04/xmlenc#aes128-cbc";
   /**
    * Exclusive canonicalization, applied to every signature this class creates, whether on an
    * assertion or on a response.
    */
   private static final String CANON_ALGORITHM =
         "http://www.w3.org/2001/10/xml-exc-c14n#";
   /**
    * RSA with SHA-256; the signing key pair given to the constructor must therefore be an RSA
    * pair.
    */
   private static final String SIGNATURE_ALGORITHM =
         "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256";
   /**
    * SHA-256 digest, set on each content reference of every signature before signing.
    */
   private static final String DIGEST_ALGORITHM =
         "http://www.w3.org/2001/04/xmlenc#sha256";
   /**
    * Bearer confirmation: the assertion is accepted from whoever presents it, subject to the
    * recipient and time limits.
    */
   private static final String SUBJCONF_METHOD =
         "urn:oasis:names:tc:SAML:2.0:cm:bearer";
   /**
    * Set once in the static block from ENCRYPTION_ALGORITHM; names the algorithm requested from
    * KeyGenerator.
    */
   private static final String JCE_ALGORITHM_NAME;
   /**
    * Key size in bits, also derived from ENCRYPTION_ALGORITHM, passed to KeyGenerator.init.
    */
   private static final int KEY_LENGTH;
   /**
    * Seconds subtracted from the issue time for NotBefore, tolerating clock skew between the two
    * parties.
    */
   private static final int SAML_DRIFT = 15;
   /**
    * Seconds added to the issue time for NotOnOrAfter on both Conditions and
    * SubjectConfirmationData.
    */
   private static final int SAML_VALIDITY = 300;
   public static final String ENC_ASCII = "US-ASCII";
   public static final String ENC_UTF8 = "UTF-8";
   /**
    * UTF-8 is the charset used to encode the serialized XML before Base64 in each public
    * generator.
    */
   public static final Charset CHARSET_ASCII = Charset.forName(ENC_ASCII);
   public static final Charset CHARSET_UTF8 = Charset.forName(ENC_UTF8);
   /**
    * Shared by all instances; only valid because bootstrap has run earlier in the static block.
    */
   private static final MarshallerFactory marshallerFactory;
   /**
    * Source of random IDs for the assertion ID, the session index and the response ID.
    */
   private static final IdentifierGenerationStrategy idGenerator;
   /**
    * Shared by all instances and threads, so key generation is wrapped in a synchronized block on
    * this object.
    */
   private static final KeyGenerator keyGenerator;
   /**
    * Public and private key of the signing pair, marked for signing; reused by every signature
    * this instance creates.
    */
   private final BasicCredential signingCredential;
   /**
    * Holds one RSA-OAEP entry when an encryption key was given, otherwise stays empty.
    */
   private final List<KeyEncryptionParameters> encryptionParameters;
   /**
    * Set only in the constructor, to the same value as idpMetaDataURL; used as the Issuer value.
    */
   private String issuerName = null;
   /**
    * Base URL joined with the IdP metadata path; also used as the NameID NameQualifier.
    */
   private String idpMetaDataURL = null;

   static {
      // Must come first: the marshaller factory and the object builders reached through SamlUtil
      // rely on the registry this call initializes.
      SamlBootstrap.bootstrap();
      // The algorithm mapper is only usable once the SAML library is bootstrapped
      JCE_ALGORITHM_NAME = JCEMapper.getJCEKeyAlgorithmFromURI(ENCRYPTION_ALGORITHM);
      // Key length in bits for the AES-128-CBC URI, used by createKeyGenerator below.
      KEY_LENGTH = JCEMapper.getKeyLengthFromURI(ENCRYPTION_ALGORITHM);
      if (CHARSET_ASCII == null) {
         throw new RuntimeException(" This system doesn't have support for US-ASCII charset!");
      }
      if (CHARSET_UTF8 == null) {
         throw new RuntimeException(" This system doesn't have support for UTF-8 charset!");
      }
      // Read once; every marshaller in this class comes from this factory.
      marshallerFactory = XMLObjectProviderRegistrySupport.getMarshallerFactory();
      idGenerator = new SecureRandomIdentifierGenerationStrategy();
      // Runs last because createKeyGenerator reads JCE_ALGORITHM_NAME and KEY_LENGTH, which must
      // already be assigned above.
      keyGenerator = createKeyGenerator();
   }

   /**
    * Returns a generator set to KEY_LENGTH; if the JCE lacks the algorithm the
    * IllegalStateException escapes the static block, so the class fails to initialize.
    */
   private static KeyGenerator createKeyGenerator() {
      KeyGenerator newKeyGenerator = null;
      try {
         newKeyGenerator = KeyGenerator.getInstance(JCE_ALGORITHM_NAME);
         newKeyGenerator.init(KEY_LENGTH);
         return newKeyGenerator;
      } catch (NoSuchAlgorithmException e) {
         throw new IllegalStateException(e);
      }
   }

   /**
    * idpUrlBase and signingKeys must be non-null or Preconditions throws NullPointerException; a
    * null encryptionKey leaves encryptionParameters empty, so no key-wrapping parameters are set
    * up.
    */
   public SamlGenerator(@Nonnull String idpUrlBase,
                        @Nonnull KeyPair signingKeys,
                        @Nullable PublicKey encryptionKey) {
      Preconditions.checkNotNull(idpUrlBase);
      Preconditions.checkNotNull(signingKeys);
      signingCredential = new BasicCredential(signingKeys.getPublic(), signingKeys.getPrivate());
      signingCredential.setUsageType(UsageType.SIGNING);
      encryptionParameters = new ArrayList<>();
      if (null != encryptionKey) {
         KeyEncryptionParameters kekParamsRSA = new KeyEncryptionParameters();
         kekParamsRSA.setAlgorithm(KEY_ENCRYPTION_METHOD);
         // The credential holds only the public key, since wrapping an AES key needs no private
         // key.
         BasicCredential credential = new BasicCredential(encryptionKey);
         credential.setUsageType(UsageType.ENCRYPTION);
         kekParamsRSA.setEncryptionCredential(credential);
         encryptionParameters.add(kekParamsRSA);
      }
      // Issuer value and NameQualifier are both this joined URL, so they always match.
      idpMetaDataURL = TenantUrlUtils.pathJoin(idpUrlBase, "/metadata/idp.xml");
      issuerName = idpMetaDataURL;
   }

   /**
    * Builds the assertion with generateSamlAssertion using the same arguments, marshals it to a
    * DOM element, writes that through SamlUtils.writeNode and returns the Base64 of its UTF-8
    * bytes; marshalling and serializing errors become SamlException with distinct exception types.
    */
   public String generateMarshalledSamlAssertion(@Nonnull String nameId,
                                                 @Nonnull String nameIdFormat,
                                                 @Nonnull List<SamlAttribute> samlAttributes,
                                                 @Nullable String responseId,
                                                 @Nonnull String audienceUri,
                                                 @Nonnull String recipient,
                                                 boolean signAssertion,
                                                 boolean issuerInAssertion,
                                                 @Nullable String authType)
         throws SamlException {

      Assertion assertion = generateSamlAssertion(nameId, nameIdFormat, samlAttributes, responseId, audienceUri,
            recipient, signAssertion, issuerInAssertion, authType);

      // Get the xml response and base64 encode
      Marshaller marshaller = marshallerFactory.getMarshaller(assertion);
      org.w3c.dom.Element messageDOM;
      try {
         messageDOM = marshaller.marshall(assertion);
      } catch (MarshallingException e) {
         throw new SamlException("Failed to marshall response.", e, BaseException.ExceptionType.remarshallResponseFailure);
      }
      StringWriter writer = new StringWriter();
      try {
         SamlUtils.writeNode(messageDOM, writer);
      } catch (TransformerException e) {
         throw new SamlException("Failed to convert DOM into String", e, BaseException.ExceptionType.DOMToStringFailure);
      }
      // Base64 keeps the XML safe to embed in a form field or URL parameter; callers must decode
      // it and read it as UTF-8.
      return Base64.encodeBase64String(writer.toString().getBytes(CHARSET_UTF8));

   }

   /**
    * Only nameId, nameIdFormat and samlAttributes are null-checked; audienceUri and recipient are
    * set as given. Elements are added in a fixed order: issuer, authn statement, subject,
    * attribute statement, conditions, subject confirmation, and signing comes last so the
    * signature covers everything above.
    */
   public Assertion generateSamlAssertion(@Nonnull String nameId,
                                          @Nonnull String nameIdFormat,
                                          @Nonnull List<SamlAttribute> samlAttributes,
                                          @Nullable String responseId,
                                          @Nonnull String audienceUri,
                                          @Nonnull String recipient,
                                          boolean signAssertion,
                                          boolean issuerInAssertion,
                                          @Nullable String authType)
         throws SamlException {

      Preconditions.checkNotNull(nameId);
      Preconditions.checkNotNull(nameIdFormat);
      Preconditions.checkNotNull(samlAttributes);

      // A single timestamp feeds IssueInstant, AuthnInstant and every validity bound, so they
      // agree to the millisecond.
      DateTime now = new DateTime();

      Assertion assertion =
            (Assertion) SamlUtil.buildXMLObject(Assertion.DEFAULT_ELEMENT_NAME);
      assertion.setVersion(SAMLVersion.VERSION_20);
      assertion.setID(idGenerator.generateIdentifier());
      assertion.setIssueInstant(now);

      // Built every time but attached only when issuerInAssertion is true; otherwise the assertion
      // has no Issuer.
      Issuer issuer = (Issuer) SamlUtil.buildXMLObject(Issuer.DEFAULT_ELEMENT_NAME);
      issuer.setValue(issuerName);
      if (issuerInAssertion) {
         assertion.setIssuer(issuer);
      }

      // A null authType falls back to the password-protected-transport context class.
      if (authType == null) {
         authType = AuthnContext.PPT_AUTHN_CTX;
      }
      AuthnStatement authnStmt = (AuthnStatement) SamlUtil.buildXMLObject(AuthnStatement.DEFAULT_ELEMENT_NAME);
      authnStmt.setAuthnInstant(now);
      // The session index is a fresh random ID for each assertion and is not stored anywhere in
      // this class.
      authnStmt.setSessionIndex(idGenerator.generateIdentifier());
      AuthnContext authnContext =
            (AuthnContext) SamlUtil.buildXMLObject(AuthnContext.DEFAULT_ELEMENT_NAME);
      AuthnContextClassRef classRef =
            (AuthnContextClassRef) SamlUtil.buildXMLObject(AuthnContextClassRef.DEFAULT_ELEMENT_NAME);
      classRef.setAuthnContextClassRef(authType);
      authnContext.setAuthnContextClassRef(classRef);
      authnStmt.setAuthnContext(authnContext);
      assertion.getAuthnStatements().add(authnStmt);

      NameID nameID = (NameID) SamlUtil.buildXMLObject(NameID.DEFAULT_ELEMENT_NAME);
      nameID.setNameQualifier(idpMetaDataURL);
      nameID.setValue(nameId);
      nameID.setFormat(nameIdFormat);
      Subject subject = (Subject) SamlUtil.buildXMLObject(Subject.DEFAULT_ELEMENT_NAME);
      subject.setNameID(nameID);
      assertion.setSubject(subject);

      // One AttributeStatement is always added, so an empty samlAttributes list yields an empty
      // statement rather than none.
      AttributeStatement attributeStatement =
            (AttributeStatement) SamlUtil.buildXMLObject(AttributeStatement.DEFAULT_ELEMENT_NAME);
      for (SamlAttribute samlAttribute : samlAttributes) {
         // Build attribute
         Attribute attribute =
               (Attribute) SamlUtil.buildXMLObject(Attribute.DEFAULT_ELEMENT_NAME);
         attribute.setName(samlAttribute.getName());
         // Basic name format; each value below is written as an xs:string AttributeValue, and a
         // value list with no entries gives an Attribute with no values.
         attribute.setNameFormat(Attribute.BASIC);
         for (String value : samlAttribute.getValues()) {
            XSString xss = (XSString) SamlUtil.buildXMLObject(AttributeValue.DEFAULT_ELEMENT_NAME,
                  XSString.TYPE_NAME);
            xss.setValue(value);
            attribute.getAttributeValues().add(xss);
         }

         // Build encrypter and encrypt the attribute if needed
         if (samlAttribute.isEncrypted()) {
            DataEncryptionParameters encParams = new DataEncryptionParameters();
            encParams.setAlgorithm(ENCRYPTION_ALGORITHM);
            SecretKey key;
            // KeyGenerator instances are not designed for concurrent use, and this one is shared
            // through a static field.
            synchronized (keyGenerator) {
               key = keyGenerator.generateKey();
            }
            BasicCredential credential = new BasicCredential(key);
            credential.setUsageType(UsageType.ENCRYPTION);
            encParams.setEncryptionCredential(credential);
            Encrypter encrypter = new Encrypter(encParams, encryptionParameters);
            // Uses the JCE provider chosen by SecurityProviderHelper instead of the platform
            // default.
            encrypter.setJCAProviderName(SecurityProviderHelper.getJceProviderName());
            EncryptedAttribute encObject;
            try {
               encObject = encrypter.encrypt(attribute);
            } catch (IllegalArgumentException | EncryptionException e) {
               logger.error("Failed to encrypt attribute: " + e.getMessage());
               throw new SamlException(
                     "Failed to encrypt attribute",
                     e,
                     BaseException.ExceptionType.encrAttributeFailure);
            }
            EncryptedAttribute encTarget =
                  (EncryptedAttribute) SamlUtil.buildXMLObject(EncryptedAttribute.DEFAULT_ELEMENT_NAME,
                        encObject);
            // Encrypted attributes go to the statement's encrypted list, plain ones to its
            // attribute list, so one statement can hold both.
            attributeStatement.getEncryptedAttributes().add(encTarget);
         } else {
            attributeStatement.getAttributes().add(attribute);
         }
      }
      assertion.getAttributeStatements().add(attributeStatement);

      Audience audience = (Audience) SamlUtil.buildXMLObject(Audience.DEFAULT_ELEMENT_NAME);
      audience.setAudienceURI(audienceUri);
      AudienceRestriction ar = (AudienceRestriction)
            SamlUtil.buildXMLObject(AudienceRestriction.DEFAULT_ELEMENT_NAME);
      ar.getAudiences().add(audience);
      Conditions conditions = (Conditions) SamlUtil.buildXMLObject(Conditions.DEFAULT_ELEMENT_NAME);
      conditions.getAudienceRestrictions().add(ar);
      // Example: with now at 12:00:00, NotBefore is 11:59:45 and NotOnOrAfter is 12:05:00, giving
      // a window of 315 seconds.
      conditions.setNotBefore(now.minusSeconds(SAML_DRIFT));
      conditions.setNotOnOrAfter(now.plusSeconds(SAML_VALIDITY));

      assertion.setConditions(conditions);

      // Add information about the Subject confirmation
      SubjectConfirmation subjConf =
            (SubjectConfirmation) SamlUtil.buildXMLObject(SubjectConfirmation.DEFAULT_ELEMENT_NAME);
      subjConf.setMethod(SUBJCONF_METHOD);
      // Built with an explicit QName and the saml prefix rather than a DEFAULT_ELEMENT_NAME
      // constant.
      QName qname = new QName(SAMLConstants.SAML20_NS, "SubjectConfirmationData", "saml");
      SubjectConfirmationData subjectCD =
            (SubjectConfirmationData) SamlUtil.buildXMLObject(qname);
      subjectCD.setRecipient(recipient);
      // Same expiry as Conditions, so the confirmation and the assertion lapse together.
      subjectCD.setNotOnOrAfter(now.plusSeconds(SAML_VALIDITY));
      // InResponseTo is set only when the request ID is known, as in an IdP-initiated flow it is
      // absent.
      if (responseId != null) {
         subjectCD.setInResponseTo(responseId);
      }
      subjConf.setSubjectConfirmationData(subjectCD);
      assertion.getSubject().getSubjectConfirmations().add(subjConf);

      // The signature is attached first so marshalling writes its element into the DOM;
      // marshalling must precede Signer.signObject, which computes the value over that DOM, so any
      // later change to the assertion would not be covered.
      if (signAssertion) {
         //  Sign the assertion
         try {
            Signature signature = (Signature) SamlUtil.buildXMLObject(Signature.DEFAULT_ELEMENT_NAME);
            signature.setSigningCredential(signingCredential);
            signature.setCanonicalizationAlgorithm(CANON_ALGORITHM);
            signature.setSignatureAlgorithm(SIGNATURE_ALGORITHM);
            assertion.setSignature(signature);
            // The references come from attaching the signature to the assertion; the cast assumes
            // they are SAML content references.
            for (ContentReference reference : signature.getContentReferences()) {
               ((SAMLObjectContentReference) reference).setDigestAlgorithm(DIGEST_ALGORITHM);
            }
            Marshaller marshaller = marshallerFactory.getMarshaller(assertion);
            marshaller.marshall(assertion);
            Signer.signObject(signature);
         } catch (MarshallingException e) {
            throw new SamlException("Failed to re-marshall response.lutils", e, BaseException.ExceptionType.remarshallResponseFailure);
         } catch (SignatureException e) {
            throw new SamlException("Failed to sign assertion.", e, BaseException.ExceptionType.signAssertionFailure);
         }
      }

      return assertion;
   }

   /**
    * Builds the assertion first, signed if signAssertion is set, then wraps it in a success
    * Response; with both signing flags true, a signed assertion sits inside a signed response.
    */
   public String generateSaml(@Nonnull String nameId,
                              @Nonnull String nameIdFormat,
                              @Nonnull List<SamlAttribute> samlAttributes,
                              @Nullable String responseId,
                              @Nonnull String audienceUri,
                              @Nonnull String recipient,
                              @Nullable String destination,
                              boolean signResponse,
                              boolean signAssertion,
                              boolean issuerInAssertion,
                              @Nullable String authType)
         throws SamlException {

      Preconditions.checkNotNull(nameId);
      Preconditions.checkNotNull(nameIdFormat);
      Preconditions.checkNotNull(samlAttributes);

      // A separate timestamp, so the Response IssueInstant can be slightly later than the
      // assertion's.
      DateTime now = new DateTime();

      Assertion assertion = generateSamlAssertion(nameId, nameIdFormat, samlAttributes,
            responseId, audienceUri, recipient, signAssertion, issuerInAssertion, authType);

      Issuer issuer = (Issuer) SamlUtil.buildXMLObject(Issuer.DEFAULT_ELEMENT_NAME);
      issuer.setValue(issuerName);

      Response response =
            (Response) SamlUtil.buildXMLObject(Response.DEFAULT_ELEMENT_NAME);

      Status status =
            (Status) SamlUtil.buildXMLObject(Status.DEFAULT_ELEMENT_NAME);
      StatusCode statusCode =
            (StatusCode) SamlUtil.buildXMLObject(StatusCode.DEFAULT_ELEMENT_NAME);
      statusCode.setValue(StatusCode.SUCCESS);
      status.setStatusCode(statusCode);
      response.setStatus(status);

      response.setID(idGenerator.generateIdentifier());
      response.setIssueInstant(now);

      // The same request ID goes on both the assertion's confirmation data and the Response.
      if (responseId != null) {
         response.setInResponseTo(responseId);
      }

      // Only null omits Destination; an empty string is still set here.
      if (null != destination) {
         response.setDestination(destination);
      }

      // The issuer and the assertion are added before marshalling and signing so the response
      // signature covers them both.
      if (signResponse) {
         // generate signature
         try {
            Signature signature = (Signature) SamlUtil.buildXMLObject(Signature.DEFAULT_ELEMENT_NAME);
            signature.setSigningCredential(signingCredential);
            signature.setCanonicalizationAlgorithm(CANON_ALGORITHM);
            signature.setSignatureAlgorithm(SIGNATURE_ALGORITHM);
            // The Response gets an Issuer only when the assertion has none; in the unsigned branch
            // below no Response Issuer is set.
            if (!issuerInAssertion) {
               response.setIssuer(issuer);
            }
            response.getAssertions().add(assertion);
            response.setSignature(signature);
            for (ContentReference reference : signature.getContentReferences()) {
               ((SAMLObjectContentReference) reference).setDigestAlgorithm(DIGEST_ALGORITHM);
            }
            Marshaller marshaller = marshallerFactory.getMarshaller(response);
            marshaller.marshall(response);
            Signer.signObject(signature);
         } catch (MarshallingException e) {
            throw new SamlException("Failed to marshall response.", e, BaseException.ExceptionType.marshallResponseFailure);
         } catch (SignatureException e) {
            throw new SamlException("Failed to sign response.", e, BaseException.ExceptionType.signResponseFailure);
         }
      } else {
         // The unsigned response carries only the status, IDs, optional InResponseTo/Destination
         // and the assertion.
         response.getAssertions().add(assertion);
      }

      // Marshals again to get the DOM element to serialize; this runs in both branches.
      Marshaller marshaller = marshallerFactory.getMarshaller(response);
      org.w3c.dom.Element messageDOM;
      try {
         messageDOM = marshaller.marshall(response);
      } catch (MarshallingException e) {
         throw new SamlException("Failed to re-marshall response.", e, BaseException.ExceptionType.remarshallResponseFailure);
      }
      StringWriter writer = new StringWriter();
      try {
         SamlUtils.writeNode(messageDOM, writer);
      } catch (TransformerException e) {
         throw new SamlException("Failed to convert DOM into String", e, BaseException.ExceptionType.DOMToStringFailure);
      }

      // Same encoding as the other generators: UTF-8 bytes of the XML, then Base64.
      return Base64.encodeBase64String(writer.toString().getBytes(CHARSET_UTF8));
   }

   /**
    * Generates SAML containing authentication failure.
    *
    * @param requestId    - ID of SAML authentication request (AuthnRequest) that caused failed authentication.
    * @param destination  - ACS service URL that should consume the response.
    * @param message      - Message describing cause of failure.
    * @param signResponse - Whether the failed response should be signed or not.
    * @return - failed SAML response.
    * @throws SamlException if the response cannot be signed, marshalled or serialized.
    */
   public String generateFailureSaml(@Nullable String requestId, @Nullable String destination,
                                     @Nullable String message, boolean signResponse) throws
         SamlException {
      // Shares the success path's structure but has no assertion and uses blank checks instead of
      // null checks for the optional fields.
      DateTime now = new DateTime();
      Issuer issuer = (Issuer) SamlUtil.buildXMLObject(Issuer.DEFAULT_ELEMENT_NAME);
      issuer.setValue(issuerName);

      Response response =
            (Response) SamlUtil.buildXMLObject(Response.DEFAULT_ELEMENT_NAME);

      Status status =
            (Status) SamlUtil.buildXMLObject(Status.DEFAULT_ELEMENT_NAME);
      StatusCode statusCode =
            (StatusCode) SamlUtil.buildXMLObject(StatusCode.DEFAULT_ELEMENT_NAME);
      // AuthnFailed status code; the caller's message becomes the StatusMessage.
      statusCode.setValue(StatusCode.AUTHN_FAILED);
      status.setStatusCode(statusCode);
      StatusMessage statusMessage = (StatusMessage) SamlUtil.buildXMLObject(StatusMessage.DEFAULT_ELEMENT_NAME);
      // The message is set as plain text; the marshaller escapes it. A null message stays null.
      statusMessage.setMessage(message);
      status.setStatusMessage(statusMessage);
      response.setStatus(status);

      response.setID(idGenerator.generateIdentifier());
      response.setIssueInstant(now);

      // A null, empty or whitespace-only requestId leaves InResponseTo unset.
      if (StringUtils.isNotBlank(requestId)) {
         response.setInResponseTo(requestId);
      }

      // A blank destination is likewise omitted.
      if (StringUtils.isNotBlank(destination)) {
         response.setDestination(destination);
      }

      // The Issuer is added only inside this branch, so an unsigned failure response has no
      // Issuer.
      if (signResponse) {
         // generate signature
         try {
            Signature signature = (Signature) SamlUtil.buildXMLObject(Signature.DEFAULT_ELEMENT_NAME);
            signature.setSigningCredential(signingCredential);
            signature.setCanonicalizationAlgorithm(CANON_ALGORITHM);
            signature.setSignatureAlgorithm(SIGNATURE_ALGORITHM);
            response.setIssuer(issuer);
            response.setSignature(signature);
            // Applies the SHA-256 digest to each reference created when the signature was attached
            // to the response.
            for (ContentReference reference : signature.getContentReferences()) {
               ((SAMLObjectContentReference) reference).setDigestAlgorithm(DIGEST_ALGORITHM);
            }
            Marshaller marshaller = marshallerFactory.getMarshaller(response);
            // Marshalling before signing is required, because the signature is computed over the
            // marshalled DOM.
            marshaller.marshall(response);
            Signer.signObject(signature);
         } catch (MarshallingException e) {
            throw new SamlException("Failed to marshall response.", e, BaseException.ExceptionType.marshallResponseFailure);
         } catch (SignatureException e) {
            throw new SamlException("Failed to sign response.", e, BaseException.ExceptionType.signResponseFailure);
         }
      }

      // Marshals the response to get the DOM element that is serialized below, whether or not it
      // was signed.
      Marshaller marshaller = marshallerFactory.getMarshaller(response);
      org.w3c.dom.Element messageDOM;
      try {
         messageDOM = marshaller.marshall(response);
      } catch (MarshallingException e) {
         throw new SamlException("Failed to re-marshall response.", e, BaseException.ExceptionType.remarshallResponseFailure);
      }
      StringWriter writer = new StringWriter();
      try {
         SamlUtils.writeNode(messageDOM, writer);
      } catch (TransformerException e) {
         throw new SamlException("Failed to convert DOM into String", e, BaseException.ExceptionType.DOMToStringFailure);
      }

      // Returns the Base64 of the UTF-8 XML, as the success generators do.
      return Base64.encodeBase64String(writer.toString().getBytes(CHARSET_UTF8));
   }
}
