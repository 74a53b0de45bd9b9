/*
 * Looks up ViewCPAFederation records for an org, either all of them or the one tied to a given
 * ViewPodConfig; when none is found, both methods raise ViewCPAFederationNotFoundException.
 */
package com.vmware.horizon.common.api.components.view;

import com.vmware.horizon.common.api.components.ViewPodConfig;
import com.vmware.horizon.common.api.components.view.exception.ViewCPAFederationNotFoundException;
import com.vmware.horizon.connector.model.resourcesync.view.ViewCPAFederation;

import java.util.List;

import javax.annotation.Nonnull;

public interface ViewCPAFederationsService {
    @Nonnull
    List<ViewCPAFederation> getViewCPAFederations(@Nonnull final int orgId) throws ViewCPAFederationNotFoundException;

    @Nonnull
    ViewCPAFederation getViewCPAFederationOfAPod(@Nonnull final int orgId, @Nonnull ViewPodConfig viewPodConfig)
            throws ViewCPAFederationNotFoundException;
}
