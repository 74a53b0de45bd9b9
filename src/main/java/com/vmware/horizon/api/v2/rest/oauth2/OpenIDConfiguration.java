/*
 * Carries OpenID Connect discovery metadata for the authorization server and is turned into JSON
 * by Jackson, with property names taken from the snake_case getters. Null fields are left out of
 * the output, and unknown properties are ignored when reading. The public constructor fills the
 * issuer, the three endpoint URLs and the signing algorithms. Subject types, response types and
 * token endpoint auth methods start with built-in defaults, while userinfo endpoint, claims and
 * scopes stay null until their setters are called.
 */
package com.vmware.horizon.api.v2.rest.oauth2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Represents the metadata of the OAuth 2.0 Authorization Server as defined in the OpenID
 * Connect Discovery 1.0
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@ApiModel(
        description = "The OpenID configuration document as defined by the specification: "
                + "http://openid.net/specs/openid-connect-discovery-1_0.html#ProviderMetadata")
public class OpenIDConfiguration {

    private String issuer;

    private String authorization_endpoint;

    private String token_endpoint;

    private String jwks_uri;

    /**
     * Arrays.asList gives a fixed-size list: replacing elements works, but adding or removing
     * throws UnsupportedOperationException, so supply a new list through the setter to change its
     * size.
     */
    private List<String> subject_types_supported = Arrays.asList("public");

    /**
     * Six response_type combinations are advertised by default; the getter returns this same list,
     * so a caller who calls set on it changes what later serializations of this instance emit.
     */
    private List<String> response_types_supported
            = Arrays.asList("code", "id_token token", "id_token", "code token", "code id_token", "code id_token token");

    /**
     * Has no default; if the constructor receives null, the key is omitted from the JSON.
     */
    private List<String> id_token_signing_alg_values_supported;

    private List<String> token_endpoint_auth_methods_supported
            = Arrays.asList("client_secret_basic", "client_secret_post");

    /**
     * Neither constructor sets this field, claims or scopes, so without a setter call they stay
     * null and do not appear in the output.
     */
    private String userinfo_endpoint;

    private List<String> claims_supported;

    private List<String> scopes_supported;

    /**
     * Leaves every field at its declared default, so only the three defaulted lists are non-null;
     * it suits code that fills the object through its setters, such as Jackson when reading JSON.
     */
    @SuppressWarnings("unused")
    protected OpenIDConfiguration() {
        // Intentionally left blank
    }

    /**
     * Sets only the values every document needs; jwksEndpoint becomes the jwks_uri property.
     */
    public OpenIDConfiguration(String issuer,
                               String authorizationEndpoint,
                               String tokenEndpoint,
                               String jwksEndpoint,
                               List<String> idTokenSigningAlgs) {
        this.issuer = issuer;
        this.authorization_endpoint = authorizationEndpoint;
        this.token_endpoint = tokenEndpoint;
        this.jwks_uri = jwksEndpoint;
        this.id_token_signing_alg_values_supported = idTokenSigningAlgs;
    }

    /**
     * ApiModelProperty feeds the generated API description; its required and example attributes
     * neither check nor change the value returned.
     */
    @ApiModelProperty(value = "the identifier of the token's issuer. This is identical to the 'iss' Claim value in ID Tokens",
            required = true, example = "https://tenant.identity.example/SAAS/auth")
    @Nonnull
    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    /**
     * Jackson strips get and lowercases the first letter, so this getter yields the key
     * authorization_endpoint; renaming a getter or setter renames the JSON property.
     */
    @ApiModelProperty(
            value = "URL of the OAuth 2.0 authorization endpoint",
            required = true,
            example = "https://tenant.identity.example/SAAS/auth/oauth2/authorize")
    @Nonnull
    public String getAuthorization_endpoint() {
        return authorization_endpoint;
    }

    public void setAuthorization_endpoint(String authorization_endpoint) {
        this.authorization_endpoint = authorization_endpoint;
    }

    @ApiModelProperty(
            value = "URL of the OAuth 2.0 token endpoint",
            required = true,
            example = "https://tenant.identity.example/SAAS/auth/oauthtoken")
    @Nonnull
    public String getToken_endpoint() {
        return token_endpoint;
    }

    public void setToken_endpoint(String token_endpoint) {
        this.token_endpoint = token_endpoint;
    }

    @ApiModelProperty(
            value = "URL of the user info endpoint",
            example = "https://tenant.identity.example/SAAS/jersey/manager/api/userinfo")
    @Nonnull
    public String getUserinfo_endpoint() {
        return userinfo_endpoint;
    }

    public void setUserinfo_endpoint(String userinfo_endpoint) {
        this.userinfo_endpoint = userinfo_endpoint;
    }

    @ApiModelProperty(
            value = "URL of JSON Web Key Set document",
            required = true,
            example = "https://tenant.identity.example/SAAS/API/1.0/REST/auth/token?attribute=publicKey&format=jwks")
    @Nonnull
    public String getJwks_uri() {
        return jwks_uri;
    }

    public void setJwks_uri(String jwks_uri) {
        this.jwks_uri = jwks_uri;
    }

    @ApiModelProperty("list of the OAuth 2.0 scope values that VMware Identity Manager supports")
    @Nonnull
    public List<String> getScopes_supported() {
        return scopes_supported;
    }

    public void setScopes_supported(List<String> scopes_supported) {
        this.scopes_supported = scopes_supported;
    }

    /**
     * The documentation allows pairwise and public, but the default list holds public only.
     */
    @ApiModelProperty(
            value = "list of the Subject Identifier types that VMware Identity Manager supports",
            required = true, allowableValues = "pairwise,public")
    public List<String> getSubject_types_supported() {
        return subject_types_supported;
    }

    public void setSubject_types_supported(List<String> subject_types_supported) {
        this.subject_types_supported = subject_types_supported;
    }

    @ApiModelProperty(
            value = "list of the OAuth 2.0 response_type values that VMware Identity Manager supports",
            required = true)
    public List<String> getResponse_types_supported() {
        return response_types_supported;
    }

    public void setResponse_types_supported(List<String> response_types_supported) {
        this.response_types_supported = response_types_supported;
    }

    /**
     * Returns whatever list the constructor or setter stored, which may be null and is then
     * omitted from the output.
     */
    @ApiModelProperty(
            value = "list of the JWS signing algorithms supported for the ID Token to encode the Claims in a JWT",
            required = true)
    public List<String> getId_token_signing_alg_values_supported() {
        return id_token_signing_alg_values_supported;
    }

    public void setId_token_signing_alg_values_supported(List<String> id_token_signing_alg_values_supported) {
        this.id_token_signing_alg_values_supported = id_token_signing_alg_values_supported;
    }

    @ApiModelProperty(
            value = "list of the claims VMware Identity Manager may be able to supply values for. "
                    + "Note that for privacy or other reasons, this might not be an exhaustive list")
    public List<String> getClaims_supported() {
        return claims_supported;
    }

    public void setClaims_supported(List<String> claims_supported) {
        this.claims_supported = claims_supported;
    }

    @ApiModelProperty(value = "list of the auth methods supported by OAuth 2.0 token endpoint")
    public List<String> getToken_endpoint_auth_methods_supported() {
        return token_endpoint_auth_methods_supported;
    }

    /**
     * Passing null here removes the default list and drops the key from the JSON output.
     */
    public void setToken_endpoint_auth_methods_supported(List<String> token_endpoint_auth_methods_supported) {
        this.token_endpoint_auth_methods_supported = token_endpoint_auth_methods_supported;
    }
}
