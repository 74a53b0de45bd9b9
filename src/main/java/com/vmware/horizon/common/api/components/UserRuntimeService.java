package com.vmware.horizon.common.api.components;

import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.UserRuntime;
import com.norrolio.saas.persist.ds.hibernate.entity.Organizations;
import com.vmware.horizon.common.api.components.users.UserExclusions;
import com.vmware.horizon.restapi.manager.media.directory.User;

import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The interface of the UserRuntimeService.
 */
public interface UserRuntimeService {

    /**
     * Error code indicating that a user could not be found.
     */
    public static final int USER_NOT_FOUND = 80065;

    /**
     * Returns the UserRuntime based on whether an external or local domain is
     * being queried.
     *
     * @param userName             The name of the user
     * @param organizationId       The organization id
     * @return The UserRuntime
     * @throws MyOneLoginException
     */
    public UserRuntime getUserRuntime(@Nonnull final String userName,
                                      @Nonnull final Integer organizationId)
            throws MyOneLoginException;

    /**
     * Returns the UserRuntime based on whether an external or local domain is
     * being queried.
     *
     * @param userName             The name of the user
     * @param organizationId       The organization id
     * @param exclusions           Some additional filters to exclude mapped users from the result
     * @return The UserRuntime
     * @throws MyOneLoginException
     */
    public UserRuntime getUserRuntime(@Nonnull final String userName,
                                      @Nonnull final Integer organizationId,
                                      @Nonnull final UserExclusions exclusions)
            throws MyOneLoginException;

    /**
     * Returns the UserRuntime based on whether an external or local domain is
     * being queried.
     *
     * @param organization         The organization
     * @param userName             The name of the user
     * @param identityProviderName The identity provider name
     * @return The UserRuntime
     * @throws MyOneLoginException
     */
    public UserRuntime getUserRuntime(@Nonnull final Organizations organization,
                                      final String userName,
                                      final String identityProviderName)
            throws MyOneLoginException;

    /**
     * Returns the UserRuntime based on whether an external or local domain is being queried.
     *
     * @param organizations        The organization
     * @param email                The email
     * @param identityProviderName The identity provider name
     * @return The UserRuntime
     * @throws MyOneLoginException
     */
    public UserRuntime getUserRuntimeByEmail(@Nonnull final Organizations organizations,
                                             final String email,
                                             final String identityProviderName)
            throws MyOneLoginException;

    /**
     * Returns the UserRuntime based on whether an external or local domain is being queried.
     *
     * @param organization         The organization
     * @param email                The name of the user
     * @param identityProviderName The identity provider name
     * @param exclusions           Some additional filters to exclude mapped users from the result
     * @return The UserRuntime
     * @throws MyOneLoginException
     */
    public UserRuntime getUserRuntimeByEmail(@Nonnull final Organizations organization,
                                             final String email,
                                             final String identityProviderName,
                                             final UserExclusions exclusions)
            throws MyOneLoginException;

    /**
     * Enhanced version of ExternalUserResolverDao's getUserRuntime. Useful for places where knowledge settings need
	 * to be read before getting userRuntime.
     *
     * @param organization         The organization
     * @param username             The name of the user
     * @param identityProviderName The identity provider name
     * @param exclusions           Some additional filters to exclude mapped users from the result
     * @return UserRuntime
     * @throws MyOneLoginException
     */
    public UserRuntime getUserRuntime(@Nonnull Organizations organization,
                                      @Nullable String identityProviderName,
                                      @Nonnull String username,
                                      @Nonnull UserExclusions exclusions)
            throws MyOneLoginException;

    /**
     * Useful helper method to get UserRuntime from user, where Org is unknown to caller of this function.
     *
     * @param user The user entitlement for whom to find userRuntime
     * @return UserRuntime.
     */
    public UserRuntime getUserRuntime(@Nonnull String idpName,
                                      User user);

    /**
     * Checks whether the account of the given user is active.
     */
    public boolean isUserAccountActive(@Nonnull final User user);

    /**
     * Retrieve selected attributes for a user from the associated identity provider
     *
     * @param userRuntime   the user for which the attributes are to be retrieved
     * @param attributes    the collection of attributes
     * @return a map of attributes and values
     */
    @Nonnull
    Map<String, List<String>> getUserDirectoryAttributes(@Nonnull UserRuntime userRuntime,
                                                         @Nonnull List<String> attributes);
}
