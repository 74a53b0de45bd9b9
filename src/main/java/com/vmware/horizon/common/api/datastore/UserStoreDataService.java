package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.ds.hibernate.entity.UserStore;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 *         User Store data service!
 *
 */

public interface UserStoreDataService extends TimeStampedRecordDataService<UserStore> {

    /**
     * Load user store by UUID
     * @param orgId Organization scope
     * @param uuid User store UUID
     * @return User store
     */
    @Nullable
    UserStore loadByUuid(int orgId, @Nonnull UUID uuid);

    /**
     * Load user store by name
     * @param orgId Organization scope
     * @param name User store name
     * @return User store
     */
    @Nullable
    UserStore loadByName(int orgId, @Nonnull String name);

    /**
     * Get all user stores for organization
     * @param orgId Organization scope
     * @return Collection of user stores
     */
    @Nonnull
    List<UserStore> findAllUserStoresForOrg(@Nonnull Integer orgId);

    /**
     * Find userstore by client ID
     * @param orgId Organization scope
     * @param syncClientId Sync client id
     * @return Userstore
     */
    @Nullable
    UserStore loadBySyncClientId(int orgId, @Nonnull String syncClientId);
    
    /**
     * Returns only the UUID instead of the whole entity that loadByName returns. It gives null
     * when no user store with that name exists in the org.
     */
    @Nullable
    UUID getUserStoreUuidByName(int orgId, @Nonnull String name);
}
