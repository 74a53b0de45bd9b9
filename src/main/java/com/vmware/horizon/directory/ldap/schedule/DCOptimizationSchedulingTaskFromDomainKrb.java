/*
 * Reorder task whose candidate controllers are the lookup entries DomainKrbConfigService already
 * holds for the domain, instead of fresh DNS results; it has no site-aware step.
 */
package com.vmware.horizon.directory.ldap.schedule;

import com.google.common.collect.Lists;
import com.vmware.horizon.connector.admin.DomainKrbConfigService;
import com.vmware.horizon.directory.ldap.LdapDirectoryConfig;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.tuple.Pair;
import org.springframework.stereotype.Component;

@Component
public class DCOptimizationSchedulingTaskFromDomainKrb extends ReorderDCsBasedOnConnectivitySchedulingTask {

    @Override
    List<Pair<String, Integer>> getDCsFromSource(@Nonnull LdapDirectoryConfig ldapDirectoryConfig, @Nonnull String domainName) {
        List<Pair<String, Integer>> sources = DomainKrbConfigService.getInstance().getLookupEntries(domainName);
        // A null result becomes an empty list, which makes the base class skip the domain before
        // any refresh.
        return sources != null ? sources : Lists.newArrayList();
    }

    @Override
    void populateSiteAwareDCs(@Nonnull LdapDirectoryConfig ldapDirectoryConfig, @Nonnull String domainName) {
        // do nothing
    }
}
