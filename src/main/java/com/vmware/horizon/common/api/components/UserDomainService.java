package com.vmware.horizon.common.api.components;

import com.norrolio.saas.persist.ds.hibernate.entity.UserDomain;
import com.vmware.horizon.common.api.exception.UserDomainNotFoundException;

import java.util.UUID;

import javax.annotation.Nonnull;

/**
 * Resolves user domains within one organization, by name or by stable UUID.
 */
public interface UserDomainService {

    /**
     * Never returns null; an unknown name is reported as UserDomainNotFoundException.
     */
    @Nonnull
    UserDomain getUserDomainByName(@Nonnull Integer orgId,
                                   @Nonnull String domainName) throws UserDomainNotFoundException;

    /**
     * orgId is primitive here but boxed in the name lookup. The not-found contract is the same.
     */
    @Nonnull
    UserDomain getUserDomainByUuid(int orgId, @Nonnull UUID userDomainUuid) throws UserDomainNotFoundException;

    /**
     * Checks if the specified user domain exists in the specified tenant.
     *
     *  @param  tenant
     *            The tenant name to search for the user domain.
     *  @param  userDomain
     *            The user domain name need to be checked.
     *  @return true if the specified user domain exists in the specified tenant,
     *          false if no such user domain existing in the tenant.
     */
    boolean domainExists(@Nonnull String tenant, @Nonnull String userDomain);
}
