/*
 * Holds the full settings of one OAuth 2.0 client as exchanged with the REST API. These are its
 * identity and secret, allowed scopes and grant types, redirect URIs, token type, length and
 * lifetimes, and flags for consent, deletion, tenant inheritance and failure reporting. It is a
 * plain mutable bean: each getter returns its field and each setter overwrites it with no
 * validation. The five-argument constructor sets only identity, secret, display name, grant types
 * and scope, and leaves the rest at their field defaults. Unknown JSON properties are skipped on
 * input instead of failing deserialization.
 */
package com.vmware.horizon.restapi.manager.media.oauth2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonIgnoreProperties(ignoreUnknown = true)
@ApiModel(description = "OAuth 2.0 Client Settings")
public class OAuth2ClientTypeInfo extends AbstractMediaType {

    /**
     * Within this class the token constants are used only as Swagger example values. They do not
     * initialize tokenLength, accessTokenTTL or tokenType, which start at 0, 0 and null.
     */
    public final static int TOKEN_LENGTH = 32;
    /**
     * Minutes: 10080 / 60 / 24 gives 7 days.
     */
    public final static int ACCESS_TOKEN_TTL = 10080;
    public final static String TOKEN_TYPE = "Bearer";
    public final static String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.oauth2client+json";
    private String clientId;
    private String secret;
    private String scope;
    private String authGrantTypes;
    private String redirectUri;
    private String tokenType; /* Bearer */
    private int tokenLength; /* 32 */
    private int accessTokenTTL; /* In mins */
    private int refreshTokenTTL; /* In mins */
    /**
     * Boxed, unlike refreshTokenTTL, so an unset value stays null and can be told apart from 0. An
     * unset refreshTokenTTL simply reads as 0.
     */
    private Integer refreshTokenIdleTTL; /* In mins */
    private String rememberAs;
    private UUID resourceUuid;
    /**
     * Starts true, so a client built by either constructor has the grant page enabled until
     * setDisplayUserGrant(false) is called.
     */
    private boolean displayUserGrant = true;
    /**
     * internalSystemClient, inheritanceAllowed and returnFailureResponse all start false, and
     * neither constructor sets them.
     */
    private boolean internalSystemClient = false;
    private String activationToken;
    private String strData;
    private boolean inheritanceAllowed = false;
    private boolean returnFailureResponse;

    /**
     * Leaves every field at its declared default, for example displayUserGrant true, the integer
     * TTLs 0 and refreshTokenIdleTTL null.
     */
    public OAuth2ClientTypeInfo() {
    }

    /**
     * The redirect URI, token type, length and TTLs, resource UUID, activation token, data string
     * and the boolean flags keep their defaults here.
     */
    public OAuth2ClientTypeInfo(String clientId, String secret, String rememberAs, String authGrantTypes, String scope) {
        this.clientId = clientId;
        this.secret = secret;
        this.rememberAs = rememberAs;
        this.authGrantTypes = authGrantTypes;
        this.scope = scope;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @ApiModelProperty(value = "The OAuth 2.0 Client identifier that the client uses to identify itself during the OAuth2 exchanges. The client ID must contain only alphanumeric (A-Z, a-z, 0-9), period (.), underscore (_), hyphen (-) and at sign (@) characters",
            example = "my-auth-grant-client1",
            required = true)
    public String getClientId() {
        return clientId;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    @ApiModelProperty(value = "The OAuth 2.0 Client secret (a string provided by an admin or a VMware Identity Manager auto-generated string). If secret string not provided, an auto-generated secret will be returned. Secret field is mandatory in Authorization Code and Client Credentials Grant flows. If the secret field is omitted or left blank in Resource Owner grant flow, no secret will be required to authenticate the client",
            example = "my-auth-grant-client1-secret")
    public String getSecret() {
        return secret;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    @ApiModelProperty(value = "list of space-delimited access request scopes that are allowed by this OAuth 2.0 Client. Available scope options are: admin- Admin Level Access, user - User Level Access, profile - Access to User's profile (FirstName//LastName//Display Name//Image), email - Access to User's Email, uuid  - Access for a specific application/resource which matches this UUID",
            example = "admin user openid profile email",
            required = true)
    public String getScope() {
        return scope;
    }

    public void setAuthGrantTypes(String authGrantTypes) {
        this.authGrantTypes = authGrantTypes;
    }

    @ApiModelProperty(value = "list of space-delimited Oauth 2.0 Access Grant Types that are enabled in this OAuth 2.0 Client. Available Grant types are: authorization_code client_credentials password",
            example = "authorization_code client_credentials password",
            required = true)
    public String getAuthGrantTypes() {
        return authGrantTypes;
    }

    /**
     * Stored verbatim. The space- or comma-separated list and its wildcards are not split or
     * parsed in this class.
     */
    public void setRedirectUri(String redirectUri){
        this.redirectUri = redirectUri;
    }

    @ApiModelProperty(value = "A space/comma separated list of absolute URIs of application endpoints that are allowed to receive the authorization code and access token. " +
            "The redirect_uri sent by the application as part of the Authorization Code Grant Oauth 2.0 flow is verified against this list. " +
            "A Wildcard can be substituted for any string to skip the check for a particular URL section",
            example = "https://*.hostname1.com/auth/* https://*.hostname2.com/auth/*")
    public String getRedirectUri() {
        return redirectUri;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    @ApiModelProperty(value = "type of the tokens that can be requested",
            allowableValues = "Bearer",
            example = TOKEN_TYPE)
    public String getTokenType() {
        return tokenType;
    }

    /**
     * Stored without a range check, so 0 or negative values are kept as given.
     */
    public void setTokenLength(int tokenLength) {
        this.tokenLength = tokenLength;
    }

    /**
     * TOKEN_LENGTH + "" folds to the constant string "32" at compile time, which an annotation
     * attribute needs. The same trick turns ACCESS_TOKEN_TTL into "10080" below.
     */
    @ApiModelProperty(value = "The length of the refresh token to be returned in bytes (only applicable if authGrantTypes includes \"refresh_token\"). Currently the refresh token length is constant and this value is ignored.",
            example = TOKEN_LENGTH + "")
    public int getTokenLength() {
        return tokenLength;
    }

    /**
     * Minutes. The example value 10080 means new access tokens live 7 days. No check relates it to
     * the refresh token lifetimes.
     */
    public void setAccessTokenTTL(int accessTokenTTL) {
        this.accessTokenTTL = accessTokenTTL;
    }

    @ApiModelProperty(value = "How long in minutes new access tokens issued to this client should live",
            example = ACCESS_TOKEN_TTL + "")
    public int getAccessTokenTTL() {
        return accessTokenTTL;
    }

    /**
     * Also minutes. The documented example 525600 equals 365 days (525600 / 1440).
     */
    public void setRefreshTokenTTL(int refreshTokenTTL) {
        this.refreshTokenTTL = refreshTokenTTL;
    }


    @ApiModelProperty(value = " How long in minutes new refresh tokens issued to this client should live (only applicable if authGrantTypes includes \"refresh_token\")",
            example = "525600")
    public int getRefreshTokenTTL() {
        return refreshTokenTTL;
    }

    public void setRememberAs(String rememberAs) {
        this.rememberAs = rememberAs;
    }


    @ApiModelProperty(value = "A friendly name this native app/device is remembered as. Set by the admin",
            example = "my application client credentials oauth2 client")
    public String getRememberAs() {
        return rememberAs;
    }

    /**
     * Null unless set here, since neither constructor assigns it.
     */
    public void setResourceUuid(UUID resourceUuid) {
        this.resourceUuid = resourceUuid;
    }

    @ApiModelProperty(value = "UUID of a VMware Identity application. Only users who are entitled to this application will be able to authenticate via this client.",
            example = "9e70bee8-3a55-4413-8418-454e7278093e")
    public UUID getResourceUuid() {
        return resourceUuid;
    }

    public void setDisplayUserGrant(boolean displayUserGrant) {
        this.displayUserGrant = displayUserGrant;
    }

    /**
     * Uses a get prefix on a boolean, unlike the is-getters below. Jackson reads both forms as
     * bean properties, so the JSON name stays displayUserGrant.
     */
    @ApiModelProperty(value = "Indicates whether to display grant page to user or not. If the value is set to false, " +
            "then access is granted to clients according to org policy without asking user. Default is 'true'",
            example = "false")
    public boolean getDisplayUserGrant() {
        return this.displayUserGrant;
    }

    /**
     * Jackson drops the is prefix of a boolean getter, so this appears in JSON as
     * internalSystemClient. The same holds for inheritanceAllowed and returnFailureResponse.
     */
    @ApiModelProperty(value = "When set to true, OAuth2 Client will become undeletable from the VMware Identity Admin UI. Default is 'false'",
            example = "false")
    public boolean isInternalSystemClient() {
        return internalSystemClient;
    }

    public void setInternalSystemClient(boolean internalSystemClient) {
        this.internalSystemClient = internalSystemClient;
    }

    /**
     * Passed through unchanged: this class neither generates nor checks the token.
     */
    @ApiModelProperty(value = "A one time token that can be used to securely activate an application with the client id and secret. Generating an activation token is currently not supported through this API",
            example = "eyJvdGEiOiIzOkhyYUwzQ2hTWGJKd3hzSnNCdkc2cjM0eDZDRng4blFkIiwidXJsIjoiaHR0cHM6Ly9ndy1hYS5ocy50cmNpbnQuY29tLyIsInRpZCI6Imd3LWFhIn0=")
    public String getActivationToken() {
        return activationToken;
    }

    public void setActivationToken(String activationToken) {
        this.activationToken = activationToken;
    }

    /**
     * Whatever string is set is returned as is, with no parsing of the host or port.
     */
    @ApiModelProperty(value = "General purpose data bucket for storing additional data for a client, such as agent ip and port",
            example = "1.1.1.1:8080")
    public String getStrData() {
        return strData;
    }

    public void setStrData(String strData) {
        this.strData = strData;
    }

    @ApiModelProperty(value = "If set to 'true' will allow the child tenants to look up clientId and secret at the root level. Default is 'false'",
            example = "true")
    public boolean isInheritanceAllowed() {
        return inheritanceAllowed;
    }

    public void setInheritanceAllowed(boolean inheritanceAllowed) {
        this.inheritanceAllowed = inheritanceAllowed;
    }

    /**
     * The annotation's rule that this stay below refreshTokenTTL is not compared here. For
     * example, 600000 with a 525600 TTL is stored as given.
     */
    @ApiModelProperty(value = " How long in minutes new refresh tokens issued to this client can idle (only applicable if authGrantTypes includes \"refresh_token\"), its value should be less than refresh token ttl value",
            example = "525600")
    public Integer getRefreshTokenIdleTTL() {
        return refreshTokenIdleTTL;
    }

    /**
     * Accepts null, which returns the field to its unset state.
     */
    public void setRefreshTokenIdleTTL(Integer refreshTokenIdleTTL) {
        this.refreshTokenIdleTTL = refreshTokenIdleTTL;
    }

    /**
     * A primitive field, so it reads false unless the setter is called, matching the documented
     * default.
     */
    @ApiModelProperty(value = "Indicates whether the failure response is to be returned to the caller. Default is 'false'",
            example = "true")
    public boolean isReturnFailureResponse() {
        return returnFailureResponse;
    }

    public void setReturnFailureResponse(boolean returnFailureResponse) {
        this.returnFailureResponse = returnFailureResponse;
    }

}
