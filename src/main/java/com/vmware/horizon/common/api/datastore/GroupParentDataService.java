package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.Group;
import com.norrolio.saas.persist.ds.hibernate.entity.GroupParent;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Data service for timestamped records that link a child group to a parent group within an org.
 * Both sides are addressed by group UUID.
 */
public interface GroupParentDataService extends TimeStampedRecordDataService<GroupParent>
{
   /**
    * Load the Group Parent entry for the given group and parent. 
    * @param groupUuid uuid of the child group
    * @param parentUuid uuid of the parent group
    * @throws PersistenceRuntimeException
    */
   @Nullable
   public GroupParent loadByGroupAndParent(int orgId, @Nonnull UUID groupUuid, @Nonnull UUID parentUuid)
         throws PersistenceRuntimeException;
   
   /**
    * Add the given Group and Parent as a group parent relationship entry
    * @throws PersistenceRuntimeException
    */
   @Nonnull
   public GroupParent addGroupAndParent(int orgId, @Nonnull UUID childUuid, @Nonnull UUID parentUuid)
         throws PersistenceRuntimeException;
   
   /**
    * Gets all parent groups for the given group
    * @param group the group
    * @param recursive if true, find all ancestors else only find first level parents.
    * @throws PersistenceRuntimeException
    */
   @Nonnull
   public Collection<Group> findParentGroupsForGroup(int orgId, @Nonnull Group group, boolean recursive)
         throws PersistenceRuntimeException;
   
   /**
    * Delete all of a group<->parent relationship
    * @param orgId
    * @param groupUuid
    * @return cnt of deleted records
    */
   public int deleteParentGroup(int orgId, @Nonnull UUID groupUuid);
   
   /**
    * Takes the same org id and group UUID as the single-UUID deleteParentGroup and also returns an
    * int. The UUID must not be null.
    */
   public int deleteGroup(int orgId, @Nonnull UUID groupUuid);
   /**
    * Delete a group<->parent relationship
    * @param orgId
    * @param groupUuid
    * @param parentUuid
    * @return cnt of deleted records
    */
   public int deleteParentGroup(int orgId, @Nonnull UUID groupUuid, @Nonnull UUID parentUuid);
   
   /**
    * Find external IDs of immediate parent groups for the groups specified by UUID's.
    * @param orgId entity belongs to this org
    * @param groupUuids uuids of entities to find parent groups for 
    * @return map of group UUID to list of parent group external ID's
    */
   public Map<UUID, List<String>> findExternalIdsOfImmediateParentsForGroups(int orgId, @Nonnull List<UUID> groupUuids);
   
}
