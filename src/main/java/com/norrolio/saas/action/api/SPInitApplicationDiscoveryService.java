/*
 * Declares lookups that find the catalog Resource for a service-provider-initiated request,
 * matched on post URL and audience plus optional hints. A lookup can be org-wide or narrowed to a
 * user by UUID or numeric id. Every method may return null.
 */
package com.norrolio.saas.action.api;

import com.norrolio.saas.exception.MyOneLoginException;
import com.vmware.horizon.api.v2.catalog.Resource;
import com.vmware.horizon.common.api.components.exceptions.MultipleAppsFoundException;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;

import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface SPInitApplicationDiscoveryService {
    /**
     * orgId is a boxed Integer here. More than one match surfaces as MultipleAppsFoundException.
     */
    @Nullable Resource discoverNonConflictingAppForSpInitRequest(@Nonnull Integer orgId,@Nullable String postUrl,@Nullable String audience, @Nullable String tenantIdHint) throws MyOneLoginException, MultipleAppsFoundException;

    /**
     * The only lookup that declares InvalidIdException, tied to the user UUID argument.
     */
    @Nullable Resource discoverSpInitAppByUserUUID(int orgId,@Nonnull UUID userUuid,@Nullable String postUrl,@Nullable String audience, @Nullable String spId) throws MyOneLoginException, InvalidIdException;

    /**
     * Same lookup as the UUID form, with the user given as an int id.
     */
    @Nullable Resource discoverSpInitAppByUserId(int orgId,int uid,@Nullable String postUrl,@Nullable String audience, @Nullable String spId) throws MyOneLoginException;

    /**
     * Requires the processing message and post URL. The audience, relay state and tenant hint may
     * be null.
     */
    @Nullable Resource getAppByUserPostUrlAudienceAndRelayState(int orgId,@Nonnull String processingMessage,@Nonnull String postUrl,@Nullable String audience,@Nullable String relayState,@Nullable String tenantIdHint) throws MyOneLoginException;

}
