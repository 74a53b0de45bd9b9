package com.vmware.horizon.common.api.components;

import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.ds.hibernate.entity.OAuth2Client;
import com.norrolio.saas.persist.ds.hibernate.entity.Organizations;
import com.vmware.horizon.common.api.TenantAware;
import com.vmware.horizon.common.api.components.exceptions.UserExistsException;
import com.vmware.horizon.common.api.exception.BadRequestException;
import com.vmware.horizon.common.utils.collections.Pair;
import com.vmware.horizon.restapi.manager.media.directory.User;
import com.vmware.horizon.restapi.manager.media.oauth2.ClassicOAuth2ClientTypeInfo;
import com.vmware.horizon.restapi.manager.media.oauth2.ClientCredentialsOAuth2ClientTypeInfo;
import com.vmware.horizon.restapi.manager.media.oauth2.OAuth2ClientTypeInfo;

import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Manages OAuth2 remote access to an organization's APIs.
 */
public interface OAuth2RemoteAccessService extends TenantAware {
    /**
     * Create a new service or partner OAuth2 client for use with the API for an organization.
     *
     * @param orgId the id of the organization to create the client in.
     * @param clientType the details of what type of client to create.
     * @param name an optional name for the client.
     * @return the created OAuth2Client instance and activation token
     */

    @Nonnull
    Pair<OAuth2Client, String> createOAuth2ClientWithActivationToken(int orgId, @Nonnull ClientCredentialsOAuth2ClientTypeInfo clientType,
            @Nonnull String name) throws MyOneLoginException;

    /**
     * Creates a new OAuth2 Client for an Org.
     *
     * @param orgId the id of the organization to create the client.
     * @param clientType the details of client info.
     * @return the created {@link OAuth2Client} instance.
     * @throws MyOneLoginException
     */
    @Nonnull
    OAuth2Client createOAuth2Client(int orgId, @Nonnull ClassicOAuth2ClientTypeInfo clientType) throws MyOneLoginException;

    /**
     * Delete an existing service or partner OAuth2 client used for API access for an organization.
     *
     * @param orgId the id of the organization to delete the client from.
     * @param client the OAuth2 client to delete.
     */
    void deleteClientCredentialsOAuth2Client(int orgId, @Nonnull OAuth2Client client) throws MyOneLoginException;

    /**
     * Create a default service type OAuth2 client for use with the API for an organization.
     *
     * @param orgId the id of the organization to create the client in.
     * @return the created OAuth2Client instance.
     */
    @Nonnull
    OAuth2Client createDefaultServiceOAuth2Client(int orgId) throws MyOneLoginException;

    /**
     * Create a new OAuth2 Client of desired Grant Type.
     *
     * @param organization The organization in which the client will be created.
     * @param typeInfo The details of what type of client to create.
     * @return The created OAuth2Client instance.
     */
    @Nonnull
    OAuth2Client createOAuth2ClientWithGivenGrantType(@Nonnull Organizations organization,
            @Nonnull OAuth2ClientTypeInfo typeInfo) throws MyOneLoginException;

    /**
     * Create a new OAuth2 client that will be scoped by a given system scope. The client will only be
     * allowed to request the said scope.
     *
     * @param org Organization
     * @param scope Scope the client will be allowed
     * @param clientName Client name
     * @param clientDescription
     * @return The created OAuth2 client.
     */
    @Nonnull
    OAuth2Client createSystemScopedServiceOAuth2Client(@Nonnull Organizations org,
            @Nonnull String scope, @Nullable String clientName, @Nullable String clientDescription)
            throws MyOneLoginException;

    /**
     * Creates a API user ( No login capabilities ) . This method is intended to be used for internal
     * purposes only.
     *
     * @param orgId the id of the organization to which the API user is to be created.
     * @param userName the user name.
     * @param typeInfo the type information.
     * @return the User instance representing the API user that was created.
     */
    @Nonnull
    User createAPIUser(int orgId, @Nonnull String userName, @Nonnull OAuth2ClientTypeInfo typeInfo)
            throws BadRequestException, UserExistsException;

    /**
     * Fetch the user from the local domain using the email provided
     *
     * @param orgId Organization id
     * @param email email of the user
     * @param domain the local domain
     * @return {@link Optional<User>} User
     */
     @Nullable
     Optional<User> fetchUserFromLocalDomainByUserName(int orgId, @Nonnull String email, @Nonnull String domain);

}
