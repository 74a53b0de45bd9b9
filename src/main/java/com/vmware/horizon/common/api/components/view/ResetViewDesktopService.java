/*
 * Declares the operation that resets one machine in a desktop pool for a given organization and
 * user, returning a non-null result and signalling failure with ServiceException.
 */
package com.vmware.horizon.common.api.components.view;

import com.norrolio.saas.persist.OrganizationRuntime;
import com.norrolio.saas.persist.UserRuntime;
import com.vmware.horizon.catalog.rest.media.view.ResetDesktopResult;
import com.vmware.horizon.common.api.exception.ServiceException;

import java.util.UUID;

import javax.annotation.Nonnull;

public interface ResetViewDesktopService {

    /**
     * The operation id and friendly name are required strings, and the organization is given both
     * as a runtime object and as a UUID.
     */
    @Nonnull
    ResetDesktopResult resetViewDesktop( int poolId, 
                                        int machineId, 
                                        @Nonnull OrganizationRuntime organization, 
                                        @Nonnull UserRuntime user, 
                                        @Nonnull String resetOperationId, 
                                        @Nonnull String friendlyName, 
                                        @Nonnull UUID organizationUuid) throws ServiceException;

}
