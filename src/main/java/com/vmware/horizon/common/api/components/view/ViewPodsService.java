/*
 * Lists an org's View pod configurations, with an overload that also takes an authentication
 * method id, or fetches one pod by GUID and pod type id; a missing pod raises
 * ViewPodNotFoundException.
 */
package com.vmware.horizon.common.api.components.view;

import com.vmware.horizon.common.api.components.ViewPodConfig;
import com.vmware.horizon.common.api.components.view.exception.ViewPodNotFoundException;

import java.util.List;

import javax.annotation.Nonnull;

public interface ViewPodsService {
    @Nonnull
    List<ViewPodConfig> getAllViewPods(@Nonnull final int orgId, @Nonnull final Integer authMethod)
            throws ViewPodNotFoundException;

    @Nonnull
    List<ViewPodConfig> getAllViewPods(@Nonnull final int orgId) throws ViewPodNotFoundException;

    @Nonnull
    ViewPodConfig getViewPodByPodGuid(@Nonnull final int orgId,@Nonnull final String podGuid, Integer podTypeId)
            throws ViewPodNotFoundException;
}
