/*
 * Looks up and deletes domain organization group records by an organization string.
 */
package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.ds.hibernate.entity.DomainOrganizationGroups;

public interface DomainOrganizationGroupsDataService extends TimeStampedRecordDataService<DomainOrganizationGroups>
{
    /**
     * Carries no nullability annotation, so a missing organization is not declared either way.
     */
    DomainOrganizationGroups findByOrganization(String organization);

    int deleteByOrganization(String organization);
}
