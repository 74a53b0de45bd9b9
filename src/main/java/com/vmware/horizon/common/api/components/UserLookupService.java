package com.vmware.horizon.common.api.components;

import com.vmware.horizon.common.api.components.exceptions.InvalidUserLookupInfoException;
import com.vmware.horizon.common.api.components.exceptions.UserNotFoundException;
import com.vmware.horizon.common.api.exception.ConflictException;
import com.vmware.horizon.common.api.exception.InvalidDirectoryQueryException;
import com.vmware.horizon.restapi.manager.media.user.UserInfo;
import com.vmware.horizon.restapi.manager.media.user.UserLookupInfo;

import javax.annotation.Nonnull;

/**
 * Every outcome other than a single match is an exception. Callers must handle not-found,
 * conflicting matches, unusable lookup info and an unsearchable query separately; there is no null
 * or empty result to test.
 */
public interface UserLookupService {

    /**
     * Get user details from Active Directory
     *
     * @param domain The Active Directory domain name
     * @param userInfo The information to be used to locate the user
     * @return A UserInfo to be used for provisioning a user
     * @throws UserNotFoundException             if the user is not found in the AD
     * @throws InvalidUserLookupInfoException    if the userInfo remaining fields are null...
     * @throws InvalidDirectoryQueryException    if the AD cannot be searched using userInfo
     * @throws com.vmware.horizon.common.api.exception.ConflictException if the search returns multiple results
     */
    @Nonnull
    UserInfo lookupUser(@Nonnull String domain, @Nonnull UserLookupInfo userInfo)
            throws UserNotFoundException, InvalidDirectoryQueryException, InvalidUserLookupInfoException, ConflictException;

}
