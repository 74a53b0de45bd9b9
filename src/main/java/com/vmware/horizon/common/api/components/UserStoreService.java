package com.vmware.horizon.common.api.components;

import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.ds.hibernate.entity.OAuth2Client;
import com.norrolio.saas.persist.ds.hibernate.entity.Organizations;
import com.norrolio.saas.persist.ds.hibernate.entity.UserDomain;
import com.norrolio.saas.persist.ds.hibernate.entity.UserStore;
import com.vmware.horizon.common.api.TenantAware;
import com.vmware.horizon.common.api.components.exceptions.GroupDeleteException;
import com.vmware.horizon.common.api.components.exceptions.GroupNotFoundException;
import com.vmware.horizon.common.api.components.exceptions.UserUpdateException;
import com.vmware.horizon.common.api.components.userstore.UserStoreDomain;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.common.api.exception.ConflictException;
import com.vmware.horizon.common.api.exception.UserDomainNotFoundException;
import com.vmware.horizon.common.api.exception.UserStoreNotFoundException;
import com.vmware.horizon.common.api.exception.UserStoreUpdateException;
import com.vmware.horizon.connector.management.model.DirectoryType;
import com.vmware.horizon.restapi.manager.media.userstore.LocalUserStore;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Operations on an organization's user stores. Most methods take the org id as an int.
 * renameLocalUserDomain, deleteAllUsersAndGroupsFromUserStore and deleteAllUsersFromDomain take it
 * as a String. The local-store checks by domain take the org's domain name instead. Lookups by
 * name, UUID or sync client id throw UserStoreNotFoundException on no match and are declared never
 * to return null.
 */
public interface UserStoreService extends TenantAware
{
	/**
	 * Creates a user store for the given directory
	 *
	 * @param orgId
	 * @param name
	 *
	 * @return
	 * 
	 * @throws ConflictException If a user store with the given name already exists
	 */
	@Nonnull
	public UserStore createUserStore(int orgId, @Nonnull String name, boolean domainAliasEnabled, @Nullable OAuth2Client oauth2Client) throws ConflictException;

	/**
	 * Returns the user store with the given name
	 * 
	 * @param orgId
	 * @param name
	 * @return
	 * 
	 * @throws UserStoreNotFoundException If no user store could be found with the given name
	 */
	@Nonnull
	public UserStore getUserStoreByName(int orgId, @Nonnull String name) throws UserStoreNotFoundException;

	/**
	 * Returns the user store with the given UUID
	 * 
	 * @param uuid
	 * @return
	 * 
	 * @throws UserStoreNotFoundException If no user store could be found with the given UUID
	 */
	@Nonnull
	public UserStore getUserStoreByUuid(int orgId, @Nonnull UUID uuid) throws UserStoreNotFoundException;

	/**
	 * Returns all user stores for the given organization
	 * 
	 * @param orgId
	 * @return
	 */
	@Nonnull
	public List<UserStore> findAllUserStoresForOrg(int orgId);

	/**
	 * Returns all user stores for the given organization to which an Identity Provider
	 * is directly associated (ie excluding company identity stores)
	 *
	 * @param orgId
	 * @return
	 */
	@Nonnull
	public List<UserStore> findAllUserStoresWithAuthenticatingIDPs(int orgId);

	/**
	 * Unlike the lookups around it, this takes the Organizations entity rather than an int org id.
	 * The map is declared non-null.
	 */
	@Nonnull
	Map<String, UserStoreDomain> getDisplayNamesForUserStores(@Nonnull Organizations organization);
	/**
	 * Returns the user store that matches the given Sync Client ID
	 *
	 * @param orgId
	 * @param syncClientId
	 * @return
	 *
	 * @throws UserStoreNotFoundException If no user store could be found with the given Sync Client ID
	 */
	@Nonnull
    UserStore getUserStoreBySyncClientId(int orgId, @Nonnull String syncClientId) throws UserStoreNotFoundException;

	/**
	 * Updates a user store with a sync client DB Identifier and returns
	 * the saved object
	 *
	 * @param userStore
	 * @param syncClientId
	 * @return
	 * @throws UserStoreUpdateException
	 */
	@Nonnull
	UserStore updateSyncClient(@Nonnull UserStore userStore, @Nullable String syncClientId) throws UserStoreUpdateException;

    /**
	 * Updates a user store with the given UUID with the new data provided and returns
	 * the saved object
	 * 
	 * @param orgId
	 * @param userStoreUuid
	 * @param name
         * @param domainAliasEnabled
         * @param oauth2Client
	 * @return
	 * @throws UserStoreUpdateException
	 * @throws ConflictException
	 * @throws UserStoreNotFoundException
	 */
	@Nonnull
    UserStore updateUserStore(int orgId, @Nonnull UUID userStoreUuid, @Nonnull String name, boolean domainAliasEnabled, @Nullable OAuth2Client oauth2Client)
            throws UserStoreUpdateException, ConflictException, UserStoreNotFoundException, MyOneLoginException;

	/**
	 * Deletes a user store with the given UUID
	 * 
	 * @param orgId
	 * @param userStoreUuid
	 * @throws UserStoreNotFoundException
	 */
	public void deleteUserStore(int orgId, @Nonnull UUID userStoreUuid) throws UserStoreNotFoundException;

	/**
	 * Returns the name of the user store uuid if directory uuid is null
	 * it returns the name of default user store.
	 * @param orgId
	 * @param defaultUserStoreUuid
	 * @return
	 */
	@Nullable
	public String getUserStoreName(int orgId, @Nullable UUID defaultUserStoreUuid);


	/**
	 * brokerUuids holds Integer values, not UUID objects. The return carries no nullness
	 * annotation, unlike the other update methods. All failures surface as MyOneLoginException
	 * rather than UserStoreNotFoundException.
	 */
	public UserStore updateAssociatedAuthenticatingIdentityProviders(int orgId, @Nonnull UUID userStoreUuid, @Nonnull List<Integer> brokerUuids)
			throws MyOneLoginException;

    /**
     * whether to display local userstore or not
     * @param orgId
     * @return
     */
    boolean displayLocalUserStore(int orgId);

	/**
	 * Returns the local user store for the {@code orgId}
	 *
	 * @param orgId
	 * @return
	 */
	@Nonnull
	UserStore getLocalUserStore(int orgId);

	/**
	 * Returns the local user store UUID for the AD Domain.
	 *
	 * @param domain
	 * @return
	 */
	@Nullable
	UUID getDefaultLocalUserStoreUuid(@Nonnull String domain);

	/**
	 * Declared non-null, unlike getUserStoreName, which may return null.
	 */
	@Nonnull
	String getLocalUserStoreName(int orgId);

	/**
	 * Returns true if given userstore uuid is default local userstore
	 * and it is enabled
	 *
	 * @param domain
	 * @param userStoreUuid
	 * @return
	 */
	boolean isLocalUserStore(@Nonnull String domain, @Nonnull UUID userStoreUuid);

	/**
	 * Returns the directory Type associated with the User Store Uuid for the {@code
	 * domain}
	 *
	 * @param domain
	 * @param userStoeUuid
	 * @return
	 */
	DirectoryType getDirectoryTypeAssociatedWithUserStore(@Nonnull String domain, @Nonnull UUID userStoeUuid);

	/**
	 * Renames a user domain - must be unique otherwise exception will be thrown
	 *
	 * @param orgId
	 * @param userStoreUuid
	 * @param oldName
	 * @param newName
	 * @return
	 * @throws UserDomainNotFoundException
	 * @throws UserStoreNotFoundException
	 */
	UserDomain renameLocalUserDomain(@Nonnull String orgId, @Nonnull UUID userStoreUuid, @Nonnull String oldName, @Nonnull String newName)
            throws UserDomainNotFoundException, UserStoreNotFoundException;

	/**
	 * Add domain to user store and configured identity providers
	 * by default
	 *
	 * @return The updated {@link UserStore}
	 * @throws UserStoreNotFoundException
	 */
	UserStore setDomains(int orgId, Set<String> domains) throws UserStoreNotFoundException;

	/**
	 * Deletes all the users and groups of the user store
	 * @param orgId
	 * @param userStoreUuid
	 * @throws GroupNotFoundException
	 * @throws UserUpdateException
	 * @throws GroupDeleteException
	 */
	void deleteAllUsersAndGroupsFromUserStore(@Nonnull String orgId, @Nonnull UUID userStoreUuid)
            throws GroupNotFoundException, UserUpdateException, GroupDeleteException;

    /**
     * Deletes all the users of a domain that are associated with an user store
     * if the domain is not be associated with an user store any more
     * @param orgId
     * @param userStoreUuid
     * @param domain
     * @throws UserUpdateException
     */
    void deleteAllUsersFromDomain(String orgId, UUID userStoreUuid, String domain) throws UserUpdateException;

	/**
	 * Works on the LocalUserStore transfer object in both directions rather than on the UserStore
	 * entity. It may throw InvalidIdException in addition to MyOneLoginException.
	 */
	LocalUserStore updateDefaultLocalUserStore(int orgId,  @Nonnull LocalUserStore localUserStoreDTO) throws MyOneLoginException, InvalidIdException;
}
