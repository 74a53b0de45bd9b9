/*
 * Operations an IdentityProviderEnablerRequest can ask for: turning a provider on or off.
 */
package com.vmware.horizon.restapi.manager.media.identityprovider;

public enum IdentityProviderAction {
    ENABLE,
    DISABLE;
}
