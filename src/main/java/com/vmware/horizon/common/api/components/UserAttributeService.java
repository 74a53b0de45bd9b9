package com.vmware.horizon.common.api.components;

import com.vmware.horizon.common.api.components.exceptions.UserNotFoundException;
import com.vmware.horizon.restapi.manager.media.user.UserAttributeTO;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * A spring service for retrieving user attributes.
 *
 */
@ParametersAreNonnullByDefault
public interface UserAttributeService {

    /**
     * Retrieve user attributes.
     *
     * @param domain LDAP domain
     * @param orgId organization Id
     * @param username user name
     * @return the user attributes
     */
    @Nonnull
    UserAttributeTO getUserRuntimeConfiguration(String domain, int orgId, String username) throws UserNotFoundException;
}
