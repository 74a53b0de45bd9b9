/*
 * Lists the two lookup kinds, LDAP_DN and DOMAIN_NAME, with no behavior attached.
 */
package com.vmware.horizon.directory.ldap.dc.commons;

public enum DomainLookUpType {
    LDAP_DN,
    DOMAIN_NAME
}
