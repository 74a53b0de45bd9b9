package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.GroupRole;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;

/**
 * Data service for timestamped group-role records. It maps a group UUID to the integer ids of its
 * roles.
 */
public interface GroupRoleDataService extends TimeStampedRecordDataService<GroupRole>
{

   /**
    * Returns the list of role ids for the given group, given by UUID.
    * @param groupUuid uuid of group 
    */
   @Nonnull
   public List<Integer> getGroupRoles(@Nonnull UUID groupUuid);

   /**
    * Gets the group roles for the given list of group UUID's.
    * @param groupUuids list of group UUID's 
    */
   @Nonnull
   public Map<UUID, List<Integer>> getGroupsRoles(@Nonnull List<UUID> groupUuids);
   
   /**
    * Delete a single group role
    * 
    * @param groupUUID uuid of group
    * @param roleId
    * @throws PersistenceRuntimeException
    */
   public void deleteGroupRole(@Nonnull UUID groupUUID, @Nonnull int roleId)
         throws PersistenceRuntimeException;
}
