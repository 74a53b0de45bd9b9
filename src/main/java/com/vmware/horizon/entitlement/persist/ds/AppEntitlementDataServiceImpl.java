/*
 * Stores and edits one entitlement record per org resource, each holding an entitlement definition
 * in serialized form, on top of a timestamped persistence base class. The removal paths work the
 * same way: load records for a set of resource UUIDs, parse each definition, strip out users or a
 * group, and write back only when the parsed definition changed. User removal can check
 * timestamps, reloading and retrying after a concurrent update. Entitlement rules are compiled to
 * SQL by EntitlementRuleCompiler and run through the shared ops helper, either for paged matches
 * or for a count.
 */
package com.vmware.horizon.entitlement.persist.ds;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.components.OrgResourceRef;
import com.vmware.horizon.common.api.components.entitlements.ApprovalPolicy;
import com.vmware.horizon.common.api.components.entitlements.EntitlementDefinition;
import com.vmware.horizon.common.api.datastore.exceptions.ConcurrentUpdateException;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.datastore.impl.SynchableTimestampedDataServiceImpl;
import com.vmware.horizon.datastore.impl.helpers.BoundSqlStatement;
import com.vmware.horizon.datastore.impl.helpers.QueryParam;
import com.vmware.horizon.entitlement.persist.compiler.EntitlementMatch;
import com.vmware.horizon.entitlement.persist.compiler.EntitlementRule;
import com.vmware.horizon.entitlement.persist.compiler.EntitlementRuleCompiler;
import com.vmware.horizon.entitlement.persist.entity.AppEntitlement;
import com.vmware.horizon.entitlement.persist.util.EntitlementDefinitionSerializer;
import com.vmware.horizon.entitlement.util.EntitlementTools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.log4j.Logger;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every public method joins an existing transaction or starts one. A thrown InvalidIdException
 * rolls it back, along with runtime exceptions.
 */
@Component("appEntitlementDataService")
@Transactional(propagation = Propagation.REQUIRED, rollbackFor = InvalidIdException.class)
public class AppEntitlementDataServiceImpl extends SynchableTimestampedDataServiceImpl<AppEntitlement> implements AppEntitlementDataService {
	private static final Logger log = Logger.getLogger(AppEntitlementDataServiceImpl.class);
	/**
	 * The four-argument removeUsersFromEntitlements passes this value together with
	 * verifyTimestamps false, so the retry loop that reads it is never reached from that call.
	 */
	public static final int DEFAULT_MAX_ATTEMPTS = 1;

	/**
	 * The serialized empty definition is built once, when the class loads. addEmptyEntitlement and
	 * setEmptyEntitlementDefinition both use it.
	 */
	private static String EMPTY_ENTITLEMENT_DEF;
	static {
		try {
			EMPTY_ENTITLEMENT_DEF = EntitlementDefinitionSerializer.serializeToString(EntitlementDefinition.EMPTY_ENTITLEMENTS);
		} catch (IOException ioe) {
			// A serialization failure here makes class initialization fail, so the service cannot
			// be used at all.
			throw new RuntimeException(ioe);
		}
	}


	public AppEntitlementDataServiceImpl() {
		this(null, 1000L);
	}

	@Autowired
	public AppEntitlementDataServiceImpl(SessionFactory sessionFactory, Long driftTime) {
		// Passes the entity class and the property name orgId to the base class along with the
		// session factory and drift time.
		super(AppEntitlement.class, "orgId", sessionFactory, driftTime);
	}
	@Override
	public AppEntitlement delete(@Nonnull AppEntitlement appEntitlement, boolean verifyTimestamps) throws InvalidIdException, ConcurrentUpdateException, PersistenceRuntimeException {
		// The org id and resource UUID are read from the entity itself before being handed to the
		// base delete.
		return delete(appEntitlement, verifyTimestamps, null, appEntitlement.getOrgId(), appEntitlement.getResourceUuid());
	}
	
	@Override
	public AppEntitlement addEmptyEntitlement(OrgResourceRef orgResourceRef)
			throws PersistenceRuntimeException {
		// The new record starts with the empty definition rather than no definition.
		AppEntitlement appEntitlement = new AppEntitlement(orgResourceRef.getOrgId(), orgResourceRef.getResourceUUID(), EMPTY_ENTITLEMENT_DEF);
		return add(appEntitlement);
	}

	@Override
	public AppEntitlement setEmptyEntitlementDefinition(@Nonnull AppEntitlement appEntitlement, boolean verifyTimeStamps)
		throws PersistenceRuntimeException, InvalidIdException {
		Preconditions.checkNotNull(appEntitlement);
		// Changes the caller's entity in place before saving. With verifyTimeStamps true, a stale
		// entity can fail in update.
		appEntitlement.setEntitlementDefinition(EMPTY_ENTITLEMENT_DEF);
		return update(appEntitlement, verifyTimeStamps);
	}

	@Override
	public void removeUsersFromEntitlements(int orgId, @Nonnull List<Integer> userIds, @Nonnull Collection<UUID> resourceUuids) throws InvalidIdException {
		removeUsersFromEntitlements(orgId, userIds, resourceUuids, false, DEFAULT_MAX_ATTEMPTS );
	}

	@Override
	public void removeUsersFromEntitlements(int orgId, @Nonnull List<Integer> userIds, @Nonnull Collection<UUID> resourceUuids, boolean verifyTimestamps, int maxAttempts) throws InvalidIdException {
		// loadByResources returns one slot per requested UUID in request order, with null where no
		// record exists, which is why null entries are skipped below.
		final Collection<AppEntitlement> appEntitlements = loadByResources(orgId, resourceUuids);
		
		// iterate over AppEntitlements
		for (AppEntitlement appEntitlement : appEntitlements) {
			if (appEntitlement == null) {
				continue;
			}
			// With timestamps, each record goes through the reload-and-retry path. Without them, a
			// single update is made with no timestamp check.
			if(verifyTimestamps) {
				// now remove the Entitlements for the userIds
				removeUserFromEntitlementsWithRetries(userIds, maxAttempts, appEntitlement);
			} else
				removEntitlementsForUsers(appEntitlement, userIds, false);
		}
	}

	/**
	 * Tries up to maxAttempts times, reloading the record after each ConcurrentUpdateException.
	 * Trace for maxAttempts 3: try 1 fails and 1 < 3, so it reloads; try 2 fails and it reloads;
	 * try 3 fails, 3 >= 3, so it logs and rethrows. If maxAttempts is 0 or less, the loop never
	 * runs and nothing is removed.
	 */
	private void removeUserFromEntitlementsWithRetries(@Nonnull List<Integer> userIds, int maxAttempts, AppEntitlement appEntitlement) throws InvalidIdException {
		int attempts = 0;
		AppEntitlement appEntitlementToUpdate = appEntitlement;

		while(attempts++ < maxAttempts ){
			try{
				removEntitlementsForUsers( appEntitlementToUpdate, userIds, true);
				return;
			} catch(ConcurrentUpdateException e) {
				if(attempts >= maxAttempts) {
					String userIdsCsv = userIds.stream().map(Object::toString).collect(Collectors.joining(","));
					log.error(String.format("Failed to update entitlements for org [%s], resource: [%s], userIds [%s]",
							appEntitlement.getOrgId(), appEntitlement.getResourceUuid(), userIdsCsv));
					throw e;
				}
				// Reloading fetches the stored version, so the next try works on current
				// timestamps instead of the rejected copy.
				appEntitlementToUpdate = loadByResource(new OrgResourceRef(appEntitlement.getOrgId(),
						appEntitlement.getResourceUuid()));
				// If the record was deleted in the meantime, there is nothing left to remove and
				// the method returns quietly.
				if (appEntitlementToUpdate == null)
					return;
			}
		}
	}

	/**
	 * Parses the stored definition, removes the users, and writes only when the result differs, so
	 * records that never named these users are not updated.
	 */
	private void removEntitlementsForUsers(AppEntitlement appEntitlement,  @Nonnull List<Integer> userIds, boolean verifyTimestamps) throws InvalidIdException {

		EntitlementDefinition origDef = EntitlementDefinitionSerializer.parseEntitlementDefinition(appEntitlement);
		EntitlementDefinition newAppEntitlement = EntitlementTools.removeUsers(userIds, origDef);

		//if the Def is different, store it
		if (!origDef.equals(newAppEntitlement)) {
			EntitlementDefinitionSerializer.setEntitlementDefinition(appEntitlement, newAppEntitlement);
			update(appEntitlement, verifyTimestamps);
		}
	}
	@Override
	public void removeGroupFromEntitlements(int orgId, int groupId, Collection<UUID> resourceUuids)
			throws PersistenceRuntimeException, ConcurrentUpdateException {
		doRemove(groupId, false, orgId, resourceUuids);
	}
	
	/**
	 * isUser selects user or group removal; removeGroupFromEntitlements passes false. Updates
	 * never check timestamps here. An InvalidIdException from the load or the updates surfaces as
	 * ConcurrentUpdateException.
	 */
	private void doRemove(int id, boolean isUser, int orgId, Collection<UUID> resourceUuids) throws PersistenceRuntimeException {
		try {
			final Collection<AppEntitlement> appEntitlements = loadByResources(orgId, resourceUuids);
			
			// iterate over AppEntitlements
			for (AppEntitlement appEntitlement : appEntitlements) {
				if (appEntitlement == null) {
					continue;
				}
				EntitlementDefinition origDef = EntitlementDefinitionSerializer.parseEntitlementDefinition(appEntitlement);
				EntitlementDefinition newAppEntitlement;
				if (isUser) {
					newAppEntitlement = EntitlementTools.removeUser(id, origDef);
				} else {
					newAppEntitlement = EntitlementTools.removeGroup(id, origDef);
				}
				
				//if the Def is different, store it
				if (!origDef.equals(newAppEntitlement)) {
					EntitlementDefinitionSerializer.setEntitlementDefinition(appEntitlement, newAppEntitlement);
					update(appEntitlement, false);
				}
			}
		}
		catch (InvalidIdException iie) {
			throw new ConcurrentUpdateException();
		}
	}

	@Override
	public AppEntitlement loadByResource(OrgResourceRef orgResourceRef) throws PersistenceRuntimeException {
		String query = " FROM AppEntitlement WHERE resourceUuid=:param1 and orgId=:param2";
		// The array binds the resource UUID to param1 and the org id to param2.
		return find(query, new Object[]{orgResourceRef.getResourceUUID(), orgResourceRef.getOrgId()});
	}
	
	@Override
	public Collection<AppEntitlement> loadByResources(int orgId, @Nonnull Collection<UUID> resourceUuids) throws PersistenceRuntimeException {
		Preconditions.checkNotNull(resourceUuids);
		// An empty input returns at once, so no query with an empty IN list is ever issued.
		if(resourceUuids.size() == 0) {
			return Collections.emptyList();
		}
		List<AppEntitlement> results = new ArrayList<>();
		// splitInClauseParams breaks the UUIDs into pages, and each page runs its own IN query.
		// Rows from all pages are merged before reordering.
		for(List<UUID> resourceUuidsPage: splitInClauseParams(resourceUuids)) {
			results.addAll(ops.loadListByStar(" FROM AppEntitlement WHERE orgId=:orgId AND  resourceUuid IN (:resourceUuids)",
					new QueryParam[]{
							new QueryParam("orgId", orgId),
							new QueryParam("resourceUuids", resourceUuidsPage, true,
									"resourceUuid")
					}, null, null));
		}
		// The result has exactly one entry per element of resourceUuids, in its iteration order.
		// Example: input [A, B, C] with rows only for A and C gives [recA, null, recC], and a UUID
		// repeated in the input yields a repeated entry.
		return addToActiveServiceCollectionInOrder(results, resourceUuids);
	}

	@Override
	public List<AppEntitlement> loadByOrgId(int orgId) throws PersistenceRuntimeException {
		return findTypedList(" FROM AppEntitlement WHERE orgId=:param1 ", new Object[] { orgId });
	}

	@Override @Nonnull
	public Collection<AppEntitlement> loadByApprovalPolicy(int orgId, @Nonnull ApprovalPolicy approvalPolicy)
	throws PersistenceRuntimeException {
		Preconditions.checkNotNull(approvalPolicy);
		final String query = " FROM AppEntitlement WHERE orgId=:param1 AND approvalPolicy=:param2";
		return findTypedList(query, new Object[] { orgId, approvalPolicy } );
	}

	@Override
	public void bulkDeleteByActiveServiceIds(int orgId, @Nonnull Collection<UUID> resourceUuids)
	throws PersistenceRuntimeException {
		Preconditions.checkNotNull(resourceUuids);
		// Copying into a HashSet drops duplicate UUIDs, so each record is deleted only once.
		final Collection<AppEntitlement> appEntitlements = loadByResources(orgId, Sets.newHashSet(resourceUuids));
		for (AppEntitlement entitlement : appEntitlements) {
			// resources without an entitlement come back as null entries
			if (entitlement == null) {
				continue;
			}
			try {
				delete(entitlement, false);
			} catch (InvalidIdException iie) {
				// IMPORTANT! This should never really happen, since we're not passing timestamps.
				log.warn("Could not delete entitlement, because it looks like it was already gone", iie);
			}
		}
	}

	@Override
	public List<EntitlementMatch> runEntitlementRules(int orgid, List<EntitlementRule> rules,
			boolean optimize, PagingInfo pi) throws PersistenceRuntimeException {
		// An empty rule list returns an empty result without building a compiler.
		if (rules.size() == 0) return Collections.emptyList();
		EntitlementRuleCompiler compiler =
			new EntitlementRuleCompiler(orgid, rules, false, optimize);
		String queryString = compiler.generateQuery();
		// The compiler supplies the SQL, its parameters, and the scalar list and transformer that
		// turn rows into EntitlementMatch objects. pi applies paging.
		return ops.runSqlList(queryString, compiler.buildParamArray(), null, EntitlementRuleCompiler.SCALARS, pi, EntitlementRuleCompiler.TRANSFORMER);
	}

	@Override
	public long countEntitlementRuleResults(int orgid, List<EntitlementRule> rules,
			boolean optimize) throws PersistenceRuntimeException {
		if (rules.size() == 0) return 0;
		EntitlementRuleCompiler compiler =
			new EntitlementRuleCompiler(orgid, rules, false, optimize);
		BoundSqlStatement query = compiler.generateCountQuery();
		// runSql returns an untyped result, which is cast to Long for the count.
		return (Long) ops.runSql(query);
	}

	protected Collection<AppEntitlement> addToActiveServiceCollectionInOrder(Collection<AppEntitlement> src,
			 Collection<UUID> idsInOrder) {
		Collection<AppEntitlement> dest = new ArrayList<AppEntitlement>(src.size());
		// UUIDs with no loaded record map to null, which fills the gaps in the output.
		Map<UUID, AppEntitlement> idMap = createActiveServiceIdMap(src);
		for (UUID currId : idsInOrder) {
			dest.add(idMap.get(currId));
		}
		return dest;
	}
	
	@Override
	@Nullable
	protected Integer getOrgId(@Nonnull AppEntitlement appEntitlement) {
		return appEntitlement.getOrgId();
	}
	
	protected Map<UUID, AppEntitlement> createActiveServiceIdMap(Collection<AppEntitlement> collection) {
		Map<UUID, AppEntitlement> retVal = Maps.newHashMapWithExpectedSize(collection.size());
		for (AppEntitlement r : collection) {
			// If two records share a resource UUID, the one iterated last wins.
			retVal.put(r.getResourceUuid(), r);
		}
		return retVal;
	}

	@Override
	@VisibleForTesting
	public List<AppEntitlement> getAllResourceEntitlements() throws PersistenceRuntimeException {
		return findTypedList("FROM AppEntitlement", new Object[0]);
	}

	@Override public void markCalculated(AppEntitlement appEntitlement) {
		// A single UPDATE by id copies the definition, approval policy and device activation
		// policy from the passed entity into the previous columns. The values come from the
		// caller's object, not from the stored row.
		ops.runUpdate("UPDATE AppEntitlement SET previousDefinition = :definition, previousApprovalPolicy = :approvalPolicy, previousDeviceActivationPolicy = :deviceActivationPolicy WHERE id = :id",
				new QueryParam[] {
						new QueryParam("id", appEntitlement.getId()),
						new QueryParam("definition", appEntitlement.getEntitlementDefinition()),
						new QueryParam("approvalPolicy", appEntitlement.getApprovalPolicy()),
						new QueryParam("deviceActivationPolicy", appEntitlement.getDeviceActivationPolicy())
				});
	}

	@Override 
	public int deleteAppEntitlementsForOrg(int orgId) {
		// A bulk delete of every record in the org. It returns the count reported by batchQuery.
		String query = "DELETE " + this.entityName + " WHERE orgId=:param1";
		return batchQuery(query, new Object[] { orgId });
	}
}
