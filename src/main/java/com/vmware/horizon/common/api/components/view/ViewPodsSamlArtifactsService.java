/*
 * Produces SAML artifact info for View pods on behalf of a user runtime, keyed by org, client IP
 * address and agent id. One method returns artifacts across the org's pods. The other builds a
 * single artifact for one ViewPodConfig, taking extra transient claims, optional certificates, an
 * optional session ticket id and a forceNocache flag.
 */
package com.vmware.horizon.common.api.components.view;

import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.UserRuntime;
import com.vmware.horizon.catalog.rest.media.view.ViewPodSamlArtifactInfo;
import com.vmware.horizon.common.api.components.ViewPodConfig;
import com.vmware.horizon.common.api.components.view.exception.InvalidClientIPAddress;
import com.vmware.horizon.common.api.components.view.exception.ViewPodNotFoundException;

import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface ViewPodsSamlArtifactsService {

    /**
     * Can fail with InvalidClientIPAddress for a rejected address and with
     * ViewPodNotFoundException when no pod matches; the list is declared non-null.
     */
    @Nonnull
    List<ViewPodSamlArtifactInfo> getViewPodsSamlArtifacts(@Nonnull final int orgId,
                                                           @Nonnull final String clientIpAddress,
                                                           @Nonnull final UserRuntime userRuntime,
                                                           @Nonnull final String agentId)
            throws MyOneLoginException, InvalidClientIPAddress, ViewPodNotFoundException;

    /**
     * Unlike the list method, it declares no ViewPodNotFoundException because the pod is passed
     * in, and its return carries no nullness annotation.
     */
    ViewPodSamlArtifactInfo getViewPodSamlArtifact(@Nonnull final int orgId,
                                                   @Nonnull final String clientIpAddress,
                                                   @Nonnull final UserRuntime userRuntime,
                                                   @Nonnull final String agentId,
                                                   @Nonnull final ViewPodConfig viewPodConfig,
                                                   @Nonnull final Hashtable<String, String> transientClaims,
                                                   @Nullable final List<X509Certificate> certificateList,
                                                   @Nullable final String sessionTicketId,
                                                   boolean forceNocache) throws MyOneLoginException, InvalidClientIPAddress;
}
