/*
 * Declares operations on the per-org policy set that ties org networks to ViewPodAccessURL lists:
 * fetching the set, creating, deleting, reading and replacing policies keyed by network UUID, and
 * resolving a policy from a client IP address. Each operation is scoped by an integer tenant id. A
 * missing policy set or policy is reported through the dedicated not-found exceptions rather than
 * a null return; only the two update methods declare results that may be null.
 */
package com.vmware.horizon.common.api.components.view;

import com.norrolio.saas.persist.ds.hibernate.entity.OrgNetwork;
import com.norrolio.saas.persist.ds.hibernate.entity.PolicyDb;
import com.norrolio.saas.persist.ds.hibernate.entity.PolicySetDb;
import com.vmware.horizon.catalog.rest.media.view.ViewPodAccessURL;
import com.vmware.horizon.common.api.components.view.exception.ViewPodPolicyNotFoundException;
import com.vmware.horizon.common.api.components.view.exception.ViewPodPolicySetNotFoundException;
import com.vmware.horizon.common.api.exception.BadRequestException;
import com.vmware.horizon.common.api.exception.ForbiddenException;
import com.vmware.horizon.common.api.exception.OrgNetworkNotFoundException;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface ViewPodClientAccessPolicyService {
    @Nonnull
    PolicySetDb getViewPodAccessPolicySet(final int orgId) throws ViewPodPolicySetNotFoundException;

    /**
     * Besides a missing policy set, creation can be refused with ForbiddenException.
     */
    @Nonnull
    PolicyDb createViewPodAccessPolicy(final int orgId,
                                       @Nonnull final UUID networkUuid,
                                       @Nonnull final String name,
                                       @Nonnull final ViewPodAccessURL accessURL)
            throws ViewPodPolicySetNotFoundException, ForbiddenException;

    /**
     * Takes customerId where the other methods take orgId, and acts on the policies of one network
     * UUID.
     */
    void deleteViewPodAccessPolicies(final int customerId,
                                     @Nonnull final UUID networkUuid)
            throws ViewPodPolicySetNotFoundException, ViewPodPolicyNotFoundException;

    /**
     * Matches a client address within the org network given by orgNetworkDomain; an unknown domain
     * raises OrgNetworkNotFoundException, and anonymizeIPAddress is passed through as a flag.
     */
    @Nonnull
    PolicyDb getViewPodAccessPolicyByClientIpAddress(final int orgId,
                                                     @Nonnull final String clientIpAddress,
                                                     @Nonnull final String orgNetworkDomain,
                                                     boolean anonymizeIPAddress)
            throws ViewPodPolicySetNotFoundException, OrgNetworkNotFoundException, ViewPodPolicyNotFoundException;

    @Nonnull
    List<ViewPodAccessURL> getViewPodAccessURLsByNetWorkUUID(final int orgId, @Nonnull final UUID networkUuid)
            throws ViewPodPolicySetNotFoundException, ViewPodPolicyNotFoundException;

    /**
     * Replaces the URL list for the network of the given OrgNetwork with put; unlike the profile
     * variant below, it takes the entity rather than a network UUID.
     */
    @Nullable
    List<ViewPodAccessURL> updateViewPodAccessURLsForNetWorkUUID(final int orgId,
                                                                 @Nonnull OrgNetwork orgNetwork,
                                                                 @Nonnull List<ViewPodAccessURL> put)
            throws ViewPodPolicySetNotFoundException, ForbiddenException, ViewPodPolicyNotFoundException;

    /**
     * Updates the Policy entity to an accessURL association for Orgnetwork of a specific profile.
     *
     * @param orgId    id of the tenant
     */
    @Nullable
    List<ViewPodAccessURL> updateViewPodAccessURLsForProfileForOrgNetwork(final int orgId,
                                                                          @Nonnull final UUID netWorkUuid,
                                                                          @Nonnull List<ViewPodAccessURL>put,
                                                                          @Nonnull final Integer profileId)
            throws ViewPodPolicySetNotFoundException, ForbiddenException, ViewPodPolicyNotFoundException, OrgNetworkNotFoundException, BadRequestException;
}
