/*
 * Contract for measuring how fast a domain controller, given by host and port within a domain,
 * answers, returning a site-aware result with its response time.
 */
package com.vmware.horizon.directory.ldap.dc.commons;

import com.vmware.horizon.directory.ldap.LdapDirectoryConfig;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.tuple.Pair;

public interface DomainControllerConnectivityChecker {
    SiteAwareDCResultWithResponseTime getResponseTime(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
                                   @Nonnull String domainName, @Nonnull Pair<String, Integer> hostPortPair);
}
