package com.vmware.horizon.entitlement.persist.ds;

import com.google.common.annotations.VisibleForTesting;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.components.OrgResourceRef;
import com.vmware.horizon.common.api.components.entitlements.ApprovalPolicy;
import com.vmware.horizon.common.api.datastore.DataStoreChanges;
import com.vmware.horizon.common.api.datastore.SyncPagingInfo;
import com.vmware.horizon.common.api.datastore.SynchableRecordDataService;
import com.vmware.horizon.common.api.datastore.exceptions.ConcurrentUpdateException;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.components.calculator.TimeWindow;
import com.vmware.horizon.entitlement.persist.compiler.EntitlementMatch;
import com.vmware.horizon.entitlement.persist.compiler.EntitlementRule;
import com.vmware.horizon.entitlement.persist.entity.AppEntitlement;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * AppEntitlementDataService provides data access for the persistent availability states
 * of a resource to users and groups.
 */
public interface AppEntitlementDataService extends SynchableRecordDataService<AppEntitlement> {

   /**
    * Upper bound on the number of SQL parameters in a generated rule query.
    */
   int RULE_SQL_PARAM_COUNT_LIMIT = 1900;

   /**
    * This returns a non-null entitlement for the resource. setEmptyEntitlementDefinition is the
    * method that later sets the group and user ids of an empty entitlement.
    */
   @Nonnull
   AppEntitlement addEmptyEntitlement(OrgResourceRef resource)
         throws PersistenceRuntimeException;

   /**
    * Update the group id and user ids of an empty entitlement and clear its marked time on update time so
    * it can be picked up by the calculator.
    *
    * @param request
    * @param clearTimeMarks
    * @return
    */
   AppEntitlement setEmptyEntitlementDefinition(@Nonnull AppEntitlement request, boolean clearTimeMarks)
         throws PersistenceRuntimeException, InvalidIdException;

   /**
    * removes a group from all the entitlements that belong to specific Org and to specific
    * resource ids. This is used when a group is deleted and we want them removed from all the
    * AppEntitlements. Also the marked time for calculations is set to current time.
    *
    * @param orgId of the org
    * @param groupId group id that is to be removed
    * @param resourceIds ids of the resources belonging to active services
    * who's entitlements need this group removed.
    * @throws PersistenceRuntimeException
    */
   void removeGroupFromEntitlements(int orgId, int groupId, Collection<UUID> resourceIds) throws
         PersistenceRuntimeException, ConcurrentUpdateException;

   /**
    * Load the AppEntitlement object for this OrgResourceRef if it exists in the database.
    *
    * @param ref
    * @return the entitlement object or null.
    * @throws PersistenceRuntimeException
    */
   @Nullable
   AppEntitlement loadByResource(OrgResourceRef ref)
         throws PersistenceRuntimeException;

   /**
    * Loads Entitlements based on the resourceIds.
    *
    * @param orgId the org id.
    * @param resourceIds the collection of resource uuids.
    * @return the list of entitlements.
    */
   @Nonnull
   Collection<AppEntitlement> loadByResources(int orgId,
                                              @Nonnull Collection<UUID> resourceIds)
         throws PersistenceRuntimeException;

   /**
    * Obtains entitlements contained within an org with a given approval policy.
    *
    * @param orgId
    * @param approvalPolicy
    * @return
    * @throws PersistenceRuntimeException
    */
   @Nonnull
   Collection<AppEntitlement> loadByApprovalPolicy(int orgId,
                                                   @Nonnull ApprovalPolicy approvalPolicy)
         throws PersistenceRuntimeException;

   /**
    * Deletes App Entitlements in bulk that are associated with an active service
    *
    * @param orgId
    * @param serviceIds
    * @throws PersistenceRuntimeException
    */
   void bulkDeleteByActiveServiceIds(int orgId, @Nonnull Collection<UUID> serviceIds)
         throws PersistenceRuntimeException;

   /**
    * Run a set of entitlement rules and return the matching users and their
    * activation policies. The entitlement match is a simple object with figures
    * out the appropriate activation policy.
    *
    * @param orgId the org.
    * @param rules the entitlement rules.
    * @param orderById If result should be sorted by id
    * @param pagingInfo optional paging information (can be null if not paged)
    * @return list of matching users and their activation policy.
    * @throws PersistenceRuntimeException
    */
   @Nonnull
   List<EntitlementMatch> runEntitlementRules(int orgId,
                                              List<EntitlementRule> rules, boolean orderById,
                                              PagingInfo pagingInfo)
         throws PersistenceRuntimeException;

   /**
    * Use this instead of runEntitlementRules to do a count(distinct(id)) of
    * entitled users without population a big List<EntitlementMatch>
    *
    * @param orgId     the org.
    * @param rules     the entitlement rules.
    * @param optimize
    * @return count of matching users
    * @throws PersistenceRuntimeException
    */
   long countEntitlementRuleResults(int orgId,
                                    List<EntitlementRule> rules,
                                    boolean optimize)
         throws PersistenceRuntimeException;

   /**
    * Find ids of all AppEntitlement entities that have been updated between the given time and now.
    *
    * @param timeWindow Since and Before times to use for search
    * @param pagingInfo optional SyncPagingInfo
    * @return records since the given date
    * @throws com.norrolio.saas.persist.PersistenceRuntimeException
    */
   DataStoreChanges<Integer> findUpdatedRecords(@Nonnull TimeWindow timeWindow, @Nullable SyncPagingInfo pagingInfo)
         throws PersistenceRuntimeException;

   /**
    * For test purpose getting all resource entitlement for Organization
    *
    * @return
    * @throws com.norrolio.saas.persist.PersistenceRuntimeException
    */
   @VisibleForTesting
   List<AppEntitlement> getAllResourceEntitlements() throws PersistenceRuntimeException;

   /**
    * This takes a single entitlement, returns nothing and declares no checked exception.
    */
   void markCalculated(AppEntitlement entitlement);

   /**
    * Deletes all the app entitlements for a given organization.
    *
    * @param orgId
    * @return deleted entitlements count.
    */
   int deleteAppEntitlementsForOrg(int orgId);

   /**
    * Remove the specified user ids from the specified entitlements.
    *
    * @param orgId the org id for the changes.
    * @param userIds the collection of users to remove
    * @param resourceIds the collection of resources to alter.
    * @throws InvalidIdException if an id is passed that does not exist.
    */
   void removeUsersFromEntitlements(int orgId,
                                    @Nonnull List<Integer> userIds,
                                    @Nonnull Collection<UUID> resourceIds)
         throws InvalidIdException;

   /**
    * Variant of removeUsersFromEntitlements which will remove the userIds
    * from the specified entitlements, either checking the checksum or not
    * and batches operations by the specified batchSize.
    *
    * @param orgId the org.
    * @param userIds the user ids to remove.
    * @param resourceIds the resource ids the entitlements belong to.
    * @param checkHeaders if headers should be checked or not.
    * @param writeBatchSize the number of items to send to the db at once
    * @throws InvalidIdException if any userId is invalid.
    */
   void removeUsersFromEntitlements(int orgId,
                                    @Nonnull List<Integer> userIds,
                                    @Nonnull Collection<UUID> resourceIds,
                                    boolean checkHeaders,
                                    int writeBatchSize)
         throws InvalidIdException;

   /**
    * Get app entitlements for org.
    *
    * @param orgId
    * @return
    * @throws PersistenceRuntimeException
    */
   List<AppEntitlement> loadByOrgId(int orgId)
         throws PersistenceRuntimeException;
}
