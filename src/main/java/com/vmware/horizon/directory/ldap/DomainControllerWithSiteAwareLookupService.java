/*
 * Refreshes a domain's domain-controller list using DCs from the client's site. It reads the
 * domain's DC entries from the shared DomainKrbConfigService instance and pings the first one with
 * LdapPingChecker to learn site names. It then queries SRV records scoped to that site, pairs each
 * host with the default DC port, and hands the merged list to DomainControllerOptimizer. Missing
 * data ends in a false return, while any thrown failure reaches the caller as
 * DirectoryServiceException.
 */
package com.vmware.horizon.directory.ldap;

import com.google.common.base.Preconditions;
import com.vmware.horizon.CommonsConnectorConfig;
import com.vmware.horizon.connector.admin.DomainKrbConfigService;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.directory.ldap.dc.commons.DomainController;
import com.vmware.horizon.directory.ldap.dc.commons.DomainControllerOptimizer;
import com.vmware.horizon.directory.ldap.dc.commons.LdapPingChecker;
import com.vmware.horizon.directory.ldap.dc.commons.SiteAwareDCResultWithResponseTime;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Import;
import org.springframework.stereotype.Component;

@Component
@Import(CommonsConnectorConfig.class)
public class DomainControllerWithSiteAwareLookupService
        extends LdapDomainLookupService {
    private static final Logger logger =
            LoggerFactory.getLogger(DomainControllerWithSiteAwareLookupService.class);



    /**
     * Finds the client's site by pinging the first working DC, then looks up SRV records for DCs
     * in that site, merges them and optimizes the domain's DC list. Returns false without changes
     * when there is no working DC or no site.
     */
    @Override
    public boolean populateDomainKrbWithSiteAwareDomainControllers(@Nonnull LdapDirectoryConfig directoryConfig,
            @Nonnull String domain) throws DirectoryServiceException {
        logger.debug("Populating Site aware domain controllers for domain {} ", domain);

        try {
            // Only the first entry of this list is pinged later, so the list's order decides which
            // DC reports the site.
            List<Pair<String, Integer>> workingDomainControllers =
                    DomainKrbConfigService.getInstance()
                            .getLookupEntries(domain);

            // Any exception in this block, including this null check, is rethrown as
            // DirectoryServiceException.
            Preconditions.checkNotNull(workingDomainControllers);

            // A null list fails the precondition above and becomes an exception, while an empty
            // list returns false without an error.
            if (CollectionUtils.isEmpty(workingDomainControllers)) {
                logger.error("Can't populate site aware dcs, since no working dc is there.");
                return false;
            }

            // The ping result carries both the client's site name and the DC's own site name; only
            // the site names are read here.
            SiteAwareDCResultWithResponseTime siteAwareDCResultWithResponseTime =
                    new LdapPingChecker()
                            .getResponseTime(directoryConfig, domain, workingDomainControllers.get(0));

            String siteName = siteAwareDCResultWithResponseTime.getClientSiteName();
            // The client site wins; the DC's own site is used only when the client site is empty.
            if (StringUtils.isEmpty(siteName)){
                logger.error("Empty site detected for the client, will try to get site for the DC ");
                if(!StringUtils.isEmpty(siteAwareDCResultWithResponseTime.getDcSiteName())){
                    logger.info("DC  site detected for the client, will try to get site for the DC ");
                    siteName =
                            siteAwareDCResultWithResponseTime.getDcSiteName();
                }

            }

            // Reached with an empty name only when both site names are empty. For example, client
            // "" and DC "" returns false, while client "" and DC "SiteA" continues with SiteA.
            if(StringUtils.isEmpty(siteName)){
                return false;
            }

            logger.info("Final site for the client is {}", siteName);

            // The SRV query is narrowed by domain, the directory's auth type and the chosen site.
            // If it returns an empty list, siteAwareDCs is empty and the merge still runs.
            List<DnsRecord> siteAwareDnsRecords =
                    new SrvLookupService()
                            .querySRVForDomainWithSite(domain, directoryConfig.getAuthType(), siteName);

            // Each record is reduced to its host; any port the record advertises is replaced by
            // DomainController.DEFAULT_PORT.
            List<Pair<String, Integer>> siteAwareDCs = siteAwareDnsRecords.stream()
                    .map(s -> Pair.of(s.getHost(), DomainController.DEFAULT_PORT))
                    .collect(Collectors.toList());

            logger.debug(" {} site aware DCs found for domain {} ", siteAwareDCs.size(), domain);

            // One optimizer instance handles both steps, and optimization needs the merge result,
            // so the merge must run first.
            final DomainControllerOptimizer domainControllerOptimizer =
                    new DomainControllerOptimizer();

            final List<Pair<String, Integer>> allDCs = domainControllerOptimizer
                    .mergeDomainControllers(domain, siteAwareDCs);

            // The optimizer receives the merged list, not just the site-aware DCs.
            domainControllerOptimizer.optimizeDomainControllerForADomain(domain,
                    allDCs,
                    directoryConfig.isActiveDirectoryIWA());

            logger.debug("Finished populating site aware dcs for domain {} ", domain);
        } catch (Exception e) {
            // The original cause is kept inside the wrapper and tagged as a domain_krb.properties
            // update error; the false returns above never reach this path.
            throw new DirectoryServiceException("Error updating domain_krb.properties",
                    e,
                    BaseException.ExceptionType.UpdateDomainKRBPorpertiesFileError);
        }
            // True is returned only after the merge and the optimization both complete without an
            // exception.
            return true;

        }


}
