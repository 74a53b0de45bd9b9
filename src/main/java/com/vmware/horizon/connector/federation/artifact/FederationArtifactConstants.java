/*
 * Default SAML name ID settings: the SAML 1.1 unspecified format and a user principal name
 * placeholder expression.
 */
package com.vmware.horizon.connector.federation.artifact;

public interface FederationArtifactConstants {
    public static final String DEFAULT_NAME_ID_FORMAT = "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified";
    public static final String DEFAULT_NAME_ID_VALUE = "${user.userPrincipalName}";
}
