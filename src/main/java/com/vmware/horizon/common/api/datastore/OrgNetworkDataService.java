package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.ds.hibernate.entity.OrgNetwork;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Org networks are scoped by the integer tenantNo, and lookup by name is per tenant. Lookup by
 * UUID takes no tenant.
 */
public interface OrgNetworkDataService extends TimeStampedRecordDataService<OrgNetwork> {
/**
* Returns the given org network for the given tenant or null if not found
*/
@Nullable
OrgNetwork loadByOrgNetworkName(int tenantNo, @Nonnull String orgNetworkName);

/**
* Return the {@link OrgNetwork} with the given UUID
*/
@Nullable
OrgNetwork loadOrgNetworkByUuid(@Nonnull UUID orgNetworkId);

/**
 * Never returns null for a tenant, while the name and UUID lookups may return null.
 */
@Nonnull
OrgNetwork getDefaultOrgNetwork(int tenantNo);

/**
* Return all org networks associated with given tenant
*/
@Nullable
List<OrgNetwork> findByOrg(int tenantNo);

/**
* Return list of {@link OrgNetwork}s sorted by created date in descending or ascending order
*
* @param tenantNo
* @param descending this parameter decide to sort list by createdDate on descending order or ascending order
*/
@Nonnull
List<OrgNetwork> findByOrgInCreatedDateOrder(int tenantNo, boolean descending);

}
