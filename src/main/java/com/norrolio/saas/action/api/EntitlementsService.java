/*
 * Declares entitlement operations that grant a user a resource under an activation policy or
 * remove an app from a user. Each is scoped by organization id and reports failure through
 * MyOneLoginException.
 */
package com.norrolio.saas.action.api;

import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.UserRuntime;
import com.vmware.horizon.common.api.components.OrgResourceRef;
import com.vmware.horizon.common.api.components.entitlements.ActivationPolicy;

import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface EntitlementsService {

    /**
     * Names the resource with an OrgResourceRef. The user to display and the reason may be null,
     * while the resource and activation policy are required.
     */
    void addUserToResource(@Nullable UserRuntime userToDisplay, int orgId, @Nonnull OrgResourceRef assignmentResource, @Nonnull ActivationPolicy activationPolicy, boolean enabled, @Nullable String reason) throws MyOneLoginException;

    /**
     * Same grant as the overload above, but the resource is given as a numeric type plus UUID, and
     * orgId comes first instead of second.
     */
    void addUserToResource(int orgId, @Nullable UserRuntime userRuntimeToDisplay, int resourceType, UUID uuid, @Nonnull ActivationPolicy activationPolicy, boolean enabled, @Nullable String reason) throws MyOneLoginException;

    /**
     * Unlike the grant methods, the user runtime here must be non-null, and so must the resource
     * UUID.
     */
    void removeAppFromUser(int orgId, @Nonnull UserRuntime userRuntime, int resourceType, @Nonnull UUID resourceUUID) throws MyOneLoginException;
}
