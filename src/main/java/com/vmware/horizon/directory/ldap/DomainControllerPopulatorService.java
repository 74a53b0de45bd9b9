/*
 * Contract for filling an LDAP directory configuration with domain controllers for a domain,
 * either reachable ones from SRV records or site-aware ones; DomainControllerPopulatorFactory
 * picks the implementation.
 */
package com.vmware.horizon.directory.ldap;

import com.vmware.horizon.directory.DirectoryServiceException;

import javax.annotation.Nonnull;

public interface DomainControllerPopulatorService {
    boolean populateWithReachableDomainControllersFromSrv(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull String domain) throws DirectoryServiceException;

    boolean populateDomainKrbWithSiteAwareDomainControllers(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
            @Nonnull String domain) throws DirectoryServiceException;

}
