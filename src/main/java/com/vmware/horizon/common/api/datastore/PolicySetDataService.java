package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.PolicySetDb;
import com.norrolio.saas.persist.ds.hibernate.entity.PolicySetType;
import com.norrolio.saas.persist.ds.hibernate.entity.ResourceDb;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
* Interface for managing Policy Sets
*
*
*/
public interface PolicySetDataService extends TimeStampedRecordDataService<PolicySetDb>
{
/**
* Given a tenant number and a policy set type
*
* @param policySetType The type of policy sets.
* @param tenantNo The tenant ID.
* @return A List containing all the policy sets for the type.
*/
List<PolicySetDb> findAllBy(PolicySetType policySetType, Integer tenantNo) throws PersistenceRuntimeException;

/**
* Return all the policy sets and sort ascending by precedence.
*
* @param policySetType
* @param tenantNo
* @return A list of {@link PolicySetDb}
* @throws PersistenceRuntimeException
*/
List<PolicySetDb> findAllByAscending(PolicySetType policySetType, Integer tenantNo)
throws PersistenceRuntimeException;

/**
* Retrieve the a policy set by UUID and organization
* @param orgId workspace that the policy set belongs to
* @param setId the UUID of the policy set
* @return a policy set if found, otherwise null
*/
PolicySetDb loadByUuid(int orgId, UUID setId) throws PersistenceRuntimeException;

/**
* Get the max precedence value from the Policy sets belonging to the given org and policy set type.
* @param policySetType type of policy set
* @param orgId - the Id of the organization.
* @return int, or null if no such rows exist. If null then the caller should assign a new precedence value, otherwise the precedence to be assigned
* should be the returned value incremented by 1.
*/
Integer findMaxPrecedenceForPolicySetsOfType(PolicySetType policySetType, Integer orgId) throws PersistenceRuntimeException;

/**
* Given an orgId, a policy set name and a policy set type
* @param type The type of policy sets.
* @param name The name of the policy set to search for.
* @param orgId the workspace ID for which the policy set is to be queried..
* @return the policy set if found or null.
*/
PolicySetDb findPolicySetByNameAndType(PolicySetType type, String name, Integer orgId)
throws PersistenceRuntimeException;

/**
* Given a tenant number get the hash of the policy sets, using the timestamps.
* This is used for event processing to determine wheter event processing is necessary.
*
* @param tenantNo The tenant ID.
* @return The hash code.
*/
int getHashOfPolicySetTimestamps(int tenantNo);

/**
* Get all the org attr set associated with groupId
*
* @return A list of {@link PolicySetDb}
* @param groupId
*/
List<PolicySetDb> getPolicySetsByGroupId(int groupId);

/**
* @param resourceId , a service id associated with the policy set.
* @param type , PolicySetType.SERVICE
* @param tenantNo , the associated tenant.
* @return the policy set associated with the resource.
*/
PolicySetDb findPolicySetByResourceAndType(UUID resourceId, PolicySetType type, int tenantNo);

/**
* Returns the UUID of the policy set of the specified type that will be applied on the specified provisioning resource.
* At most one policy set of the specified type will be applied on a given provisioning resource.
*
* @param tenantId the ID of the tenant.
* @param resourceUuid the UUID of the resource.
* @param type the type of the policy set.
* @return the UUID of the policy set. It is null if an associated policy set is not found.
*/
@Nullable
UUID getAssociatedPolicySetUuid(int tenantId, @Nonnull UUID resourceUuid, @Nonnull PolicySetType type);

/**
* @param policySetType the type of policy set
* @param attributeName the name of the attribute
* @param attributeValue the value of the attribute
* @return list of policy sets associated with the specified attribute name/value
*/
List<PolicySetDb> getPolicySetsByTypeAndAttributeValue(int tenantId, @Nonnull PolicySetType policySetType,
@Nonnull String attributeName, @Nullable String attributeValue);

/**
* @param policySetType the type of policy set
* @param attributeName the name of the attribute
* @return list of policy sets associated with the specified attribute name
*/
List<PolicySetDb> getPolicySetsByTypeAndAttributeName(int tenantId, @Nonnull PolicySetType policySetType,
@Nonnull String attributeName);

/**
* Returns a list of associated resources by a policy set uuid .
*
*/

@Nonnull
List<ResourceDb> getAssociatedResourcesByPolicySetUuid(int tenantNo, @Nonnull UUID resourceSetUuid);

/**
* Return a list of app policy sets having custom errors.
*
* @return the list of app policy sets.
*/
@Nonnull
List<PolicySetDb> getAppPolicySetsHavingCustomErrors();

/**
* Return a list of app policy sets whose appliedTo resources contain app ids passed in as initializing param.
*
* @param appIds
*/
@Nonnull
List<PolicySetDb> getAppPolicySets(List<Integer> appIds);
}
