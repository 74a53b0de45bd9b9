package com.vmware.horizon.entitlement.persist.ds;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.components.OrgResourceRef;
import com.vmware.horizon.common.api.datastore.SynchableRecordDataService;
import com.vmware.horizon.entitlement.persist.entity.GroupProvisionErrorState;
import com.vmware.horizon.entitlement.persist.entity.GroupUserProvisioningState;
import com.vmware.horizon.entitlement.persist.entity.ProvisioningState;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Data access for ProvisioningState records, built on the synchable record contract of
 * SynchableRecordDataService.
 */
public interface ProvisioningStateDataService extends SynchableRecordDataService<ProvisioningState>
{
	/**
	 * May return null, so callers must handle the case where no state matches the id.
	 */
	@Nullable
	public ProvisioningState loadByUserAuthDataId(int userDataId)
	throws PersistenceRuntimeException;
	
	/**
	 * May return null when the user has no state for this org and resource.
	 */
	@Nullable
	public ProvisioningState loadByOrgAppAndUser(OrgResourceRef orgApp, int userId)
	throws PersistenceRuntimeException;
	
	/**
	 * Never null; a user with no states gets an empty list.
	 */
	@Nonnull
	public List<ProvisioningState> loadByUser(int userId)
			throws PersistenceRuntimeException;
	
	/**
	 * Never null; an org with nothing to process yields an empty list.
	 */
	@Nonnull
	public List<ProvisioningState> getOldestToProcess(int orgId)
	throws PersistenceRuntimeException;
	
	@Nonnull
	public List<ProvisioningState> findByAsId(OrgResourceRef orgApp, @Nullable PagingInfo page)
	throws PersistenceRuntimeException;
	
	@Nonnull
	public List<ProvisioningState> findByOrgResourceRef(@Nonnull OrgResourceRef orgApp, @Nullable PagingInfo page)
	throws PersistenceRuntimeException;
	
	/**
	 * org, resource and status are all required; only page may be null.
	 */
	@Nonnull
	public List<ProvisioningState> findOldestToProcessByOrgAndOrgApp(
                int orgId,
                @Nonnull UUID resourceUuid,
                @Nullable PagingInfo page,
                @Nonnull ProvisioningState.Status status);
	
	/**
	 * Takes only the org id, so it is not limited to any user or resource.
	 */
	public int deleteByTenant(int orgId);
	
	/**
	 * Returns a list rather than a single state, even though a user and an org app are given;
	 * never null.
	 */
	@Nonnull
	public List<ProvisioningState> getStatusForUser(int userId, OrgResourceRef orgApp)
	throws PersistenceRuntimeException;
	
	/**
	 * Gets the provisioning statuses for the given users.
	 * @param userIds 
	 * This shall NOT be null. At least on user entry is expected.
	 * @param orgApp 
	 */
	@Nonnull
	@Deprecated
	public List<ProvisioningState> getProvisioningStatesForUsers(
			@Nonnull  Collection<Integer> userIds,
			@Nonnull OrgResourceRef orgApp,
			@Nullable PagingInfo page)
	throws PersistenceRuntimeException;

	/**
	 * Used for retrieval of detailed provisioning information about users of a
	 * group.
	 */
	@Nonnull
	List<ProvisioningState> getProvisioningStatesForGroup(
			int groupId, @Nonnull OrgResourceRef orgAppRef, @Nullable PagingInfo page)
        throws PersistenceRuntimeException;

	/**
	 * @param orgResourceRef
	 * @param idsToFilter the collection of user ids to filter on.
	 * @param status of user provisioning for filtering
	 * @return the collection of user ids which are in the filter collection and have the requested status.
	 */
    List<Integer> filterUserIdsByProvisioningStatus(
            @Nonnull OrgResourceRef orgResourceRef,
            @Nonnull Collection<Integer> idsToFilter, @Nonnull ProvisioningState.Status status);

    /**
     * Used to get detailed provisioning status of users of a group for a single
     * app.
     */
    @Nonnull
    List<GroupUserProvisioningState> getUserProvisioningStatesForGroup(
            int groupId, @Nonnull OrgResourceRef orgAppRef, @Nullable ProvisioningState.Status status, @Nonnull PagingInfo pagingInfo)
        throws PersistenceRuntimeException;

    /**
     * This method gets the latest provisioning states for a user and
     * a set of orgApps which can be either to be provisioned or
     * deprovisioned.
     */
    @Nonnull
    List<ProvisioningState> getProvisioningStatesForUser(
            int userId, @Nonnull List<UUID> resoures, int orgId)
        throws PersistenceRuntimeException;

    /**
     * Locks a collection of spds for the provision task.
     */
    void lockProvisioningStates(@Nonnull List<ProvisioningState> states, @Nonnull String taskName)
            throws PersistenceRuntimeException;

    /**
     * Counts the number of PSDs for the list of user ids and the organization
     * and resource specified by the {@link OrgResourceRef}.
     * @param userIds must not be null
     * @param orgResourceRef must not be null
     */
    long countProvisioningStatesForUsers(@Nonnull Collection<Integer> userIds, @Nonnull OrgResourceRef orgResourceRef)
        throws PersistenceRuntimeException;

    /**
     * Counts the provisioning states associated with the group's members.
     * @param groupId the id of the group.
     * @param orgApp The organization and resource for the operation.
     * @param differentFromStatus If not null, count states different from this parameter.
     * @return the number of matching provisioning states.
     */
	Long countProvisioningStatesForUsersInGroup(
			int groupId,
			@Nonnull OrgResourceRef orgApp,
			@Nullable ProvisioningState.Status differentFromStatus)
	throws PersistenceRuntimeException;

    /**
     * Gets the provisioning states for an organization and resource.
     * 
     * @param orgId
     *            the organization
     * @param resourceUuid
     *            the resource
     * @return the provisioning states.
     */
    public List<ProvisioningState> getProvisioningStatesForOrgAndResource(
            int orgId,
            @Nonnull UUID resourceUuid)
        throws PersistenceRuntimeException;
    
    /**
     * @param groupIds the ids of the groups to query. Must not be null.
     * @param orgApp The organization and resource for the operation.
     * @return  the error statuses for each group id.
     */
	List<GroupProvisionErrorState> getGroupProvisioningErrorStatus(
			@Nonnull List<Integer> groupIds,
			@Nonnull OrgResourceRef orgApp)
	throws PersistenceRuntimeException;

	/**
	 * Retries the user provisionings for all users of the group in ERROR state.
	 * @param groupId the id of the group.
	 * @param orgApp The organization and resource for the operation..
	 * @return the number of processing states set to retry.
	 */
	public int retryUserProvisioningForGroup(
			int groupId,
			@Nonnull OrgResourceRef orgApp)
	throws PersistenceRuntimeException;
}
