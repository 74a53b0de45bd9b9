package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.OrganizationArtifacts;
import com.vmware.horizon.common.api.PagingInfo;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Artifacts belong to an organization and are typed by a string. The name is optional when loading
 * or finding them.
 */
public interface OrganizationArtifactDataService extends TimeStampedRecordDataService<OrganizationArtifacts>
{
/**
 * Loads one artifact by organization and type, optionally matching a name. The file flag has the
 * same meaning as in findByOrgAndType. Returns null when nothing matches.
 */
@Nullable
OrganizationArtifacts loadByOrgAndType(int orgId, @Nonnull  String type, @Nullable  String name, boolean file)
throws PersistenceRuntimeException;

/**
* Finds {@link OrganizationArtifacts} by orgId and type, optionally filtered by name.
* @param orgId organization ID
* @param type image type
* @param nameEnd string the name should end in. If null or empty, will fetch based on orgId and type only.
* @param file whether or not names with file extensions should be included.
* @param pagingInfo paging information
* @param includeFileBytes whether or not file bytes should be included in the query
* @return a list of OrganizationArtifacts objects
* @throws PersistenceRuntimeException
*/
List<OrganizationArtifacts> findByOrgAndType(int orgId, @Nonnull String type, @Nullable String nameEnd, boolean file,
@Nullable PagingInfo pagingInfo, boolean includeFileBytes)
throws PersistenceRuntimeException;


/**
* Returns all artifacts of the given type whose property has the given value
*
* @param type The type of artifact to find.
* @param propertyName The name of file variable.
* @param propertyValue Value for the specified property for an artifact available in a particular tenant.
* @param pagingInfo
*/
@Nonnull
List<OrganizationArtifacts> findByTypeAndValue(@Nonnull String type, @Nonnull String propertyName,
@Nonnull String propertyValue, @Nullable PagingInfo pagingInfo) throws PersistenceRuntimeException;

/**
 * Removes every artifact of this type in the organization. No name can be given, so there is no
 * name filter.
 */
void deleteByOrgAndType(int orgId, @Nonnull String type);

}
