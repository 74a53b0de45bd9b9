package com.vmware.horizon.common.api.components;

import com.norrolio.saas.exception.MyOneLoginException;
import com.vmware.horizon.common.api.components.appblast.AppBlastResourceInfo;
import com.vmware.horizon.common.api.components.appblast.InstalledAppBlastItem;
import com.vmware.horizon.common.api.components.appblast.RunningAppblastItemGroup;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Service used for obtaining the list of installed AppBlast items
 *
 */
public interface AppBlastService {

    /**
     * Used to obtain list of installed AppBlast items based on specified constraints.
     *
     * @param userId
     *            - id of the user
     * @param sessionId
     *            - id of the session
     * @param organizationId
     *            - id of the user's organization, so that it is clear who the resource is allocated to.
     * @param agentHostname
     *            - the hostname of the viewconnection server pod
     * @param bearerToken
     *            - the bearer token used to login
     * @param oauth2Code
     *            - oauth2 code used for identifying agent
     * @return the list AppBlast items
     */
    @Nonnull
    List<InstalledAppBlastItem> getInstalledApplications(@Nonnull String userId,
            @Nonnull String sessionId, int organizationId,
            @Nonnull String agentHostname, @Nonnull String bearerToken,
            @Nonnull String oauth2Code) throws MyOneLoginException;

    /**
     * Used to obtain the list of running AppBlast item groups.
     *
     * @param userId
     *            - id of the user
     * @param sessionId
     *            - id of the session
     * @param organizationId
     *            - id of the user's organization
     * @param agentHostname
     *            - the hostname of the viewconnection server pod
     * @param bearerToken
     *            - the bearer token used to login
     * @param oauth2Code
     *            - oauth2 code used for identifying agent
     * @return the list of running AppBlast item groups
     */
    List<RunningAppblastItemGroup> getRunningApplications(@Nonnull String userId,
            @Nonnull String sessionId, int organizationId,
            @Nonnull String agentHostname, @Nonnull String bearerToken,
            @Nonnull String oauth2Code) throws MyOneLoginException;

    /**
     * Used to obtain AppBlast info from the cache
     *
     * @param organizationId
     *            - id of the user's organization, so that it is clear who the resource is allocated to.
     * @param resourceId
     *            - Resource ID of a blast resource
     * @return AppBlastResource which holds the LinuxUrl and Idle Timeout
     */
    @Nullable
    AppBlastResourceInfo getAppBlastInfo(int organizationId, @Nonnull UUID resourceId);

    /**
     * Used to save AppBlast info to the cache
     *
     * @param organizationId
     *            - id of the user's organization, so that it is clear who the resource is allocated to.
     * @param resourceId
     *            - Resource ID of a blast resource
     * @param appBlastResourceInfo
     *            - the info to store
     */
    void saveAppBlastInfo(int organizationId, @Nonnull UUID resourceId, @Nonnull AppBlastResourceInfo appBlastResourceInfo) throws MyOneLoginException;

    /**
     * Remove the AppBlastInfo and RunningApp GUIDs from the cache for a given user and organization.
     *
     * @param organizationId
     *            - id of the user's organization, so that it is clear who the resource is allocated to.
     * @param userId
     *            - id of the user
     */
    void removeUserAppBlastInfo(int organizationId, @Nonnull String userId) throws MyOneLoginException;

}
