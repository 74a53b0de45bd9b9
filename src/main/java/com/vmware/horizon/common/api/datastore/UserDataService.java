/*
 * Declares persistence operations for Users records, extending the synchable record operations
 * with add and update that can check email uniqueness, single and bulk lookups by UUID, email,
 * external id, domain and user name, column, attribute and HQL-filter searches with paired counts,
 * conversions between row ids and UUIDs, and bulk writes such as soft delete and domain rename.
 * Many methods take an org id first to scope the query to one organization. Methods marked
 * @Nullable report absence with null, while loadUserByUuid and loadActiveUserByEmail are non-null
 * and declare exceptions instead.
 */
package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.Organizations;
import com.norrolio.saas.persist.ds.hibernate.entity.UserType;
import com.norrolio.saas.persist.ds.hibernate.entity.UserWithStatus;
import com.norrolio.saas.persist.ds.hibernate.entity.Users;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.components.exceptions.MultipleUsersFoundException;
import com.vmware.horizon.common.api.components.exceptions.UserNotFoundException;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.QueryReturnType;
import com.vmware.horizon.datastore.impl.model.UserAndOrg;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Interface for operating on user records in the persistence layer.
 */
public interface UserDataService extends SynchableRecordDataService<Users>
{

    /**
     * checkEmailUniqueness selects whether email uniqueness is checked; updateUser takes the same
     * flag but declares InvalidIdException rather than PersistenceRuntimeException.
     */
    public Users addUser(@Nonnull Users user, boolean checkEmailUniqueness) throws PersistenceRuntimeException;

    public Users updateUser(@Nonnull Users user, boolean checkEmailUniqueness) throws InvalidIdException;

    /**
     * Generic over the element type: the QueryReturnType argument, bounded by a supertype of T,
     * decides what each list element is; paging may be null.
     */
    @Nonnull
    <T> List<T> findUsersForOrg(int orgId, @Nonnull QueryReturnType<? super T> returnType, @Nullable PagingInfo paging)
            throws PersistenceRuntimeException;

    /**
     * Overloaded to accept the UUID either as a UUID or as a String; both return a non-null user
     * and declare InvalidIdException.
     */
    @Nonnull
    Users loadUserByUuid(@Nonnull int orgId, @Nonnull UUID uuid) throws InvalidIdException;

    @Nonnull
    Users loadUserByUuid(@Nonnull int orgId, @Nonnull String uuid) throws InvalidIdException;

    @Nonnull
    List<Users> loadUsersByEmail(int orgId, @Nonnull String email) throws PersistenceRuntimeException;

    @Nonnull
    Collection<Users> loadUsersByIds(int orgId, Collection<Integer> userId) throws PersistenceRuntimeException;

    public List<String> loadUserExternalIdsByExternalGroupId(int orgId, String externalGroupId, PagingInfo paging);

    @Nonnull
    Map<String, String> loadUserExternalIdsWithDirectnessByExternalGroupId(int orgId, @Nonnull String externalGroupId, @Nullable PagingInfo paging);

    @Nullable
    Users loadUserByExternalId(int organizationId, @Nonnull String externalId) throws PersistenceRuntimeException;

    @Nullable
    Users loadUserByExternalIdOrUUID(int organizationId, @Nonnull String externalId);

    @Nullable
    Users resetUser(Integer userId) throws PersistenceRuntimeException;

    void setUserStatusCode(int userId, int userStatusCodeId) throws PersistenceRuntimeException;

    public @Nonnull List<Users> findUsersFromEmail(@Nonnull Organizations organizations, @Nullable String query)
            throws PersistenceRuntimeException;

    public @Nullable List<Users> getUsersFromList(@Nonnull List<Integer> userIds);

    /**
     * Reports absence with UserNotFoundException and more than one match with
     * MultipleUsersFoundException instead of null; dirId is optional and enabledOnly narrows the
     * search.
     */
    public @Nonnull Users loadActiveUserByEmail(int organizationId, @Nonnull String email, @Nullable String dirId, boolean enabledOnly)
            throws UserNotFoundException,
            MultipleUsersFoundException;

    /**
     * domainName may be null here but is required by getUserWithinDomain; includeDeleted decides
     * whether deleted users can be returned.
     */
    public @Nullable Users getUser(int orgId, @Nullable String domainName, @Nonnull String userName, boolean includeDeleted);

    public @Nullable Users getUserWithinDomain(int orgId, @Nonnull String domainName, @Nonnull String userName);

    @Nullable
    Users getUserWithRoles(int orgId, @Nullable String domainName, @Nonnull String userName, boolean includeDeleted);

    @Nonnull
    List<Users> findEnabledUsersByType(int orgId, @Nonnull UserType userType, @Nullable PagingInfo paging);

    /**
     * Column name and type are passed as strings, so the selection is made at run time;
     * countUsersByColumnValue takes the same filters without the PagingInfo.
     */
    @Nonnull
    List<Users> findUsersByColumnValue(@Nonnull String columnName, int orgId, @Nonnull String type, @Nonnull List<String> values, boolean enabledOnly, @Nullable PagingInfo paging);

    long countUsersByColumnValue(@Nonnull String columnName, int orgId, @Nonnull String type, @Nonnull List<String> values, boolean enabledOnly);

    @Nonnull
    List<Users> findUsersByAttributeValue(@Nonnull String attributeName, int orgId, @Nonnull String attributeValue, @Nonnull List<String> values, @Nullable PagingInfo paging);

    /**
     * Adds enabledOnly to the overload above; countUsersByAttributeValue has no such flag.
     */
    @Nonnull
    List<Users> findUsersByAttributeValue(@Nonnull String attributeName, int orgId, @Nonnull String attributeValue, @Nonnull List<String> values, @Nullable PagingInfo paging, boolean enabledOnly);

    long countUsersByAttributeValue(@Nonnull String attributeName, int orgId, @Nonnull String attributeValue, @Nonnull List<String> values);

    /**
     * Takes the filter as an HQL string with its values in a separate parameters list; the count
     * variant drops username and paging.
     */
    @Nonnull
    List<Users> findUsersByFilterHqlQuery(@Nonnull String filter, @Nonnull String username, @Nonnull List<Object> parameters, @Nullable PagingInfo paging);

    long countUsersByFilterHqlQuery(@Nonnull String filter, @Nonnull List<Object> parameters);

    /**
     * Map values are lists, so one external id can map to several UserWithStatus entries.
     */
    @Nonnull
    Map<String, List<UserWithStatus>> getUsersByExternalIdsAsMap(int orgId, @Nonnull List<String> externalIds);

    /**
     * Nested map keyed by two strings, giving one UserWithStatus per key pair.
     */
    @Nonnull
    Map<String, Map<String, UserWithStatus>> getUserStatusByUserNames(int orgId, @Nonnull List<String> userNames);

    List<UUID> getAdminUsers(int orgId, @Nonnull List<Integer> userIds);

    @Nonnull
    Map<Integer, List<Integer>> getUsersIdsByOrgIdAsMap(@Nonnull List<Integer> orgIds);

    /**
     * Converts user UUIDs to integer row ids within one org; the two following methods convert row
     * ids back to UUIDs without an org id.
     */
    @Nonnull
    Collection<Integer> getUserRowIdsByUserId(int orgId, @Nonnull Collection<UUID> userIds);

    @Nonnull
    List<UUID> getUserUuidsByRowId(@Nonnull List<Integer> userIds);

    /**
     * The returned map is keyed by the Integer row id with the UUID as value.
     */
    @Nonnull
    Map<Integer, UUID> getUserUuidToRowIdMap(@Nonnull List<Integer> userIds);

    @Nonnull
    List<Users> getUsersByUserStore(int orgId, @Nonnull UUID userStoreId, @Nullable PagingInfo paging);

    /**
     * Takes no org id: searches across organizations for the user name, skipping ids in
     * excludeOrgIds, and returns org names.
     */
    @Nonnull List<String> findOrgNameWithGivenLocalUserUsername(String userName, List<Integer> excludeOrgIds);

    void changeDomainNameForLocalUsers(int orgId, String newDomainName);

    List<Users> getUsersByDomain(int orgId, UUID domainId, String userName, PagingInfo paging);

    void softDeleteUsers(int orgId, @Nonnull List<Integer> userIds);

    void renameDomain(int orgId, @Nonnull String oldName, @Nonnull String newName);

    boolean doesUserStoreHasUsers(int orgId, @Nonnull UUID userStoreId);


    /**
     * Takes no org id, so the lookup spans organizations; results come back as UserAndOrg values.
     */
    @Nonnull List<UserAndOrg> loadByUserIds(@Nonnull Collection<Integer> userIds);


    /**
     * Takes ids as a Set, so duplicates collapse before the lookup; the returned map carries no
     * nullness annotation.
     */
    Map<String, String> loadUserDomains(int orgId, @Nonnull Set<String> userIds);
}
