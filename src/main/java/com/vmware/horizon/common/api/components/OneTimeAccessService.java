package com.vmware.horizon.common.api.components;

import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.OrganizationRuntime;
import com.vmware.horizon.common.api.components.exceptions.OneTimeAccessTokenClaimException;
import com.vmware.horizon.common.api.token.SuiteTokenPair;
import com.vmware.horizon.common.utils.collections.Pair;

import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Allows the generation of a one time use access token which provides access to a single specifc URL
 * which is bound to an authenticated user in Workspace.
 */
public interface OneTimeAccessService {

    /**
     * Param name that can be added to a request to indicate a one time access token.
     */
    public static final String ONE_TIME_ACCESS_TOKEN_PARAM = "ota";

    /**
     * Param name that can be added to a request to indicate a one time access token has been applied.
     */
    public static final String ONE_TIME_ACCESS_TOKEN_APPLIED = "otaApplied";

    /**
     * Creates a one time access token for the specified URL for the specified authenticated user in
     * Workspace.
     *
     * @param org the organization to create the one time access token in.
     * @param id the identifier uniquely identifying the user to create the one time access token for.
     * @param targetUrl the URL the one time access token should provide access to.
     * @param lifetime how long the one time access token should be valid for.
     * @param scope the scope of the one time access token (user or service context).
     * @return the one time access token value.
     */
    @Nonnull
    String generateOneTimeAccessToken(@Nonnull OrganizationRuntime org, @Nonnull String id, @Nonnull String targetUrl,
                                      @Nullable Integer lifetime, @Nullable String scope) throws MyOneLoginException;

    /**
     * Creates a one time access token for the specified URL for the specified authenticated user in
     * Workspace.
     *
     * @param org the organization to create the one time access token in.
     * @param uuid the identifier uniquely identifying the suite token the one time access token should
     *        bind to.
     * @param targetUrl the URL the one time access token should provide access to.
     * @param lifetime how long the one time access token should be valid for.
     * @param scope the scope of the one time access token (user or service context).
     * @return the one time access token value.
     */
    @Nonnull
    String generateOneTimeAccessTokenWithSuiteToken(@Nonnull OrganizationRuntime org, @Nonnull String uuid, @Nonnull String targetUrl,
                                                    @Nullable Integer lifetime, @Nullable String scope) throws MyOneLoginException;

    /**
     * Get a one-time access token based on an existing workspace context/session.
     *
     * @param currentOrg
     * @param currentSuiteTokens
     * @param targetUrl
     * @param lifetime
     * @param scope
     * @return
     * @throws MyOneLoginException
     */
    @Nonnull
    String generateOneTimeAccessTokenFromDelegatedSuiteToken(@Nonnull OrganizationRuntime currentOrg, @Nonnull SuiteTokenPair currentSuiteTokens,
                                                             @Nonnull String targetUrl, @Nullable Integer lifetime, @Nullable String scope) throws MyOneLoginException;

    /**
     * Validates the specified one time access token for the specified authenticated user in Workspace
     * and the specified target URL and, if valid, returns an appropriate webtoken to resolve the
     * access request (indicating the access status intended, and invalidates the token such that it
     * cannot be reused.
     *
     * @param orgId the organization to validate the one time access token for.
     * @param ota the one time access token value.
     * @param principal the identifier uniquely identifying the user to validate the one time access
     *        token for.
     * @param targetUrl the URL the one time access token is intended to provide access for.
     * @return the webtoken resolving the access request.
     */
    @Nonnull
    String claimOneTimeAccessToken(int orgId, @Nonnull String ota, @Nonnull String principal, @Nonnull String targetUrl) throws MyOneLoginException;

    /**
     * Validates the specified one time access token for the specified authenticated user in Workspace
     * and the specified target URL and, if valid, returns an appropriate JWT token to resolve the
     * access request.. If consume is set, the token is invalidated such that it cannot be reused.
     *
     * @param orgId the organization to validate the one time access token for.
     * @param ota the one time access token value.
     * @param principal the identifier uniquely identifying the user to validate the one time access
     *        token for.
     * @param targetUrl the URL the one time access token is intended to provide access for.
     * @param consume whether to consume the token on validation
     * @return pair containing the webtoken and the context (org ID of the org that issued the one time
     *         token) with which to use the webtoken.
     */
    @Nonnull
    Pair<String, Optional<Integer>> claimOneTimeAccessToken(int orgId, @Nonnull String ota, @Nonnull String principal,
                                                            @Nonnull String targetUrl, boolean consume, @Nullable String scope)
            throws MyOneLoginException;

    /**
     * Validates the specified one time access token for the specified authenticated user in Workspace
     * and the specified target URL and, if valid, returns an appropriate workspace suite token to
     * resolve the access request.
     *
     * @param cspOrgId the organization to validate the one time access token for.
     * @param ota the one time access token value.
     * @param principal the identifier uniquely identifying the user to validate the one time access
     *        token for.
     * @param targetUrl the URL the one time access token is intended to provide access for.
     * @param scope the ota token scope
     * @return pair containing the suite token and the context (org ID of the org that issued the one
     *         time token) with which to use the suite token.
     */
    @Nonnull
    Pair<SuiteTokenPair, Optional<Integer>> exchangeOneTimeAccessTokenForSuiteToken(int cspOrgId,
                                                                                    @Nonnull String ota, @Nonnull String principal, @Nonnull String targetUrl, @Nullable String scope)
            throws OneTimeAccessTokenClaimException;
}
