package com.vmware.horizon.common.api.components;

import com.norrolio.saas.persist.OrganizationRuntime;
import com.norrolio.saas.persist.ds.hibernate.entity.OrgNetwork;
import com.norrolio.saas.to.net.IPAddressRanges;
import com.vmware.horizon.common.api.TenantAware;
import com.vmware.horizon.common.api.exception.BadRequestException;
import com.vmware.horizon.common.api.exception.ConflictException;
import com.vmware.horizon.common.api.exception.ForbiddenException;
import com.vmware.horizon.common.api.exception.OrgNetworkInUseException;
import com.vmware.horizon.common.api.exception.OrgNetworkNotFoundException;
import com.vmware.horizon.common.api.exception.OrgNetworkUpdateException;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Manages named IP networks for an organization. Single lookups by name, UUID or default throw
 * OrgNetworkNotFoundException instead of returning null. getOrgNetworksByOrg may return null,
 * while getOrgNetworksInCreatedDateOrder is marked non-null, so prefer the latter when a list is
 * required. createOrgNetwork takes the ranges as one human-readable string and the organization id
 * as company, and may raise ConflictException, ForbiddenException or BadRequestException.
 * deleteOrgNetwork can refuse with OrgNetworkInUseException. loadIPRangesForNetwork loads ranges
 * only if they were not loaded before, and returns an empty result, not null, when none exist.
 */
public interface OrgNetworkService extends TenantAware {
    /**
     * Returns the org network with the specified org and name.
     *
     * @param orgId the id of the organization to find the network for.
     * @param name the name of the network to find.
     * @return the org network if found.
     */
    @Nonnull
    OrgNetwork getOrgNetworkByName(int orgId, @Nonnull String name) throws OrgNetworkNotFoundException;

    /**
     * Get an org network by UUID.
     *
     * @param uuid the UUID of the org network to retrieve.
     * @return the org network.
     */
    @Nonnull
    OrgNetwork getOrgNetworkByUuid(@Nonnull UUID uuid) throws OrgNetworkNotFoundException;

    /**
     * Returns the default org network for the supplied organization ID.
     *
     * @param orgId the id of the organization to get the default network for.
     * @return the org network if found.
     */
    @Nonnull
    OrgNetwork getDefaultOrgNetworkForOrg(int orgId) throws OrgNetworkNotFoundException;

    /**
     * Returns all the org networks for an organization.
     *
     * @param orgId the id of the organization to find the networks for.
     * @return all the org networks for the specified organization.
     */
    @Nullable
    List<OrgNetwork> getOrgNetworksByOrg(int orgId);

    /**
     * Get all org networks for an organization in created date order (either by ascending or
     * descending order based on the value of ascending).
     *
     * @param orgId the id of the organization to get the org networks for.
     * @param ascending true if the networks are to be sorted in ascending otherwise false for
     *        descending.
     * @return all org networks for an organization in created date order.
     */
    @Nonnull
    List<OrgNetwork> getOrgNetworksInCreatedDateOrder(int orgId, boolean ascending);

    /**
     * Update an org network entity
     *
     * @param orgNetwork the org network entity to update.
     * @param org the organization to update the org network in.
     * @return the updated org network entity.
     * @throws ConflictException
     * @throws ForbiddenException
     * @throws OrgNetworkNotFoundException
     * @throws BadRequestException
     * @throws OrgNetworkUpdateException
     */
    @Nonnull
    OrgNetwork updateOrgNetwork(@Nonnull OrgNetwork orgNetwork, @Nonnull OrganizationRuntime org) throws ConflictException, ForbiddenException, OrgNetworkNotFoundException, BadRequestException, OrgNetworkUpdateException;

    /**
     * Creates and persists an org network.
     *
     * @param company the id of the organization to create the org network in.
     * @param name the name of the org network to create.
     * @param desc a description of the org network to create.
     * @param ipRange a human readable string representation of the IP ranges associated with the org
     *        network.
     * @param defaultNetwork true if this is the default network for the organization or false
     *        otherwise.
     * @return the org network entity that was created and persisted.
     * @throws BadRequestException
     * @throws ForbiddenException
     * @throws ConflictException
     */
    @Nonnull
    OrgNetwork createOrgNetwork(@Nonnull Integer company, @Nonnull String name, @Nullable String desc,
                                @Nonnull String ipRange, boolean defaultNetwork) throws ConflictException, ForbiddenException, BadRequestException;

    /**
     * Delete an org network entity.
     *
     * @param orgNetworkUUID the UUID of the organization network to delete.
     * @throws ForbiddenException
     * @throws OrgNetworkInUseException
     */
    void deleteOrgNetwork(@Nonnull UUID orgNetworkUUID) throws OrgNetworkNotFoundException, ForbiddenException, OrgNetworkInUseException;

    /**
     * Loads all network ranges for a network. This method will only load the ranges if the ranges have
     * not been loaded previously. An empty list will be returned if no ranges exist.
     *
     * @return the ranges for this network, this may be empty if no ranges exist
     */
    @Nonnull
    IPAddressRanges loadIPRangesForNetwork(@Nonnull OrgNetwork orgNetwork);

}
