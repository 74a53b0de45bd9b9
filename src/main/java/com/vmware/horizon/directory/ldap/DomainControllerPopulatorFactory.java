/*
 * Picks which DomainControllerPopulatorService to use from two feature flags, read again on each
 * call.
 */
package com.vmware.horizon.directory.ldap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class DomainControllerPopulatorFactory {

    @Autowired
    private WindowsDomainControllerPopulatorService windowsDomainControllerPopulatorService;

    @Autowired
    @Qualifier("ldapDomainLookupService")
    private LdapDomainLookupService linuxDomainControllerPopulatorService;

    @Autowired
    private DomainControllerWithSiteAwareLookupService domainControllerWithSiteAwareLookupService;

    public DomainControllerPopulatorService getDomainControllerPopulator() {
        // With the KDC optimization flag on, Windows platforms get the Windows populator and
        // others get the site-aware lookup; with it off, every platform gets the bean qualified as
        // ldapDomainLookupService.
        if (LdapFeatureFlagHolder.isKDCOptimizationFeatureEnabled()) {
            return LdapFeatureFlagHolder.isWindowsPlatform() ?
                    windowsDomainControllerPopulatorService :
                    domainControllerWithSiteAwareLookupService;
        }
        return linuxDomainControllerPopulatorService;
    }
}
