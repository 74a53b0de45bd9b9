package com.vmware.horizon.restapi.manager.media.identityprovider;

/**
 * Represents the type of the identity provider
 */
public enum IdentityProviderType {
    /**
     * Constant names are the serialized values by default, so renaming one changes the wire
     * format.
     */
    AUTOMATIC,
    MANUAL,
    EMBEDDED
}
