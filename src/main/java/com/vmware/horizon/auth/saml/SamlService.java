package com.vmware.horizon.auth.saml;

import com.vmware.horizon.authAdapter.SamlAttribute;

import java.security.PublicKey;
import java.util.List;
import java.util.zip.DataFormatException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.opensaml.saml.saml2.core.AuthnRequest;

/**
 * An interface for functions provided by the Horizon Saml Service.
 */
public interface SamlService {

    /**
     * Generates a SAML 2.0 assertion.
     *
     *@param issuer Issuer
     *@param audience Audience
     *@param publicKey Subject's public key (may be null)
     *@param subject Subject name
     *@param subjectFormat Subject name format
     *@param requestId Request identifier
     *@param statusCode The status code to be returned in the SAML response
     *@param attributes Attributes to set in the assertion
     *@param relayState Relay state
     *@param signAssertion Whether the assertion is signed
     */
    public String generateSamlAssertion(@Nonnull String issuer,
                                        @Nonnull String audience,
                                        @Nullable PublicKey publicKey,
                                        @Nonnull String subject,
                                        @Nonnull String subjectFormat,
                                        @Nonnull String requestId,
                                        @Nonnull String statusCode,
                                        @Nonnull List<SamlAttribute> attributes,
                                        @Nullable String relayState,
                                        boolean signAssertion)
        throws SamlException;

    /**
     * Generates a VMware SAML 2.0 response.
     *
     *@param issuer Issuer
     *@param audience Audience
     *@param publicKey Subject's public key (may be null)
     *@param subject Subject name
     *@param subjectFormat Subject name format
     *@param requestId Request identifier
     *@param statusCode The status code to be returned in the SAML response
     *@param attributes Attributes to set in the assertion
     *@param relayState Relay state
     *
     * @return Returns the SAML as base64 encoded string
     */
    public String generateSaml(@Nonnull String issuer,
                               @Nonnull String audience,
                               @Nullable PublicKey publicKey,
                               @Nonnull String subject,
                               @Nonnull String subjectFormat,
                               @Nonnull String requestId,
                               @Nonnull String statusCode,
                               @Nonnull List<SamlAttribute> attributes,
                               @Nullable String relayState)
        throws SamlException;

    /**
     * Generates a failure response SAML 2.0.
     *
     *@param issuer Issuer
     *@param assertionAudience Assertion Audience
     *@param requestId Request identifier
     *@param statusCode The status code to be returned in the SAML response
     *
     * @return Returns the SAML as base64 encoded string
     */
    public String generateFailureSaml(@Nonnull String issuer,
                                        @Nonnull String assertionAudience,
                                        @Nullable String requestId,
                                        @Nonnull String statusCode,
                                        @Nullable String statusMessage)
            throws SamlException;

    /**
     * Generates an unsigned identity provider metadata.
     *
     * @param entityId Identity provider entity ID
     * @param certificate A base64 encoded X.509 identity provider certificate
     *
     * @return returns the data as an XML metadata
     */
    public String generateIdpMetaData(@Nonnull String entityId, @Nonnull String certificate)
        throws SamlException;

    /**
     * Generates an unsigned identity provider metadata.
     *
     * @param entityId Identity provider entity ID
     * @param certificates List of base64 encoded X.509 identity provider certificate
     *
     * @return returns the data as an XML metadata
     */
    public String generateIdpMetaData(@Nonnull String entityId, @Nonnull List<String> certificates)
            throws SamlException;

    /**
     * Extracts the XML string of a Base64 encoded SAML request.
     *
     * @param encodedSaml Base64 encoded SAML request
     * @return XML string of the SAML request
     * @throws DataFormatException is thrown in case the data cannot be inflated
     * (e.g. HTTP-Redirect binding with compression might have been specified, but this step
     * fails to inflate)
     */
    public String getXmlStringFromBase64EncodedSaml(String encodedSaml) throws DataFormatException;

    /**
     * Parses a SAML XML string and returns an <code>AuthnRequest</code> object.
     *
     * @param xmlString SAML XML string
     * @return Returns an <code>AuthnRequest</code> object parsed from the input string
     *
     * @throws SamlException
     */
    public AuthnRequest getAuthRequestFromSamlXmlString(String xmlString) throws SamlException;

    /**
     * Verifies the authn request sent by horizon and the spMetadata by matching the issuer
     * and the sso-post url.
     *
     * @param authnRequest Auth request
     * @param spMetaData spMetadata of the service provider that generated the authn request
     */
    public void verifyHorizonAuthnRequest(@Nonnull AuthnRequest authnRequest,
                                   @Nonnull SPMetaData spMetaData) throws SamlException;

    /**
     * Get the ACS Url from the given authn request.
     *
     * @param authnRequest
     * @return ACS service URL
     */
    public String getAcsUrlFromAuthnRequest(@Nonnull AuthnRequest authnRequest) throws SamlException;

    /**
     * Get the NameId (subject name) from the given authn request.
     *
     * @param authnRequest
     * @return subject name (username)
     */
    public String getNameIdFromAuthnRequest(@Nonnull AuthnRequest authnRequest);

    /**
     * Get the RequestId from the given authn request.
     *
     * @param authnRequest
     * @return request id
     */
    public String getRequestIdFromAuthnRequest(@Nonnull AuthnRequest authnRequest);

    /**
     * Get the AuthnContextClassRef values from the given authn request.
     *
     * @param authnRequest
     * @return list of AuthnContextClassRef values
     */
    public List<String> getAuthnContextClassRefsFromAuthnRequest(@Nonnull AuthnRequest authnRequest);

    /**
     * Gets the horizon identity provider metadata.
     *
     * @param tenant Tenant domain for the idp metadata
     * @return IdpMetaData object
     * @throws SamlException if there was a problem retrieving the metadata
     */
    public @Nonnull IdpMetaData getHorizonMetaData(@Nonnull String tenant) throws SamlException;

    /**
     * Gets the horizon service provider metadata for a given tenant.
     *
     * @param tenant Tenant domain for the sp metadata
     * @return SPMetaData object
     * @throws SamlException if there was a problem retrieving the metadata
     */
    public @Nonnull SPMetaData getHorizonSPMetaData(@Nonnull String tenant) throws SamlException;
}
