/*
 * Holds four user attributes with getters and fluent with-methods. Each with-method assigns one
 * field and returns this, so calls chain, as in new
 * UserAttributeTO().withExternalId(id).withUserStoreUuid(uuid).
 */
package com.vmware.horizon.restapi.manager.media.user;

import java.util.UUID;

/**
 * Has no explicit constructor or setters, so every field starts null and changes only through the
 * with-methods, which mutate this instance rather than copying it.
 */
public class UserAttributeTO {
    private String externalId;
    private String deviceType;
    private String userPrincipalName;
    private UUID userStoreUuid;

    public String getExternalId() {
        return externalId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getUserPrincipalName() {
        return userPrincipalName;
    }

    public UUID getUserStoreUuid() {
        return userStoreUuid;
    }

    public UserAttributeTO withExternalId(final String externalId) {
        this.externalId = externalId;
        return this;
    }

    public UserAttributeTO withDeviceType(final String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public UserAttributeTO withUserPrincipalName(final String userPrincipalName) {
        this.userPrincipalName = userPrincipalName;
        return this;
    }

    public UserAttributeTO withUserStoreUuid(final UUID userStoreUuid) {
        this.userStoreUuid = userStoreUuid;

        return this;
    }
}
