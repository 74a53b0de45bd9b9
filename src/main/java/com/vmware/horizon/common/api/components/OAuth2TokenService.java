package com.vmware.horizon.common.api.components;

import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.OrganizationRuntime;
import com.norrolio.saas.persist.ds.hibernate.entity.OAuth2AccessToken;
import com.norrolio.saas.persist.ds.hibernate.entity.OAuth2Client;
import com.norrolio.saas.persist.ds.hibernate.entity.OAuth2RefreshTokenDB;
import com.vmware.horizon.api.v2.rest.oauth2.OAuth2Token;
import com.vmware.horizon.common.api.components.oauth2.OAuth2Authentication;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.common.api.token.SuiteTokenPair;

import java.net.MalformedURLException;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Issues OAuth2 access tokens for an organization from an authentication, a refresh token or a JWT
 * bearer assertion, and handles workspace suite tokens. The JWT path can also fail with
 * MalformedURLException.
 */
public interface OAuth2TokenService {
    /**
     * Generate and return an access token based on the supplied OAuth2 authentication information.
     *
     * @param organization the organization for the client.
     * @param authentication the authentication information for the user for which the access token is
     *        to be issued.
     * @return the {@link OAuth2Token} instance.
     */
    @Nonnull
    OAuth2Token createAccessToken(@Nonnull OrganizationRuntime organization, @Nonnull OAuth2Authentication authentication)
            throws MyOneLoginException;

    /**
     * Generate an access token from a refresh token.
     *
     * @param organization
     * @param refreshToken
     * @param authentication
     * @return
     */
    @Nonnull
    OAuth2Token refreshAccessToken(@Nonnull  OrganizationRuntime organization, @Nonnull String refreshToken, @Nonnull OAuth2Authentication authentication) throws MyOneLoginException;

    /**
     * Generate an access token from a JWT bearer token.
     * @param organization
     * @param assertion
     * @param authentication
     * @return
     */
    @Nonnull
    OAuth2Token createAccessTokenUsingJwtBearerToken(@Nonnull OrganizationRuntime organization,  @Nonnull String assertion, @Nonnull OAuth2Authentication authentication) throws MyOneLoginException, MalformedURLException;
    /**
     * The only difference from the overload below is the isEntitled flag.
     */
    @Nonnull
    SuiteTokenPair getWorkspaceSuiteToken(int cspOrgId, @Nonnull String workspaceID, boolean isEntitled)
            throws InvalidIdException, MyOneLoginException;
    /**
     * Both overloads declare InvalidIdException besides MyOneLoginException, so callers need both
     * handlers.
     */
    @Nonnull
    SuiteTokenPair getWorkspaceSuiteToken(int cspOrgId, @Nonnull String workspaceID)
            throws InvalidIdException, MyOneLoginException;
    /**
     * Keyed by workspace id alone, whereas getWorkspaceSuiteToken also takes cspOrgId.
     */
    void flushWorkspaceSuiteToken(@Nonnull String workspaceId);

    /**
     * The result is declared non-null, and failure is reported as MyOneLoginException.
     */
    @Nonnull
    OAuth2Authentication getOAuth2AuthenticationFromAccessToken(@Nonnull OAuth2AccessToken accessToken) throws MyOneLoginException;

    /**
     * Find unexpired authentication for the one who's requesting.
     *
     * @param userId user id (local to the current org).
     * @return list of authentication.
     * @throws MyOneLoginException
     */
    @Nonnull
    List<OAuth2RefreshTokenDB> findUnexpiredRefreshTokenByUserId(@Nonnull Integer userId) throws MyOneLoginException;

    /**
     * Get refresh token by entity id
     *
     * @param entityId entity id to search for
     * @return refresh token
     * @throws MyOneLoginException
     */
    @Nonnull
    OAuth2RefreshTokenDB getRefreshTokenByEntityId(@Nonnull Integer entityId) throws MyOneLoginException;

    /**
     * Returns the organization name given a client
     * @param organization
     * @param client
     *
     * @return
     */
    @Nonnull
    String getOrgName(@Nonnull OrganizationRuntime organization, @Nonnull OAuth2Client client);

    /**
     * Deletes tokens associated with the workspace,
     * @param workspaceId
     * @return tokens deleted
     */
    public int deleteByWorkspaceId(@Nonnull String workspaceId);

}
