package com.vmware.horizon.common.api.components;

import com.norrolio.saas.exception.MyOneLoginException;
import com.vmware.horizon.common.api.components.oauth2.OAuth2Authentication;
import com.vmware.horizon.common.api.exception.NotFoundException;

import java.util.Optional;

import javax.annotation.Nonnull;

public interface OAuth2AuthorizationCodeService {
    /**
     * Use this constant for every cache access to authorization codes so the name stays identical
     * everywhere.
     */
    final static String AUTHORIZATION_CODE_CACHE_NAME = "OAuth2AuthorizationCode";

    /**
     * scopeContext is an Optional, so pass Optional.empty(), not null, when there is no scope
     * context.
     */
    @Nonnull
    String createVerificationCode(int orgId, @Nonnull OAuth2Authentication authentication, Optional<String> scopeContext) throws MyOneLoginException;

    /**
     * Validate an {@code authorizationCode} and return the associated
     * {@link OAuth2Authentication}..
     *
     * @param authorizationCode the authorization code to be validated.
     * @return the associated {@link OAuth2Authentication} instance.
     */
    @Nonnull
    OAuth2Authentication consumeVerificationCode(@Nonnull String authorizationCode) throws MyOneLoginException;

    /**
     * Delete the OAuth2AuthorizationCode db entity for the workspace.
     *
     * @param workspaceUuid
     */

    void deleteOAuth2AuthorizationCodeByWorkspaceId(@Nonnull String workspaceUuid) throws NotFoundException;

}
