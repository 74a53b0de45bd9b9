package com.vmware.horizon.common.api.components;

import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.to.SafeUserAttribute;
import com.vmware.horizon.common.api.components.exceptions.UserExistsException;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.common.api.exception.ConflictException;
import com.vmware.horizon.common.api.exception.ForbiddenException;
import com.vmware.horizon.common.api.exception.InvalidCredentialsException;
import com.vmware.horizon.common.api.exception.InvalidGroupException;
import com.vmware.horizon.common.api.exception.InvalidPasswordException;
import com.vmware.horizon.common.api.exception.InvalidUserException;
import com.vmware.horizon.common.api.exception.PasswordChangeException;
import com.vmware.horizon.restapi.manager.media.directory.Group;
import com.vmware.horizon.restapi.manager.media.directory.User;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;

/**
 * Interface for managing directory entities
 */
public interface DirectoryAdminService {


  /**
   * @param displayName     a distinct name of the user
   * @param password        local user's password
   * @param firstName       user's first name
   * @param lastName        user's last name
   * @param email           user's email
   * @param userStoreDomain user store's domain (FQDN), or local domain
   *                        if user is local
   * @param orgId           The organization id
   * @return {@link User}
   */
  @Nonnull
  User operatorUserForCreate(String displayName, final String password,
                             final String firstName, final String lastName,
                             final String email, final String userStoreDomain, final int orgId);

  /**
   * @param displayName     a distinct name of the user
   * @param password        local user's password
   * @param firstName       user's first name
   * @param lastName        user's last name
   * @param email           user's email
   * @param orgId           The organization id
   * @param groups          ids of the groups of the user
   * @return {@link User}
   */
  @Nonnull
  User serviceUserForCreate(final String displayName, final String password,
                            final String firstName, final String lastName,
                            final String email, final int orgId, final Integer... groups);

  /**
   * Unlike operatorUserForCreate it takes no password parameter, so the password is not under the
   * caller's control. It is the only builder here that declares InvalidIdException.
   */
  @Nonnull
  User localAdminUserWithRandomPasswordForCreate(String displayName,
                                                 final String firstName, final String lastName,
                                                 final String email, final String userStoreDomain,
                                                 final int orgId) throws InvalidIdException;

  /**
   * @param displayName
   * @param firstName
   * @param lastName
   * @param email
   * @param userName
   * @param phoneNumber
   * @param title
   * @param department
   * @param userStoreUuid
   * @param organizationId
   * @param groups
   * @return
   */
  @Nonnull
  User provisionedUserForCreate(String displayName,
                                final String firstName, final String lastName,
                                final String email, final String userName, final String phoneNumber,
                                final String title, final String department,
                                final UUID userStoreUuid, final int organizationId,
                                final Integer... groups);

  /**
   * Fixed-arity overload. A call with exactly these five arguments resolves here rather than to
   * the varargs overload, because Java prefers fixed-arity matches.
   */
  @Nonnull
  User provisionedUserForCreate(String userName,
                                String safeDomain, Map<String, String> userAttributes, final Map<String, SafeUserAttribute> safeAttributes,
                                final int organizationId);

  /**
   * Varargs overload. It is reached when group ids are passed, or when the argument list only
   * matches with varargs. An explicit null for groupIds arrives as a null array, not as an empty
   * one.
   */
  @Nonnull
  User provisionedUserForCreate(String userName,
                                String safeDomain, Map<String, String> userAttributes, final Map<String, SafeUserAttribute> safeAttributes,
                                int organizationId, Integer... groupIds);

  /**
   * Gets list of {@link SafeUserAttribute} for provided organization.
   * if includeAllAttributes is true, user attributes of all types are returned,
   * otherwise only user attributes relevant to persistent directory providers.
   *
   * @param orgId                 the org id
   * @param includeAllAttributes  retrieve all user attributes
   * @return {@link List<SafeUserAttribute>}
   */
  @Nonnull
  List<SafeUserAttribute> getSafeUserAttributesForOrg(int orgId, boolean includeAllAttributes)
      throws PersistenceRuntimeException;

  /**
   * Create and persist local {@link User}
   *
   * @param user to be created
   */
  void createUser(@Nonnull User user)
      throws InvalidUserException, UserExistsException;

  /**
   * Create and persist local {@link User}
   *
   * @param user to be created
   * @param safeAttributes map
   */
  User createUserWithUserStoreAndAttributeContext(
      @Nonnull User user, @Nonnull Map<String, SafeUserAttribute> safeAttributes)
      throws InvalidUserException, UserExistsException;

  /**
   * Create and persist {@link User}, and returns the created user
   *
   * @param user to be created
   * @return The created {@link User}
   */
  User createAndReturnUser(@Nonnull User user)
      throws InvalidUserException, UserExistsException;

  /**
   * Create and persist {@link User} with option to not include global/core controller safe attributes in the return result
   *
   * @param user to be created
   * @param domainName domain from which this method has been called
   * @param includeGlobalSafeAttributes option to include/exclude global/core controller safe attributes
   * @return The created {@link User}
   */
  @Nonnull
  User createAndReturnUserWithGlobalAttributesIncluded(@Nonnull User user, @Nonnull String domainName, boolean includeGlobalSafeAttributes)
      throws InvalidUserException, UserExistsException;

  /**
   * Create and persist {@link User}, and returns the created user
   *
   * @param user to be created
   * @return The row id of the created {@link User}
   */
  int createAndReturnUserRowId(@Nonnull User user)
      throws InvalidUserException, UserExistsException;

  /**
   * Retrieves a map of key (custom attribute Name) / value (SafeUserAttribute) for an organization. Note that the
   * retrieved safe attributes are used only with local user store.
   * @param orgId id of the organization
   * @return Map of attributes that have customAttributeName set
   */
  Map<String, SafeUserAttribute> getPersistentSafeUserAttributes(int orgId);

  /**
   * Retrieves a Map of key/SafeUserAttribute name , entries that are custom/user with
   * custom name set.
   *
   * This method is to be used to support directory 1.0 APIs involving local user store.
   * @param orgId
   * @return Map
   */
  Map<String, SafeUserAttribute> getLegacySafeUserAttributes(int orgId);

  /**
   * Delete the {@link User} with the given id.
   *
   * @param domain the domain of the user to delete
   * @param userId user to be deleted
   */
  void deleteUser(@Nonnull final String userId, @Nonnull final String domain)
      throws InvalidIdException;

  /**
   * Create and persist {@link Group}
   *
   * @param group to be created
   *
   * @return The newly added {@link Group}
   * @throws ConflictException if a group with the same name already exists
   * @throws InvalidGroupException if validation of the group fails
   */
  Group createAndReturnGroup(@Nonnull final String orgId, @Nonnull final Group group)
      throws ConflictException, InvalidGroupException, InvalidIdException;

  /**
   * Delete the {@link Group} with the given id.
   *
   * @param orgId
   * @param groupId group to be deleted
   * @throws ForbiddenException if deleting the default group is not allowed.
   */
  void deleteGroup(@Nonnull final String orgId,
                   @Nonnull final String groupId)
      throws InvalidIdException, ForbiddenException;

  /**
   * Takes no old password, unlike setUserPasswordVerified. Invalid input surfaces as
   * InvalidPasswordException.
   */
  void setUserPassword(@Nonnull final String userID, @Nonnull final String orgId, @Nonnull final String newPassword)
      throws InvalidIdException, InvalidUserException, InvalidPasswordException;

  /**
   * Takes the old password plus the new one twice. Failures add InvalidCredentialsException and
   * PasswordChangeException to the exceptions of setUserPassword.
   */
  void setUserPasswordVerified(
      @Nonnull final String userID, @Nonnull final String orgId, @Nonnull String oldPassword,
      @Nonnull String newPassword, @Nonnull String verifyPassword)
      throws InvalidIdException, InvalidUserException, InvalidPasswordException,
             InvalidCredentialsException, PasswordChangeException;

  /**
   *  Create temp password & set it up for the user
   * @param userId
   * @param orgId
   * @param forgottenPasswordTempDuration
   * @return
   * @throws InvalidIdException
   */
  String createTempPassword(@Nonnull String userId, @Nonnull String orgId, int forgottenPasswordTempDuration) throws InvalidIdException;

  /**
   *  Create temp password & set it up for the user for a forgotten password
   * @param userId
   * @param orgId
   * @param forgottenPasswordTempDuration
   * @return tmp password
   */
  String createTempPasswordForForgottenPassword(
      @Nonnull String userId, @Nonnull String orgId, int forgottenPasswordTempDuration)
      throws InvalidIdException;

  /**
   * Returns nothing. A rejected password is signalled only by InvalidPasswordException, and a bad
   * orgId by InvalidIdException.
   */
  void validatePassword(String tempPassword, String orgId)
      throws InvalidIdException, InvalidPasswordException;

  /**
   * Takes orgId as an int, unlike the String ids elsewhere in this interface, and declares no
   * checked exceptions. newName must not be null.
   */
  void changeLocalDomainNameForLocalUsersAndGroups(int orgId, @Nonnull String newName);

  /**
   * Patches the non-null user attributes of the specified user.
   *
   * @param orgId The orgId
   * @param user The User object with which to patch
   * @throws InvalidUserException If there is no such user
   */
  void patchUserAttributes(@Nonnull final String orgId,
                           @Nonnull final User user)
   throws InvalidUserException;

    /**
     * Patches the non-null user attributes of the specified user.
     *
     * @param orgId The orgId
     * @param user The User object with which to patch
     * @throws InvalidUserException If there is no such user
     */
    void patchUserAttributesWithGlobalAttributesIncluded(@Nonnull final String orgId,
                                                         @Nonnull final User user)
        throws InvalidUserException;

    /**
     * Patches the non-null user attributes of the specified user.
     *
     * @param orgId The orgId
     * @param user The User object with which to patch
     * @param includeGlobalAttributes
     * @throws InvalidUserException If there is no such user
     */
    void patchUserAttributesWithGlobalAttributesIncluded(@Nonnull final String orgId,
                                                         @Nonnull final User user,
                                                         boolean includeGlobalAttributes)
        throws InvalidUserException;

    /**
     * Update an User with provided object.
     *
     * @param orgId  the orgId related to the user
     * @param user the updated User object with which to update user's data
     * @throws InvalidIdException if the user could not be loaded
     */
    void updateUser(@Nonnull final String orgId, @Nonnull final User user)
            throws InvalidIdException, MyOneLoginException;
}
