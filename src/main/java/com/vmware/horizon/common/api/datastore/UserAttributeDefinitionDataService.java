/*
 * Declares persistence operations for user attribute definitions: reads returning either
 * UserAttributeTO transfer objects or UserAttributeDefinition entities, creation scoped to an org,
 * and deletion by org and definition id.
 */
package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.UserAttributeDefinition;
import com.norrolio.saas.to.UserAttributeTO;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface UserAttributeDefinitionDataService extends TimeStampedRecordDataService<UserAttributeDefinition> {

    /**
     * includeDisabled decides whether disabled definitions are part of the result;
     * getGlobalUserAttributeDefinitions takes the same flag but no org.
     */
    @Nonnull List<UserAttributeTO> getUserAttributeDefinitionsForOrg(int orgId, boolean includeDisabled)
            throws PersistenceRuntimeException;

    @Nonnull List<UserAttributeTO> getGlobalUserAttributeDefinitions(boolean includeDisabled)
            throws PersistenceRuntimeException;

    @Nonnull List<UserAttributeDefinition> getAllUserAttributeDefinitionsForOrg(int orgId)
            throws PersistenceRuntimeException;

    @Nonnull List<UserAttributeTO> getUserAttributesForUser(int userId) throws PersistenceRuntimeException;

    @Nonnull UserAttributeDefinition create(int orgId, @Nonnull String name, @Nullable String description, @Nullable String syncedWithAttr,
                                            boolean enabled) throws PersistenceRuntimeException;

    /**
     * Same as the five-argument create plus hasMultipleValues; both are annotated to return a
     * non-null entity.
     */
    @Nonnull UserAttributeDefinition create(int orgId, @Nonnull String name, @Nullable String description, @Nullable String syncedWithAttr,
                                            boolean enabled, boolean hasMultipleValues) throws PersistenceRuntimeException;

    void delete(int orgId, @Nonnull String attributeDefinitionId) throws PersistenceRuntimeException;
}
