/*
 * Lists the two third-party identity provider protocols, SAML and OIDC.
 */
package com.vmware.horizon.restapi.manager.media.identityprovider;

public enum ThirdPartyIdpType {
    SAML,
    OIDC;
}
