package com.norrolio.saas.action.api;

import com.norrolio.saas.action.portal.admin.UserSearchOperation;
import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.UserRuntime;
import com.norrolio.saas.persist.ds.hibernate.entity.Organizations;
import com.norrolio.saas.persist.ds.hibernate.entity.SimpleUser;
import com.norrolio.saas.persist.ds.hibernate.entity.UserAttributeDefinition;
import com.norrolio.saas.persist.ds.hibernate.entity.UserType;
import com.norrolio.saas.persist.ds.hibernate.entity.UserWithStatus;
import com.norrolio.saas.persist.ds.hibernate.entity.Users;
import com.norrolio.saas.to.CipherDataTO;
import com.norrolio.saas.to.SafeUserAttribute;
import com.norrolio.saas.to.SyncUserDeleteContext;
import com.norrolio.saas.to.UserAuthenticationSpec;
import com.norrolio.saas.to.UserProfileTO;
import com.norrolio.saas.to.UserSearchCriteria;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.TenantAware;
import com.vmware.horizon.common.api.components.artifacts.UserArtifactType;
import com.vmware.horizon.common.api.components.exceptions.UserUpdateException;
import com.vmware.horizon.common.api.components.users.UserListDesc;
import com.vmware.horizon.common.api.exception.ServiceException;
import com.vmware.horizon.common.utils.collections.Pair;
import com.vmware.horizon.restapi.manager.media.directory.User;
import com.vmware.vidm.usergroup.PasswordType;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * User Management service using new data structures
 */
public interface UsersService extends TenantAware {


    /**
     * Implicitly public, static and final, so every implementation and caller reads this same
     * value.
     */
    String LOCAL_USERS_DESTINATION = "LocalUser";

    /**
     * Deletes the user for Organization
     *
     * @param orgId
     * @param userId
     * @throws MyOneLoginException
     */
    void deleteUserForOrg(int orgId, int userId) throws MyOneLoginException;


    /**
     * Disables the User By changing the status to inactive
     *
     * @param orgId
     * @param userId
     */
    void disableUserForOrg(Integer orgId, Integer userId) throws MyOneLoginException;

    /**
     * Enable the User by changing the status to active
     *
     * @param orgId
     * @param userId
     * @throws MyOneLoginException
     */
    void enableUserForOrg(Integer orgId, Integer userId) throws MyOneLoginException;

    /**
     * Validate system user's username and password
     * @param legacyOrg legacy organization
     * @param username username
     * @param password user password
     * @param passwordType type of password
     * @throws MyOneLoginException MyOneLoginException
     */
    @Deprecated
    void checkPasswordForSystemUser(@Nonnull Organizations legacyOrg, @Nonnull String username, @Nonnull String password, @Nonnull PasswordType passwordType) throws MyOneLoginException;

    /**
     * Get the all enabled Users in a Organization
     *
     * @param orgId
     * @param pagingInfo
     * @return List<UserProfile>
     */
    List<UserProfileTO> getEnabledUsersForOrg(int orgId,
                                              PagingInfo pagingInfo) throws MyOneLoginException;

    /**
     * Get the all Users in a Organization
     *
     * @param orgId
     * @param pagingInfo
     * @return List<UserProfileTO>
     */
    List<UserProfileTO> getAllUsersForOrg(int orgId, PagingInfo pagingInfo) throws MyOneLoginException;

    /**
     * Get ENABLED users in a specific organization with the specific type
     *
     * @param orgId organization id
     * @param type type of the users
     * @param pagingInfo paging
     * @return list of specific <code>Users</code>
     */
    @Nonnull
    List<Users> getEnabledUsersForOrgByType(int orgId, @Nonnull UserType type, @Nullable PagingInfo pagingInfo);

    /**
     * Search for users of an organization.
     *
     * @param tenantId organization ID
     * @param criteria search criteria
     * @param operation operation
     * @param pagingInfo paging
     * @return list of users
     */
    List<UserProfileTO> searchForUsersForOrg(int tenantId, UserSearchCriteria criteria, UserSearchOperation operation, PagingInfo pagingInfo)
            throws MyOneLoginException;

    /**
     * Search for users for organizations.
     *
     * @param orgId organization id
     * @param usc search criteria
     * @return number of users that meet search criteria
     */
    Integer countUsersForOrg(Integer orgId, @Nullable UserSearchCriteria usc) throws MyOneLoginException;

    /**
     * get the user for particular external id
     *
     * @param orgId org ID
     * @param externalId user external ID
     * @return user object from database
     */
    @Nullable
    Users getUser(int orgId, @Nullable String tenantStoreType, String externalId) throws MyOneLoginException;

    @Nullable
    Users getActiveUser(Integer userId) throws ServiceException;

    /**
     * get user info by user ID
     *
     * @param userId user ID
     * @return user object from database
     */
    @Nullable
    Users getUser(Integer userId) throws MyOneLoginException;

    /**
     * Get UserProfile by userId
     * @param subscriberId
     * @return
     */
    public UserProfileTO getUserProfile(Integer subscriberId) throws MyOneLoginException;

    /**
     * Get user credential information, i.e. tier, maxRetries, passwordRetries, liaValue
     *
     * @param org organization
     * @param userId user ID
     * @return Authentication spec object
     */
    UserAuthenticationSpec getUserDetails(@Nonnull Organizations org, Integer userId) throws MyOneLoginException;

    /**
     * Activates the account with given credentials.
     *
     * @param org org
     * @param orgId        Customer Id
     * @param externalUserId org user id
     * @param password     User AccountPassword
     * @param liaValue     user's ExternalUserId from IDP
     */
    void activateUserAccount(Organizations org, int orgId, String externalUserId, String password, String liaValue) throws MyOneLoginException;

    /**
     * Resets the account with given credentials.
     * @param extUserId     EternalUserID
     * @param orgId        Customer Id
     * @param password      User AccountPassword
     * @param liaValue      Password question
     */
    void resetUserAccount(@Nonnull String extUserId, int orgId, String password,
                          String liaValue) throws MyOneLoginException;

    /**
     * The key may be null and is optional.
     */
    @Nullable
    /** Searches for a UserArtifact that matches the userId and artifact Type and returns the value of the UserArtifact
     *  as a string.
     *  @param userId The userID for which to search.
     *  @param type Type of the artifact that we should look for.
     *  @param key An addition parameter to the type just in case we are looking for a specific instance of the type.
     *  @return returns null if no matched artefacts found
     */
    String getUserArtifactStrValue(int userId, @Nonnull UserArtifactType type, @Nullable String key) throws MyOneLoginException;

    /**
     * Updates the UserArtifact's value string. If there is no existing UserArtifact, one will be created.
     *  @param userId The userID for which to search.
     *  @param type Type of the artifact that we should look for.
     *  @param key An addition parameter to the type just in case we are looking for a specific instance of the type.
     *  @param value a String value to be added to the artifact. If null an empty string will be saved.
     *  @param salt cipher data used for encryption, may be null.
     */
    void saveUserArtifactStrValue(int userId, @Nonnull UserArtifactType type, @Nullable String key, @Nullable String value, @Nullable CipherDataTO salt) throws MyOneLoginException;

    /**
     * Saves user artifact value for user
     * @param subscriberId ID of subscriber
     * @param safeUserAttribute Key Attribute
     * @param value Value to be saved
     * @throws MyOneLoginException
     */
    void saveUserArtifact(UserRuntime subscriberId, SafeUserAttribute safeUserAttribute,
            @Nullable String value) throws MyOneLoginException;

    /**
     * Saves a list of User Artifacts but does not call touch on the database.
     * @param userId The userID for which to save the artifact.
     * @param attributes An array of pairs. Pair<key, value>. If value is null, an empty string will be saved.
     * If the value is a password it should have already been hashed before calling this method.
     * @return If performed an update on the database.
     */
    boolean saveUserArtifactsWithoutTouch(int userId, @Nonnull List<Pair<SafeUserAttribute, String>> attributes) throws MyOneLoginException;


    /**
     * Uses the same (userId, type, key) triple as getUserArtifactStrValue and
     * saveUserArtifactStrValue, so pass the same key that was used when saving.
     */
    void removeUserArtifactValue(int userId, @Nonnull UserArtifactType type, @Nullable String key) throws MyOneLoginException;

    /**
     * Gets the saved user artifact value
     * @param subscriberId ID of subscriber
     * @param safeUserAttribute Key Attribute
     * @throws MyOneLoginException
     */
    String getUserArtifact(int subscriberId, SafeUserAttribute safeUserAttribute) throws MyOneLoginException;

    /**
     * Gets the user info from org ID and user External ID
     *
     * @param orgId org ID
     * @param externalUserId user external ID
     * @return user object from database
     */
    Users getUserByExternalId(int orgId, String externalUserId) throws MyOneLoginException;

    /**
     * API for searching for Users who currently have log in access or are marked for deletion<br>
     * Strategy: fetch by UUID.fromString(nameID)
     * If not found by UUID, fetch by external ID.
     *
     * @param orgId orgId
     * @param nameId nameId field from SAML assertion
     * @return user if exists, null otherwise
     */
    @Nullable
    Users getUserByExternalIdOrUUID(int orgId, @Nonnull String nameId);

    /**
     * Get external user ids
     *
     * @param organizationId organization Id
     * @param groupId group id
     * @param pagingInfo info for paging the results
     * @return list of external user ids
     */
    List<String> findUserExternalIdsByExternalGroupId(int organizationId, String groupId, PagingInfo pagingInfo);

    /**
     * get external user ids in specific groups along with directness
     *
     * @param orgId organization id
     * @param groupExternalId external group Id
     * @param pagingInfo info for paging
     * @return user external ids
     */
    @Nonnull
    Map<String, String> findUserExternalIdsWithDirectnessByExternalGroupId(int orgId, @Nonnull String groupExternalId,
            @Nullable PagingInfo pagingInfo);

    /**
     * Loads all users by exact email match.
     *
     * @param organizationId org id
     * @param email email
     * @return list of users or empty list if none was found
     */
    List<Users> loadUsersByEmail(int organizationId, @Nonnull String email);

    /**
     * Nothing in the signature ties the order or size of the result to the input list, so do not
     * pair results with input IDs by position.
     */
    List<Users> getUsers(List<Integer> subscriberIds);

    /**
     * Returns bare Integer values rather than role objects.
     */
    List<Integer> getUserRoles(int userId) throws MyOneLoginException;

    /**
     * Method to get the groups of a user in a particular organization
     *
     * @param itemInOrg
     * @param subscriberId
     * @return
     */

    List<Integer> getUserGroups(int itemInOrg, int subscriberId) throws MyOneLoginException;

    /**
     * Takes the same UserSearchCriteria type as countUsersForOrg, which gives the matching count
     * without paging.
     */
    List<UserListDesc> getUserDescriptions(int itemInOrg, UserSearchCriteria usc, PagingInfo pagingInfo) throws MyOneLoginException;

    /**
     * Returns a java.sql.Timestamp. saveUserArtifactsWithoutTouch does not call touch, so a caller
     * of that method that needs the touch must call this separately.
     */
    Timestamp touch(int userId) throws MyOneLoginException;

    List<SimpleUser> getSimpleUsersByOrg(int orgId, @Nullable UUID directoryId, @Nullable PagingInfo pagingInfo) throws MyOneLoginException;

    /**
     * Same as the overload above, with an added list of UserArtifactType values. That list has no
     * nullability annotation.
     */
    List<SimpleUser> getSimpleUsersByOrg(int orgId, @Nullable UUID directoryId, List<UserArtifactType> artifactArr, @Nullable PagingInfo pagingInfo)
            throws MyOneLoginException;

    /**
     * Loads the all the user attribute definitions by organization id.
     * @param orgId organization id
     * @param includeExtended
     * @return
     */
    @Nonnull
    List<SafeUserAttribute> loadUserAttributeDefinitionsByOrg(int orgId, boolean includeExtended) throws PersistenceRuntimeException;

    /**
     * Add a user attribute definition for an organization
     * @param itemInOrg
     * @param name
     * @param label
     * @param transformType
     * @param editable
     * @throws MyOneLoginException
     */
    UserAttributeDefinition addUserAttributeDefinitionForOrg(int itemInOrg, String name, String label, String transformType, Boolean editable)
            throws MyOneLoginException;

    /**
     * Counterpart of addUserAttributeDefinitionForOrg. It takes a transformId instead of a
     * transformType and has no editable flag.
     */
    UserAttributeDefinition addExtendedUserAttributeDefinitionForOrg(int itemInOrg, String name, String label, String transformId)
            throws MyOneLoginException;

    /**
     * Deletes a user attribute from an organization
     * @param itemInOrg
     * @param name
     * @throws PersistenceRuntimeException
     */

    void deleteUserAttributeDefinitionForOrg(int itemInOrg, String name) throws PersistenceRuntimeException;

    /**
     *
     * @param itemInOrg
     * @param name
     * @return
     */

    SafeUserAttribute getUserAttributeDefinitionsByName(int itemInOrg, String name)
            throws MyOneLoginException;

    /**
     * The user must not be null.
     */
    void updateUser(@Nonnull Users user) throws MyOneLoginException;

    /**
     * Takes the same UserAuthenticationSpec type that getUserDetails returns.
     */
    void resetUser(@Nonnull UserAuthenticationSpec userAccount) throws MyOneLoginException;

    /**
     * Takes a primitive int, so unlike getUser(Integer) the ID itself can never be null. The
     * return carries no nullability annotation, so check it before use.
     */
    Users getUserOrNull(int userId) throws MyOneLoginException;

    /**
     * To find whether user is active or inactive
     */
    boolean isUserActive(@Nonnull Integer userId);

    /**
     * Delete the user from DB
     *
     * @param userId user ID
     */
    void removeUserFromDatabase(@Nonnull Integer userId) throws MyOneLoginException;

    /**
     * Never returns null. Each value is a list, so one external ID can map to more than one user.
     */
    @Nonnull
    Map<String, List<UserWithStatus>> getUsersByExternalIdsAsMap(int orgId, List<String> externalUserIds);

    /**
     * Never returns null. The result nests two levels of String keys.
     */
    @Nonnull
    Map<String, Map<String, UserWithStatus>> getUserStatusByUserNames(int orgId, List<String> usernames);

    /**
     * Takes integer subscriber IDs but returns UUIDs, so results cannot be matched to inputs by
     * value. Use getUserUuidToRowIdMap when that pairing is needed.
     */
    List<UUID> getAdminUsers(int orgId, @Nonnull List<Integer> subscriberIds);

    @Nonnull
    Collection<Integer> getUserRowIdsByUserId(int orgId, Collection<String> uuids);

    @Nonnull
    Collection<Integer> getUserRowIds(int orgId, @Nonnull Collection<UUID> uuids);

    /**
     * Keys are the Integer row IDs and values are the UUIDs, as the declared Map<Integer, UUID>
     * type shows.
     */
    @Nonnull
    Map<Integer, UUID> getUserUuidToRowIdMap(@Nonnull List<Integer> bigintUserIds);

    /**
     * To get user from DB for the corresponding DirectoryID
     *
     * @param orgId org id
     * @param directoryId directory id
     * @param pagingInfo paging info
     *
     * @return list of users
     */
    @Nonnull
    List<Users> getUsersByUserStore(int orgId, @Nonnull UUID directoryId, @Nullable PagingInfo pagingInfo);

    /**
     * To delete the user from the local DB For the corresponding DirectoryID
     *
     * @param orgId org id
     * @param directoryId directoryId
     *
     * @throws UserUpdateException in case user update fails
     */
    @Nonnull
    void deleteUsersByUserStore(int orgId, @Nonnull UUID directoryId) throws UserUpdateException;

    /**
     * To delete users from the local DB
     *
     * @param orgId org id
     * @param userList user list to be deleted
     *
     * @throws UserUpdateException in case user update fails
     */
    void deleteUsers(int orgId, @Nonnull List<Users> userList) throws UserUpdateException;

    /**
     * To Delete the external users
     */
    void deleteExternalUser(int orgId, @Nonnull Users user,
                            @Nonnull SyncUserDeleteContext context) throws UserUpdateException;

    /**
     * check if user not root admin
     * throw exception if user is root admin
     *
     * @param userId user id
     * @return true if user is not enabled for being an app store user
     * @throws MyOneLoginException in case of error
     */
    boolean userRoleNotModifiable(@Nonnull Integer userId) throws MyOneLoginException;

    /**
     * Delete the entire directory from local system
     *
     * @param orgId organization id
     * @param directoryId directory id
     * @param directoryName directory name
     *
     * @throws UserUpdateException in case of exception
     */
    void deleteUsersByDomain(int orgId, UUID directoryId, String directoryName) throws UserUpdateException;

    /**
     * Rename the domain by changing the directory name for the corresponding user
     *
     * @param oldDomainName old domain Name
     * @param newDomainName new domain Name
     * @param searchAttribute search attribute
     */
    void renameDomain(@Nonnull String oldDomainName, @Nonnull String newDomainName, @Nonnull String searchAttribute);

    /**
     * Takes the REST API directory User type, not the persistence Users entity used elsewhere in
     * this interface.
     */
    boolean isLocalUser(@Nonnull User user);

    /**
     * The input is a Set, so duplicate external IDs cannot be passed. The returned map has no
     * nullability annotation.
     */
    Map<String, String> getUserDomains(int orgId, @Nonnull Set<String> userExternalIds);

}
