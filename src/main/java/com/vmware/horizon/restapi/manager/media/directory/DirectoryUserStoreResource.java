/*
 * Extends DirectoryResource with a user-store UUID and a domain read from the attribute map, plus
 * a roles collection kept in its own field outside that map.
 */
package com.vmware.horizon.restapi.manager.media.directory;

import java.util.Collection;
import java.util.UUID;

/**
 * A directory entry that can be considered to "belong" to a particular user store.
 *
 */
public class DirectoryUserStoreResource extends DirectoryResource {

    private Collection<DirectoryResourceReference> roles;

    public UUID getUserStoreUuid() {
        // If the string is non-null but malformed, UUID.fromString throws
        // IllegalArgumentException.
        String uuid = getValue(DirectoryAttributeKeys.USER_STORE_UUID);
        return (uuid != null) ? UUID.fromString(uuid) : null;
    }

    public String getDomain() {
        return getValue(DirectoryAttributeKeys.DOMAIN);
    }

    public Collection<DirectoryResourceReference> getRoles() {
        return roles;
    }

    public void setRoles(Collection<DirectoryResourceReference> roles) {
        this.roles = roles;
    }

}
