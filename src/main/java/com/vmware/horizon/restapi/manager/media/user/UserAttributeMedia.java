/*
 * Media wrapper around a UserAttributeTO. Because the field is unwrapped, its properties
 * externalId, deviceType, userPrincipalName and userStoreUuid sit directly in the JSON body rather
 * than under a nested key.
 */
package com.vmware.horizon.restapi.manager.media.user;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

public class UserAttributeMedia extends AbstractMediaType {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.user.attribute.media+json";

    /**
     * User attributes
     */
    @JsonUnwrapped
    private UserAttributeTO userAttributeTO;

    /**
     * Leaves userAttributeTO null until the setter is called.
     */
    public UserAttributeMedia() {
    }

    /**
     * Keeps the given instance by reference; later with-calls on it change what this media
     * returns.
     */
    public UserAttributeMedia(UserAttributeTO userAttributeTO) {
        this.userAttributeTO = userAttributeTO;
    }

    /**
     * Get UserAttributeTO instance
     *
     * @return UserAttributeTO
     */
    public UserAttributeTO getUserAttributeTO() {
        return userAttributeTO;
    }

    /**
     * Set UserAttributeTO object
     *
     * @param userAttributeTO UserAttributeTO object
     */
    public void setUserAttributeTO(UserAttributeTO userAttributeTO) {
        this.userAttributeTO = userAttributeTO;
    }
}
