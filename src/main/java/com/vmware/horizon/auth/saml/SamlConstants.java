/*
 * Holds the relative path suffixes for the IdP and SP metadata, logout and single sign-on
 * endpoints.
 */
package com.vmware.horizon.auth.saml;

public final class SamlConstants {
    public static final String METADATA_IDP_ENDPOINT = "/metadata/idp.xml";
    public static final String METADATA_SP_ENDPOINT = "/metadata/sp.xml";
    public static final String LOGOUT_ENDPOINT = "/logout/";
    public static final String SSO_ENDPOINT = "/authenticate/";

    /**
     * Private so no code outside this class can create an instance.
     */
    private SamlConstants() {
        // this is utility class
    }
}
