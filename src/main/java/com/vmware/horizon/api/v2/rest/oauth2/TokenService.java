/*
 * JAX-RS interface for POST /token with form-encoded input and an OAuth2Token JSON response. All
 * three methods share the path and differ only in their form fields, one method per grant type.
 * Each caller is expected to pass the matching constant as grant_type.
 */
package com.vmware.horizon.api.v2.rest.oauth2;

import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("/token") @Produces(MediaType.APPLICATION_JSON)
public interface TokenService {

    /**
     * Values for the grant_type form field, each paired with the method whose name matches it.
     */
    String REFRESH_TOKEN_GRANT_TYPE = "refresh_token";
    String AUTHORIZATION_CODE_GRANT_TYPE = "authorization_code";
    String CLIENT_CREDENTIALS_GRANT_TYPE = "client_credentials";

    @POST @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    OAuth2Token accessTokenByRefreshToken(@FormParam("grant_type") String grantType, @FormParam("refresh_token") String refreshToken, @FormParam("scope") String scope);

    @POST @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    OAuth2Token accessTokenByAuthorizationCode(@FormParam("grant_type") String grantType, @FormParam("code") String code, @FormParam("redirect_uri") String redirectUri);

    @POST @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    OAuth2Token accessTokenByClientCredentials(@FormParam("grant_type") String grantType, @FormParam("scope") String scope);
}
