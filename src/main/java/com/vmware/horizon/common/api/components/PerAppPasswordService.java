/*
 * Contract for setting and checking a password keyed by an organization runtime, an entitlement
 * user id and a service id, with all four arguments non-null in both methods.
 */
package com.vmware.horizon.common.api.components;

import com.norrolio.saas.persist.OrganizationRuntime;
import com.vmware.horizon.common.api.exception.BadRequestException;
import com.vmware.horizon.common.api.exception.UnauthorizedException;

import javax.annotation.Nonnull;

public interface PerAppPasswordService {

    /**
     * Returns nothing, so a rejected save can only be reported through BadRequestException or
     * UnauthorizedException.
     */
    public void savePassword(@Nonnull  OrganizationRuntime organizationRuntime,
                             @Nonnull  Integer entitlementUserId,
                             @Nonnull  String serviceId ,
                             @Nonnull  String password ) throws BadRequestException, UnauthorizedException;

    /**
     * Returns nothing, so a failed check can only surface as UnauthorizedException.
     */
    public void validatePassword(@Nonnull  OrganizationRuntime organizationRuntime,
                                 @Nonnull  Integer entitlementUserId,
                                 @Nonnull  String serviceId ,
                                 @Nonnull  String password) throws UnauthorizedException;

}
