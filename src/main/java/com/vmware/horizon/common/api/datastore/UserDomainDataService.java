/*
 * Declares UserDomain lookups within an org by name or UUID, a listing of an org's domains, and an
 * existence check by domain name.
 */
package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.ds.hibernate.entity.UserDomain;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface UserDomainDataService extends TimeStampedRecordDataService<UserDomain> {

    /**
     * Both single loads return null when nothing matches.
     */
    @Nullable UserDomain loadByName(@Nonnull Integer orgId, @Nonnull String name);

    @Nullable UserDomain loadByUuid(int orgId, @Nonnull UUID uuid);

    List<UserDomain> findUserDomainsByOrgId(int orgId);

    boolean domainExists(int orgId, @Nonnull String domainName);
}
