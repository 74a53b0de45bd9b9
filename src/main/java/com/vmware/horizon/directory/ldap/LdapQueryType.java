/*
 * Names the kinds of directory object a search can target, each paired with the objectClass string
 * stored in the constant; the services in this package pass several of these constants to the
 * LdapConnector filter builders.
 */
package com.vmware.horizon.directory.ldap;

public enum LdapQueryType {
    USER("user"),
    GROUP("group"),
    POOL("pae-DesktopApplication"),
    FSP("foreignSecurityPrincipal"),
    SERVER("pae-ServerPool"),
    VCENTER("pae-VirtualCenter"),
    SAML("pae-SAMLAuthenticator"),
    BROKER("pae-VDMProperties"),
    APPLICATION("pae-RDSApplication"),
    APPLICATION_ICON("pae-ApplicationIcon"),
    TRUSTED_DOMAIN("trustedDomain"),
    CROSS_REF("crossRef"),
    SUBNET("subnet"),
    SITE_SERVER("server"),
    NTDS_SETTINGS("nTDSDSA");

    private String objectClass;

    LdapQueryType(final String objectClass) {
        this.objectClass = objectClass;
    } 

    String getObjectClass() {
        return this.objectClass;
    }
}
