package com.vmware.horizon.common.api.components;

import com.norrolio.saas.persist.ds.hibernate.entity.Users;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.components.exceptions.MultipleUsersFoundException;
import com.vmware.horizon.common.api.components.exceptions.UserNotFoundException;
import com.vmware.horizon.common.api.components.group.GroupExclusions;
import com.vmware.horizon.common.api.components.users.UserExclusions;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.common.api.exception.InvalidCredentialsException;
import com.vmware.horizon.common.api.exception.InvalidDirectoryQueryException;
import com.vmware.horizon.restapi.manager.media.directory.DirectoryQuery;
import com.vmware.horizon.restapi.manager.media.directory.Group;
import com.vmware.horizon.restapi.manager.media.directory.GroupList;
import com.vmware.horizon.restapi.manager.media.directory.Pagination;
import com.vmware.horizon.restapi.manager.media.directory.User;
import com.vmware.horizon.restapi.manager.media.directory.UserGroupList;
import com.vmware.horizon.restapi.manager.media.directory.UserList;
import com.vmware.vidm.usergroup.PasswordType;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.hibernate.NonUniqueResultException;

/**
 * Manages and provides users and groups from the Horizon DB and 3rd party identity providers.
 */
public interface DirectoryService {

  /**
   * Constant whose value is null. Passing it is the same as passing null, so compare UUIDs against
   * it with Objects.equals or == null. Calling a method on it throws NullPointerException.
   */
  UUID DEFAULT_TENANT_USER_STORE = null;
  /**
   * Its value is true. Passed to a boolean parameter it acts as a literal true, so check which
   * parameter receives it, since several overloads here take excludeServiceUsers.
   */
  boolean INCLUDE_SERVICE_USERS = true;

  /**
   * Returns a User with the given orgId & uuid.
   * @param orgId The orgId
   * @param userId a {@link String} unique id or devUuid
   * @return a User of this orgId with an uuid
   * @throws InvalidIdException if orgId or uuid does't exist or not match
   */
  @Nonnull
  User getUserById(@Nonnull final String orgId,
                   @Nonnull final String userId)
    throws InvalidIdException;


  /**
   * Returns a {@link User} with an id that is not soft-deleted or deleted
   * @param orgId the organization id
   * @param userId the user's uuid
   * @param status the user status
   * @param exclusions handles inclusion of {@link User} properties
   * @return a {@link User} with an id
   * @throws UserNotFoundException if neither a user nor internal organization exists with the given id
   */
  @Nonnull
  User getUserByIdAndStatus(final int orgId, @Nonnull final String userId,
                            final int status,
                            @Nullable final UserExclusions exclusions) throws UserNotFoundException;

  /**
   * Returns a User with the given orgId & uuid.
   * @param orgId The orgId
   * @param userId a {@link String} unique id or devUuid
   * @return a User of this orgId & uuid or null
   * @throws InvalidIdException if orgId or uuid does't exist or not match
   */
  @Nonnull
  User getUserById(@Nonnull String orgId, @Nonnull String userId,
                   @Nullable UserExclusions exclusions) throws InvalidIdException;

  /**
   * Returns a User with the given orgId & uuid.
   * @param orgId The orgId
   * @param userId a {@link String} unique id or devUuid
   * @param exclusions {@link UserExclusions} UserExclusions
   * @param excludeServiceUsers flattening service users property ...
   * @return a User of this orgId & uuid or null
   * @throws InvalidIdException if orgId or uuid does't exist or not match
   */
  @Nonnull
  User getUserById(@Nonnull String orgId, @Nonnull String userId,
                   @Nullable UserExclusions exclusions, boolean excludeServiceUsers) throws InvalidIdException;

  /**
   * Returns a User with the given orgId & rowId.
   *
   * Warning: depending on how many user properties are retrieved for each user, there may be thousands of joins
   * to be performed to retrieve all the user's properties. For group memberships to work, properties like manager will
   * need to be set. If optimizing code for small number of properties (e.g. name, email, phone), consider using the
   * {@link #getUserByRowId(String, int, UserExclusions)} instead to avoid unnessariy joins.
   *
   * @param orgId the orgId in a {@link String} form
   * @param rowId unique id, e.g. {@link User#userId()}
   * @return a User or null if orgId or rowId does't exist or not match
   * @throws InvalidIdException if id is invalid
   */
  @Nonnull
  User getUserByRowId(@Nonnull final String orgId, @Nonnull final int rowId)
    throws InvalidIdException;

  /**
   * Lighter form of getUserByRowId for callers needing only a few properties, as the warning on
   * the two-argument overload advises. Here exclusions must not be null, unlike the nullable
   * exclusions of getUserById.
   */
  @Nonnull
  User getUserByRowId(@Nonnull String orgId, @Nonnull int rowId,
                            @Nonnull UserExclusions exclusions) throws InvalidIdException;

  /**
   * Get a user with the given name.
   *
   * @param orgId the orgId
   * @param userDomain user name domain in form of FQDN or null if local
   * @param username user name in domain/name or just name form
   * @return the user
   * @throws InvalidIdException if orgID is invalid
   * @throws NonUniqueResultException if multiple users found
   */
  @Nonnull
  User getUserByUserName(@Nonnull String orgId, @Nullable String userDomain,
                         @Nonnull String username)
      throws InvalidIdException, NonUniqueResultException;

  /**
   * Get a user with the given domain and userName.
   *
   * @param orgId the orgId
   * @param domain user name domain
   * @param userName user name
   * @return the user
   * @throws InvalidIdException if orgID is invalid
   * @throws NonUniqueResultException if multiple users found
   */
  @Nonnull
  User getUserByUserNameWithinDomain(@Nonnull String orgId, @Nonnull String domain, @Nonnull String userName)
      throws InvalidIdException, NonUniqueResultException;

  /**
   * Get a user with the given name.
   *
   * @param orgId the orgId
   * @param userDomain user name domain in form of FQDN or null if local
   * @param username user name in domain/name or just name form
   * @param exclusions {@link UserExclusions}
   * @return the user with the given name, default: excluding group membership
   * @throws InvalidIdException if orgId is invalid
   * @throws NonUniqueResultException if multiple users found
   */
  @Nonnull
  User getUserByUserName(@Nonnull String orgId, @Nullable String userDomain,
                               @Nonnull String username, @Nonnull UserExclusions exclusions)
    throws InvalidIdException, NonUniqueResultException;

  /**
   * Returns a {@link User} with the given email
   *
   * @param orgId    the orgId in a {@link String} form
   * @param email    unique email
   * @param domainId optional domain ID in form of FQDN
   * @return a {@link User} or null if orgId or email does't exist or not match
   * @throws InvalidIdException     if orgId is not found
   * @throws UserNotFoundException  if no users found
   * @throws MultipleUsersFoundException if multiple users found
   */
  @Nonnull
  User getUserByEmail(@Nonnull String orgId, @Nonnull String email,
                            @Nullable String domainId)
      throws InvalidIdException, UserNotFoundException, MultipleUsersFoundException;

  /**
   * Returns a {@link User} with the given email
   *
   * @param orgId    the orgId in {@link String} form
   * @param email    unique email
   * @param domainId optional domain ID in form of FQDN
   * @param exclusions the putional {@link UserExclusions} or null for default {@link UserExclusions}
   * @return a {@link User} with the given email
   * @throws InvalidIdException     if orgId is not found
   * @throws UserNotFoundException  if no users found
   * @throws MultipleUsersFoundException if multiple users found
   */
  @Nonnull
  User getUserByEmail(@Nonnull String orgId,
                            @Nonnull String email,
                            @Nullable String domainId,
                            @Nullable UserExclusions exclusions)
      throws InvalidIdException, UserNotFoundException, MultipleUsersFoundException;

  /**
   * Returns true if user was modified [added / updated / deleted] from device persisted timestamp
   *
   * @param user   the {@link User}
   * @return true if user was modified
   * @throws InvalidIdException     if orgId is not found
   */
  boolean hasUserBeenUpdated(@Nonnull final User user)  throws InvalidIdException;

  /**
   * Finds users based on the given query. There are no guarantees on sort order.
   *
   * @param orgId organization id
   * @param query directory query
   * @param pagination {@link Pagination}
   * @param exclusions the optional {@link UserExclusions} to specify any exclusions to apply
   * @return {@link UserList}
   * @throws InvalidIdException          if the specified organization id is invalid
   * @throws InvalidDirectoryQueryException if a search criteria is invalid
   */
  @Nonnull
  UserList findUsers(@Nonnull String orgId, @Nonnull DirectoryQuery query,
                           @Nullable Pagination pagination, @Nullable UserExclusions exclusions)
      throws InvalidIdException, InvalidDirectoryQueryException;

  /**
   * Finds users based on the given query. There are no guarantees on sort order.
   *
   * @param orgId organization id
   * @param query directory query
   * @param pagination {@link Pagination}
   * @return {@link UserList}
   * @throws InvalidIdException if the specified organization id is invalid
   * @throws InvalidDirectoryQueryException if a search criteria is invalid
   */
  @Nonnull
  UserList findUsers(@Nonnull String orgId, @Nonnull DirectoryQuery query,
                           @Nullable Pagination pagination) throws InvalidIdException, InvalidDirectoryQueryException;

  /**
   * Finds users based on the given query. There are no guarantees on sort order.
   *
   * @param orgId    organization id
   * @param query    directory query
   * @param pagination {@link Pagination}
   * @param excludeServiceUsers flattening the service users property...
   * @return {@link UserList}
   * @throws InvalidIdException          if the specified organization id is invalid
   * @throws InvalidDirectoryQueryException if a search criteria is invalid
   */
  @Nonnull
  UserList findUsers(@Nonnull String orgId, @Nonnull DirectoryQuery query,
                     @Nullable Pagination pagination, boolean excludeServiceUsers) throws InvalidIdException, InvalidDirectoryQueryException;

  /**
   * Counts users based on the given query.
   *
   * @param orgId organization id
   * @param query directory query
   * @param excludeServiceUsers flattening the service users property...
   * @return the number of matching users
   * @throws InvalidIdException          if the specified organization id is invalid
   * @throws InvalidDirectoryQueryException if a search criteria is invalid
   */
  long countUsers(@Nonnull String orgId, @Nonnull DirectoryQuery query,
                  boolean excludeServiceUsers) throws InvalidIdException, InvalidDirectoryQueryException;

  /**
   * Finds users based on a set of optional criteria.
   *
   * @param orgId organization id
   * @param domain domain in FQDN no double backslash
   * @param filter filter from
   * @param exclusions user exclusions
   * @param page pagination
   * @return {@link UserList}
   */
  @Nonnull
  UserList findUsers(@Nonnull String orgId, @Nonnull String domain, @Nonnull List<Object> filter, @Nullable UserExclusions exclusions, @Nullable Pagination page);


  /**
   * Counts users based on a set of optional criteria.
   *
   * @param orgId organization id
   * @param domain domain in FQDN no double backslash
   * @param filter filter from
   * @return the number of matching users
   */
  @Nonnull
  long countUsers(@Nonnull String orgId, @Nonnull String domain, @Nonnull List<Object> filter) throws InvalidIdException;

  /**
   * Gets group by uuid from a given org.
   * @param orgId the orgId in a String form
   * @param uuid id of the group
   * @param exclusions {@link GroupExclusions} GroupExclusions
   * @return group with uuId or null if orgId or groupId does't exist or not match
   * @throws InvalidIdException if orgId or groupId does't exist or doesn't match
   */
  @Nonnull
  Group getGroupById(@Nonnull String orgId, @Nonnull String uuid, GroupExclusions exclusions)
      throws InvalidIdException;

  /**
   * Gets group by rowId from a given domain, or null if orgId or groupRowId does't exist or not match
   * @param orgId the orgId in a String form
   * @param rowId unique id of the group within this domain
   * @param exclusions {@link GroupExclusions} GroupExclusions
   * @return group
   * @throws InvalidIdException if no group or no orgId exist
   */
  @Nonnull
  Group getGroupByRowId(@Nonnull String orgId, @Nonnull int rowId, GroupExclusions exclusions)
      throws InvalidIdException;

  /**
   * Gets group by display name from a given domain / local
   * @param orgId the orgId in a String form
   * @param displayName name of the group without domain
   * @return the matching group (domain / name), or null if orgId or name does't exist
   * @throws InvalidIdException if no group or no orgId exist
   */
  @Nonnull
  Group getGroupByDisplayName(@Nonnull String orgId, @Nonnull String displayName)
      throws InvalidIdException;

  /***
   * Checks if the specified credentials belong to a system user in the specified organization.
   *
   * @param username the name of the user
   * @param orgId the id of the organization
   * @param password the password to validate
   * @param userDomain the name of the user domain optional
   * @param userIdentifier the name of the calling context
   * @param sourceAddress the optional source address of the request
   * @param passwordType the type of the password to validate (temporary or permanent)
   * @throws InvalidCredentialsException if the credentials are not valid
   */
  void authenticateSystemUser(@Nonnull String username, @Nonnull String orgId, @Nonnull String password, @Nullable String userDomain,
                              @Nonnull String userIdentifier, @Nullable String sourceAddress, @Nonnull PasswordType passwordType) throws InvalidCredentialsException;

  /**
   * Converts {@link Users} entity into End-User SCIM {@link User}
   *
   * @param orgId
   * @param userDbEntity {@link Users} persistence entity
   * @param exclusions nullable {@link UserExclusions} exclusions
   * @return Converted user
   */
  User getUserFromUserDb(String orgId, Users userDbEntity, UserExclusions exclusions)
      throws InvalidIdException;

  /**
   * Converts {@link Users} entity into End-User SCIM {@link User}
   *
   * @param orgId organization id.
   * @param userDbEntity user db entity.
   * @param userExclusions user exclusions, null for {@link UserExclusions}
   * @param excludeServiceUsers flatten the service users property...
   * @return {@link User}
   * @throws InvalidIdException
   */

  @Nonnull
  User getUserFromUserDb(@Nonnull String orgId, @Nonnull Users userDbEntity,
                         @Nullable UserExclusions userExclusions, boolean excludeServiceUsers) throws InvalidIdException;

  /**
   * User id retrieved via {@link User#externalId()}
   *
   * @param orgId      the organization id of the user
   * @param externalId user's external id to retrieve the user id of
   * @param domain     optional domain, required if {@param externalId} value is not unique across multiple
   *                   user stores inside {@param orgId}
   * @return user id
   */
  @Nullable
  Integer getUserIdByExternalUserIdentifier(int orgId, @Nonnull String externalId, @Nullable String domain);

  /**
   * Takes int ids and a nullable pagingInfo. It declares no checked exceptions, and its return is
   * not annotated for null.
   */
  UserGroupList getUserGroups(int orgId, int userId, @Nullable PagingInfo pagingInfo);

  /**
   * The result may be null. Callers must treat null separately from an empty list before
   * iterating.
   */
  @Nullable List<UUID> getUserGroupUUIDsByUserId(@Nonnull String orgId,
                                                 @Nonnull String userId);

  /**
   * Event generated by user login consist of user name and domain.
   *
   * @param orgId organization id
   * @param userName user name from the login event
   * @param domain fully qualified domain name from the login event
   * @return list of the user group uuids or null if group membership is not known
   */
  @Nullable List<UUID> getUserGroupUUIDsByUsernameAndDomain(@Nonnull String orgId,
                                                            @Nonnull String userName,
                                                            @Nonnull String domain);

  /**
   * Finds groups based on given query. There are no guarantees on sort order.
   *
   * @param orgId organization id
   * @param query directory query
   * @param exclusions group exclusions
   * @param pagination {@link Pagination}
   * @return List of groups for given parameter
   * @throws InvalidIdException if the specified organization id is invalid
   */
  @Nonnull
  GroupList findGroups(@Nonnull String orgId, @Nonnull DirectoryQuery query, @Nullable GroupExclusions exclusions,
                @Nullable Pagination pagination)
      throws InvalidIdException;

  /**
   * Counts groups based on given query.
   *
   * @param orgId organization id
   * @param query directory query
   * @return the number of matching groups
   * @throws InvalidIdException if the specified organization id is invalid
   */
  long countGroups(@Nonnull String orgId, @Nonnull DirectoryQuery query) throws InvalidIdException;

  /**
   * Finds groups based on a set of optional criteria.
   *
   * @param orgId organization id
   * @param domain domain in FQDN no double backslash
   * @param filter filter from
   * @param exclusions group exclusions
   * @param page pagination
   * @return List of groups for given parameter
   * @throws InvalidIdException if the specified organization id is invalid
   */
  @Nonnull
  GroupList findGroups(@Nonnull String orgId, @Nonnull String domain, @Nonnull List<Object> filter, @Nullable GroupExclusions exclusions, @Nullable Pagination page)
      throws InvalidIdException;


  /**
   * Counts groups based on a set of optional criteria.
   *
   * @param orgId organization id
   * @param domain domain in FQDN no double backslash
   * @param filter filter from
   * @return the number of matching groups
   * @throws InvalidIdException if the specified organization id is invalid
   */
  @Nonnull
  long countGroups(@Nonnull String orgId, @Nonnull String domain, @Nonnull List<Object> filter)
      throws InvalidIdException;

  /**
   * Returns true if this is a local tenant domain group or false otherwise.
   *
   * @param group the group persistence entity
   * @return boolean
   */
  boolean isGroupDbALocalInternalGroup(com.norrolio.saas.persist.ds.hibernate.entity.Group group);
}
