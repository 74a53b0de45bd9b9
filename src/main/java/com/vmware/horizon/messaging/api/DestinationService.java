package com.vmware.horizon.messaging.api;

import com.vmware.horizon.messaging.exception.DestinationExistsException;
import com.vmware.horizon.messaging.exception.DestinationNotFoundException;
import com.vmware.horizon.messaging.exception.InvalidDestinationNameException;
import com.vmware.horizon.messaging.exception.MessagingNotAvailableException;
import com.vmware.horizon.messaging.model.DestinationTO;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Destinations Persistence service
 */
public interface DestinationService {

    /**
     * Return a specific destination resource on a tenant
     *
     * @param tenant tenant ID in which to find the destination resource.
     * @param name   The name of the destination being searched for.
     * @return Returns The destination resource being searched for.
     * @throws DestinationNotFoundException The destination could not be found.
     */
    @Nonnull
    DestinationTO getDestination(@Nullable String tenant, @Nonnull String name) throws DestinationNotFoundException;

    /**
     * Returns the list of destination resources on a tenant
     *
     * @param tenant The tenant ID on which to return the destination resources.
     * @return The list of destination resources for the tenant.
     */
    @Nonnull
    List<DestinationTO> getDestinations(@Nonnull String tenant);

    /**
     * Returns the list of global destination resources
     *
     * @return Returns the list of global destination resources
     */
    @Nonnull
    List<DestinationTO> getGlobalDestinations();

    /**
     * Returns the global destination resource with the specified name
     *
     * @param name The name of the global destination to find.
     * @return Returns the global destination resource with the specified name.
     */
    @Nullable
    DestinationTO getGlobalDestination(@Nonnull String name);

    /**
     * Creates a destination resource on a tenant.
     *
     * @param tenant The ID of the tenant to create the destination resource for.
     * @param to     The destination resource
     * @return The newly created destination resource.
     * @throws DestinationExistsException      The destination already exists for the tenant.
     * @throws InvalidDestinationNameException The specified destination name is not a valid.
     */
    @Nonnull
    DestinationTO createDestination(@Nonnull String tenant, @Nonnull DestinationTO to) throws
            DestinationExistsException, InvalidDestinationNameException;

    /**
     * Remove a destination resource from a tenant.
     *
     * @param tenant The ID of the tenant whose destination resource is to be removed.
     * @param name   The name of the destination resource to remove
     * @throws DestinationNotFoundException - The destination could not be found to be removed.
     */
    void removeDestination(@Nonnull String tenant, @Nonnull String name) throws DestinationNotFoundException;

    /**
     * Remove a destination resource from the underlying data source.
     *
     * @param tenant The ID of the tenant whose destination resource is to be removed.
     * @param name   The name of the destination resource to remove
     */
    void removeDestinationInProvider(@Nullable String tenant, @Nonnull String name);

    /**
     * Validate a destination name
     *
     * @param name The name of the destination to validate
     * @return true if the destination name is valid
     */
    boolean isValidDestination(@Nullable String name);

    /**
     * Checks whether or not the specified destination exists in the underlying data source.
     *
     * @param name The name of the destination to look for
     * @return True if it is available, false if it is not.
     * @throws MessagingNotAvailableException An error occurred connecting to the underlying data source.
     */
    boolean isDestinationAvailableInProvider(@Nonnull String name) throws MessagingNotAvailableException;
}
