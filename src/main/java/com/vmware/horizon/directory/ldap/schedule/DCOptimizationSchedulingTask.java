/*
 * Reorder task that finds a domain's controllers through DNS SRV lookups and then asks the
 * site-aware lookup service to populate domain_krb for that domain. The base class first calls
 * getDCsFromSource to get the candidate list, refreshes the order of those candidates, and then
 * calls populateSiteAwareDCs.
 */
package com.vmware.horizon.directory.ldap.schedule;

import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.directory.ldap.DnsRecord;
import com.vmware.horizon.directory.ldap.DomainControllerWithSiteAwareLookupService;
import com.vmware.horizon.directory.ldap.LdapDirectoryConfig;
import com.vmware.horizon.directory.ldap.SrvLookupService;
import com.vmware.horizon.directory.ldap.dc.commons.DomainController;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DCOptimizationSchedulingTask extends ReorderDCsBasedOnConnectivitySchedulingTask {
    @Autowired
    private DomainControllerWithSiteAwareLookupService domainControllerWithSiteAwareLookupService;

    private static final Logger logger = LoggerFactory.getLogger(DCOptimizationSchedulingTask.class);

    @Override
    List<Pair<String, Integer>> getDCsFromSource(@Nonnull LdapDirectoryConfig ldapDirectoryConfig, @Nonnull String domainName) {
        logger.debug("Querying srv records for domain {} to optimize domain_krb", domainName);
        List<Pair<String, Integer>> dcPairList = new ArrayList<>();
        // A new SrvLookupService is created on every call, and the directory's auth type is passed
        // along with the domain name to the query.
        List<DnsRecord> dnsRecordList = new SrvLookupService().querySRVForDomain(domainName, ldapDirectoryConfig.getAuthType());
        for (DnsRecord dnsRecord : dnsRecordList) {
            // Only the host is taken from each record, and every pair gets
            // DomainController.DEFAULT_PORT. As a result, two records for the same host produce
            // two identical pairs.
            dcPairList.add(Pair.of(dnsRecord.getHost(), DomainController.DEFAULT_PORT));
        }
        return dcPairList;
    }

    @Override
    void populateSiteAwareDCs(@Nonnull LdapDirectoryConfig ldapDirectoryConfig, @Nonnull String domainName) {
        try {
            // The base class calls this only after refreshDomainControllersForADomain has returned
            // for the same domain.
            domainControllerWithSiteAwareLookupService.populateDomainKrbWithSiteAwareDomainControllers(ldapDirectoryConfig, domainName);
        } catch (DirectoryServiceException e) {
            // The failure is logged and swallowed, so one domain's error does not stop the other
            // domains in the same run; the exception object is not passed to the logger.
            logger.error("Error populating site aware dc for domain {} ", domainName);
        }
    }
}
