package com.vmware.horizon.common.api.components;

import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.OrganizationRuntime;
import com.norrolio.saas.persist.UserRuntime;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The interface for OrganizationRuntimeService.
 */
public interface OrganizationRuntimeService {

    /**
     * Lookup by organization name. The result is never null, so callers need no null check; a
     * lookup that cannot produce a runtime can only report it through the declared exception.
     */
    @Nonnull
    OrganizationRuntime getOrgRuntimeFor(String orgName) throws MyOneLoginException;

    /**
     * Same contract as the name-based overload, but keyed by the numeric organization id.
     */
    @Nonnull
    OrganizationRuntime getOrgRuntimeFor(int orgId) throws MyOneLoginException;

    /**
     * Takes an already resolved runtime rather than an id. Neither the argument nor the result
     * carries a nullness annotation.
     */
    List<String> getCustomAttributeVars(OrganizationRuntime organizationRuntime);

    /**
     * Checks whether external authentication is enabled in this Org.
     *
     * @param orgRuntime the organization to evaluate.
     * @return true if external ID Framework authentication has been enabled for this Org.
     */
    boolean isExternalAuth(@Nonnull OrganizationRuntime orgRuntime);

    /**
     * Gets the organization runtime associated with the provided user. This method should not throw exceptions during
     * normal operation.
     *
     * @param userRuntime user for which you want to get organization runtime
     * @return organization associated with the provided user
     */
    @Nullable
    OrganizationRuntime getOrgRuntimeFromUserRuntime(@Nonnull UserRuntime userRuntime);

    /**
     * Gets the organization runtime associated with the provided tenant.
     *
     * @param tenant the tenant to search for
     * @return organization associated with the provided tenant
     */
    @Nonnull
    OrganizationRuntime getOrgRuntimeForTenant(@Nonnull String tenant) throws MyOneLoginException;

}
