/*
 * Discovers domain controllers for a domain, keeps the ones that answer, and saves up to a
 * configured maximum of them as host/port lookup entries through DomainKrbConfigService.
 * Candidates come from one of two sources: a DNS SRV lookup, or the directory's site layout (the
 * subnet matching the appliance's private network, then its site, the site's servers, and their
 * NTDS settings for the domain). Both paths first ping the candidates in parallel in
 * getReachableHosts. They then check each one with an LDAP connection in
 * getReachableDomainControllers. Both steps wait at most 15 seconds overall. The code sets base
 * DN, host and port on clones of the caller's LdapDirectoryConfig, not on the caller's object.
 */
package com.vmware.horizon.directory.ldap;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.vmware.horizon.CommonsConnectorConfig;
import com.vmware.horizon.common.utils.system.ApplianceNetworkDetails;
import com.vmware.horizon.common.utils.system.ApplianceUtil;
import com.vmware.horizon.connector.admin.DomainKrbConfigService;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.directory.ldap.dc.commons.DomainControllerConfigContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.annotation.Nonnull;
import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Import;
import org.springframework.stereotype.Component;

@Component("ldapDomainLookupService")
@Import(CommonsConnectorConfig.class)
public class LdapDomainLookupService implements DomainControllerPopulatorService {

    private static final Logger logger = Logger.getLogger(LdapDomainLookupService.class);

    /**
     * The total time each parallel check waits for all of its tasks to finish. If any task is
     * still running when it runs out, the whole batch counts as failed.
     */
    private static final int THREAD_WAIT_TIME = 15 * 1000;
    private static final TimeUnit THREAD_WAIT_TIME_UNIT = TimeUnit.MILLISECONDS;

    /**
     * Used only as the get timeout on a future that is already done, so it only limits how long
     * the result is read.
     */
    private static final int FUTURE_WAIT_TIME = 500;
    private static final TimeUnit FUTURE_WAIT_TIME_UNIT = TimeUnit.MILLISECONDS;

    /**
     * Formatted with the configuration naming context to give the base DN of the subnet container.
     * For a context of CN=Configuration,DC=x it gives CN=Subnets,CN=Sites,CN=Configuration,DC=x.
     */
    private static final String SUBNET_SITES_QUERY = "CN=Subnets,CN=Sites,%s";
    private static final String SITES_SERVER_QUERY = "CN=Servers,CN=%s,CN=Sites,%s";
    /**
     * Matches NTDS DSA objects whose msDS-HasDomainNCs equals the domain DN, so a server counts
     * only if it holds that domain.
     */
    private static final String SITES_SERVER_DOMAIN_FILTER = "(&(objectClass=nTDSDSA)(msDS-HasDomainNCs=%s))";
    private static final String SERVER_NTDS_QUERY = "CN=%s,CN=Servers,CN=%s,CN=Sites,%s";

    @Autowired
    private ApplianceUtil applianceUtil;
    @Autowired
    private CommonsConnectorConfig commonsConnectorConfig;
    @Autowired
    private DirectoryHostResolutionService directoryHostResolutionService;
    @Autowired
    private LdapNameUtil ldapNameUtil;
    @Autowired
    private LdapObjectService ldapObjectService;
    @Autowired
    private LdapRootDSEService ldapRootDSEService;
    @Autowired
    private SrvLookupService srvLookupService;

    // Easy way to get around Spy/Mocking a static abstraction.
    static class FactoryHelper {

        /**
         * Calls getInstance on every save rather than keeping a reference, so the entries go to
         * whichever instance is current when the save happens.
         */
        void saveLookupEntries(String domain, List<Pair<String, Integer>> lookupEntries) {
            DomainKrbConfigService domainKrbConfigService = DomainKrbConfigService.getInstance();
            domainKrbConfigService.saveLookupEntries(domain, lookupEntries);
        }

    }

    /**
     * Static, so it is shared by every instance of this service; replacing it through
     * setFactoryHelper affects all of them.
     */
    private static FactoryHelper factoryHelper = new FactoryHelper();

    @Override
    public boolean populateWithReachableDomainControllersFromSrv(@Nonnull LdapDirectoryConfig directoryConfig,
                                                                 @Nonnull String domain) throws DirectoryServiceException {
        // Any failure, including the precondition checks below, is logged and turned into a false
        // return instead of being thrown.
        try {
            logger.info("Updating DC configuration with SRV lookup entries for domain " + domain);
            Preconditions.checkNotNull(directoryConfig);
            Preconditions.checkArgument(StringUtils.isNotBlank(domain));

            // The clone takes the domain's DN as its base DN because the SRV lookup works from
            // that base DN, and the caller's config is left unchanged.
            LdapDirectoryConfig clonedLdapDirectoryConfig = directoryConfig.clone();
            // the SRV lookup service makes use of the base dn.
            clonedLdapDirectoryConfig.setBaseDN(LdapNameUtil.getDnFromHost(domain));

            List<Pair<String, Integer>> srvEntries = srvLookupService.getHostsForQuery(clonedLdapDirectoryConfig);
            Set<Result> srvPingResults = getReachableHosts(srvEntries);
            List<Pair<String, Integer>> reachableSrvEntries = Lists.newArrayList();

            // When hosts answer the ping, the first max entries are taken in RESULT_COMPARATOR
            // order. For example, with a maximum of 3 and 4 hosts answering, only the first 3
            // sorted results go on to the LDAP check.
            if (!srvPingResults.isEmpty()) {
                logger.debug(srvPingResults.size() + " DC's responded to the ping test.");
                int count = 0;
                for (Result result : srvPingResults) {
                    reachableSrvEntries.add(result.getHostPort());
                    count++;
                    if (count == DomainControllerConfigContainer.INSTANCE.getMaxDomainControllers()) {
                        break;
                    }
                }
            } else {
                // Fallback: if nobody answers the ping, for example because the whole batch timed
                // out, the first max SRV entries in lookup order are still sent to the LDAP check.
                // With a maximum of 3 and 5 SRV entries, entries 0 to 2 are used.
                logger.debug("No DC's responded to the ping test.");
                int numEntries = Math.min(DomainControllerConfigContainer.INSTANCE.getMaxDomainControllers(), srvEntries.size());
                reachableSrvEntries.addAll(srvEntries.subList(0, numEntries));
            }

            if (reachableSrvEntries.isEmpty()) {
                logger.info("No SRV lookup entries available, cannot populate domain_krb.properties.");
                return false;
            }

            // The domain name is set after the SRV lookup so that each per-host clone made in
            // getReachableDomainControllers carries it into LdapConnectionVerifier.
            clonedLdapDirectoryConfig.setDomainName(domain);
            List<Pair<String, Integer>> entries = getReachableDomainControllers(clonedLdapDirectoryConfig,
                    reachableSrvEntries);

            // Only hosts that passed the LDAP check are saved. The list is not capped again here,
            // because its input was already capped at the maximum.
            if (entries.isEmpty()) {
                return false;
            }

            logger.info("SRV lookup entries added to domain_krb.properties " + domain + ", entries:: " + entries);
            // persist the entries to domain_krb.properties.
            factoryHelper.saveLookupEntries(domain, entries);
            return true;
        } catch (Exception e) {
            logger.error("Unknown error!!. Skipping updating domain_krb.properties for domain " + domain
                    + " with SRV lookup entries.", e);
            return false;
        }
    }

    @Override
    public boolean populateDomainKrbWithSiteAwareDomainControllers(@Nonnull LdapDirectoryConfig directoryConfig,
                                                                   @Nonnull String domain) throws DirectoryServiceException {
        // Unlike the SRV path, every failure here is wrapped in a DirectoryServiceException and
        // thrown rather than returned as false.
        try {
            logger.info("Updating Site Aware configuration for domain " + domain);
            Preconditions.checkNotNull(directoryConfig);
            Preconditions.checkArgument(StringUtils.isNotBlank(domain));

            LdapDirectoryConfig ldapDirectoryConfig = directoryConfig.clone();

            ApplianceNetworkDetails applianceNetworkDetails =
                    applianceUtil.getApplianceNetworkDetails(ApplianceUtil.Nic.PRIVATE_NIC);
            String ipAddress = applianceNetworkDetails.getIpV4Address();
            int networkPrefixLength = applianceNetworkDetails.getNetworkPrefixLength();

            // Builds address/prefix from the private NIC. For example, a prefix length of 24 gives
            // "<ipv4>/24", which is then reduced to the host's network CIDR unless a subnet is
            // configured.
            String ipInCidrFormat = String.format("%s/%d", ipAddress, networkPrefixLength);
            logger.info("IP (in CIDR format): " + ipInCidrFormat);

            // A non-blank configured site-aware subnet takes precedence over the address derived
            // from the private NIC.
            String hostCidrAddress =
                    StringUtils.isNotBlank(commonsConnectorConfig.getSiteawareSubnet()) ?
                            commonsConnectorConfig.getSiteawareSubnet() :
                            applianceUtil.getHostCidrAddress(ipInCidrFormat);
            logger.info("Network Address & CIDR Netmask to use: " + hostCidrAddress);

            // The domain's cross-ref gives the forest DN. That DN's own cross-ref then gives the
            // root domain controller, which becomes the base DN used to read the RootDSE.
            LdapCrossRef crossRef = getCrossRef(LdapNameUtil.getDnFromHost(domain), ldapDirectoryConfig);

            if (crossRef == null) {
                logger.error("No Cross-Ref available for " + domain);
                return false;
            }

            final String forestDn = crossRef.getForestDn().toString();
            LdapCrossRef forestDnCrossRef = getCrossRef(forestDn, ldapDirectoryConfig);

            if (forestDnCrossRef == null) {
                logger.error("No Forest Cross-Ref available for " + domain);
                return false;
            }

            ldapDirectoryConfig.setBaseDN(forestDnCrossRef.getRootDomainController());
            // LDAP will guide the host to the root domain controller.
            directoryHostResolutionService.setHostWhenUsingSrv(ldapDirectoryConfig);

            RootDSE rootDSE = ldapRootDSEService.getRootDSE(ldapDirectoryConfig);
            String configurationNamingContext = rootDSE.getConfigurationNamingContext();

            Set<String> siteAwareDomainControllers =
                    getSiteAwareDomainControllers(ldapDirectoryConfig, domain, hostCidrAddress, configurationNamingContext);

            // Each site DC is paired with the port of the config in use, because the directory
            // lookups return host names only.
            List<Pair<String, Integer>> siteAwareLookupEntries = new ArrayList<>();
            for (String dc : siteAwareDomainControllers) {
                siteAwareLookupEntries.add(Pair.of(dc, ldapDirectoryConfig.getPort()));
            }

            logger.debug("Evaluating Entries: " + siteAwareLookupEntries);
            List<Pair<String, Integer>> entries = new ArrayList<>();
            // check the reachability of the site aware DC's
            Set<Result> siteAwarePingableLookupEntries = getReachableHosts(siteAwareLookupEntries);
            // if no site-aware reachable or pingable hosts are found, perform a LDAP check with all DC's in the specific site.
            List<Pair<String, Integer>> entriesToEvaluate = Lists.newArrayList();

            // If no site DC answers the ping, all of them go to the LDAP check. Otherwise only the
            // ones that answered go.
            if (siteAwarePingableLookupEntries.isEmpty()) {
                entriesToEvaluate.addAll(siteAwareLookupEntries);
            } else {
                for (Result result : siteAwarePingableLookupEntries) {
                    entriesToEvaluate.add(result.getHostPort());
                }
            }

            // Check for the reachability via LDAP.
            List<Pair<String, Integer>> reachableEntries = getReachableDomainControllers(ldapDirectoryConfig, entriesToEvaluate);

            // The maximum is applied only after the LDAP check. For example, with a maximum of 2
            // and 5 reachable DCs, the first 2 in comparator order are saved.
            for (Pair<String, Integer> entry : reachableEntries) {
                entries.add(entry);

                if (entries.size() == DomainControllerConfigContainer.INSTANCE.getMaxDomainControllers()) {
                    break;
                }
            }

            if (!entries.isEmpty()) {
                logger.info("SiteAware entries added to domain_krb.properties " + domain + ", entries:: " + entries);
                // persist the entries to domain_krb.properties.
                factoryHelper.saveLookupEntries(domain, entries);
                return true;
            } else {
                logger.info("No SiteAware entries added to domain_krb.properties " + domain + ", reachableEntries:: " + reachableEntries);
                return false;
            }
        } catch (Exception e) {
            throw new DirectoryServiceException("Error updating domain_krb.properties", e,
                    BaseException.ExceptionType.UpdateDomainKRBPorpertiesFileError);
        }
    }

    private Set<String> getSiteAwareDomainControllers(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
                                                      @Nonnull String domain,
                                                      @Nonnull String hostCidrAddress,
                                                      @Nonnull String configurationNamingContext)
            throws DirectoryServiceException {
        try {
            // All searches in this method run on one clone. getSubnets changes that clone's base
            // DN, and the later server and NTDS searches receive it in that state.
            final LdapDirectoryConfig clonedLdapDirectoryConfig = ldapDirectoryConfig.clone();

            final String distinguishedDomainName = LdapNameUtil.getDnFromHost(domain);
            final List<LdapSubnet> subnets = getSubnets(clonedLdapDirectoryConfig, hostCidrAddress,
                    configurationNamingContext);

            // A HashSet, so a DC reached through several matching subnets appears once, and the
            // result has no particular order.
            Set<String> domainControllers = new HashSet<>();

            for (LdapSubnet subnet : subnets) {
                final String siteName = LdapNameUtil.getSiteName(subnet.getSiteObject());
                final List<LdapSiteServer> siteServers = getServersForSite(clonedLdapDirectoryConfig, siteName,
                        configurationNamingContext);

                domainControllers.addAll(processSiteServers(clonedLdapDirectoryConfig, subnet, siteServers,
                        distinguishedDomainName, siteName, configurationNamingContext));
            }

            logger.info("SiteAware DC's for domain [" + domain + "] : " + domainControllers);

            return domainControllers;
        } catch (InvalidNameException e) {
            logger.error("Error obtaining SiteAware DC's for domain [" + domain + "] ", e);
            throw new DirectoryServiceException(e.getMessage(), e, BaseException.ExceptionType.invalidDomain, domain);
        } catch (DirectoryServiceException e) {
            logger.error("Error obtaining SiteAware DC's for domain [" + domain + "] ", e);
            throw e;
        }
    }

    private List<LdapSubnet> getSubnets(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
                                        @Nonnull String hostCidrAddress,
                                        @Nonnull String configurationNamingContext)
            throws DirectoryServiceException {

        // The subnet objects are searched under the subnet container, filtered by a cn equal to
        // the CIDR string, for example cn=<network>/24. Only subnets whose name exactly matches
        // the host's network are found.
        final String sitesSearchQuery = String.format(SUBNET_SITES_QUERY, configurationNamingContext);
        final String subnetFilterQuery = String.format("cn=%s", hostCidrAddress);

        // Sets the base DN on the config that was passed in, which here is the clone owned by
        // getSiteAwareDomainControllers.
        ldapDirectoryConfig.setBaseDN(sitesSearchQuery);

        final List<LdapSubnet> subnets = transformLdapObjects(ldapObjectService.getLdapObjects(ldapDirectoryConfig,
                        sitesSearchQuery, subnetFilterQuery, LdapQueryType.SUBNET, LdapObject.Key.siteObject.name()),
                LdapSubnet.class);

        logger.info("Identified Subnets: " + subnets);

        return subnets;
    }

    private List<LdapSiteServer> getServersForSite(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
                                                   @Nonnull String siteName,
                                                   @Nonnull String configurationNamingContext)
            throws DirectoryServiceException {

        final String siteServerQuery = String.format(SITES_SERVER_QUERY, siteName, configurationNamingContext);

        // A null filter lists every object under CN=Servers of the site, asking for cn and
        // dNSHostName. The cn is used later to build the NTDS DN, and dNSHostName becomes the DC's
        // host.
        final List<LdapSiteServer> siteServers = transformLdapObjects(ldapObjectService.getLdapObjects(ldapDirectoryConfig,
                        siteServerQuery, null, LdapQueryType.SITE_SERVER, LdapObject.Key.cn.name(),
                        LdapObject.Key.dNSHostName.name()), LdapSiteServer.class);

        logger.info("Identified Servers: " + siteServers + " for Site: " + siteName);

        return siteServers;
    }

    /**
     * A site server is kept as a DC only when its NTDS search under the server's DN returns at
     * least one object holding the domain. Servers that hold other domains, or that have no NTDS
     * settings, are left out.
     */
    private Set<String> processSiteServers(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
                                           @Nonnull LdapSubnet subnet,
                                           @Nonnull List<LdapSiteServer> siteServers,
                                           @Nonnull String distinguishedDomainName,
                                           @Nonnull String siteName,
                                           @Nonnull String configurationNamingContext)
            throws DirectoryServiceException {
        Set<String> domainControllers = new HashSet<>();
        for (LdapSiteServer server : siteServers) {
            List<LdapNtdsSettings> ntdsSettings = getNtdsSettingsForServer(ldapDirectoryConfig, distinguishedDomainName,
                    subnet, server, siteName, configurationNamingContext);

            if (!ntdsSettings.isEmpty()) {
                domainControllers.add(server.getdNSHostName());
            }
        }

        return domainControllers;
    }

    private List<LdapNtdsSettings> getNtdsSettingsForServer(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
                                                            @Nonnull String distinguishedDomainName,
                                                            @Nonnull LdapSubnet subnet,
                                                            @Nonnull LdapSiteServer server,
                                                            @Nonnull String siteName,
                                                            @Nonnull String configurationNamingContext)
            throws DirectoryServiceException {

        // Builds CN=<server cn>,CN=Servers,CN=<site>,CN=Sites,<config NC> as the search base, with
        // the domain filter on top.
        final String ntdsQuery = String.format(SERVER_NTDS_QUERY, server.getCn(), siteName, configurationNamingContext);
        final String serverFilterQuery = String.format(SITES_SERVER_DOMAIN_FILTER, distinguishedDomainName);

        final List<LdapNtdsSettings> ntdsSettings = transformLdapObjects(ldapObjectService.getLdapObjects(ldapDirectoryConfig,
                        ntdsQuery, serverFilterQuery, LdapQueryType.NTDS_SETTINGS, (String[]) null), LdapNtdsSettings.class);

        logger.info("Identified NTDS Settings for siteserver: " + server + ", ntdsSettings: " + ntdsSettings);

        return ntdsSettings;
    }

    /**
     * Submits one Pinger per entry on a pool sized to the number of entries, then shuts the pool
     * down and waits. Results are kept only if every task finished in time; otherwise, or on
     * interrupt, the result is empty. Kept results are those whose isSuccess is true, stored in a
     * TreeSet ordered by RESULT_COMPARATOR, so results that compare equal collapse into one.
     */
    private Set<Result> getReachableHosts(@Nonnull List<Pair<String, Integer>> lookupEntries) {
        // An empty list returns early, which also avoids creating a fixed thread pool of size
        // zero; that call throws IllegalArgumentException.
        if (lookupEntries.isEmpty()) {
            return Collections.emptySet();
        }

        List<Future<Result>> pingerFutures = new ArrayList<>();
        ExecutorService executor = Executors.newFixedThreadPool(lookupEntries.size());

        for (Pair<String, Integer> host : lookupEntries) {
            Future<Result> future = executor.submit(new Pinger(host));
            pingerFutures.add(future);
        }

        // shutdown lets the submitted tasks run to completion but accepts no new ones, which
        // awaitTermination below depends on.
        executor.shutdown();

        try {
            boolean completed = executor.awaitTermination(THREAD_WAIT_TIME, THREAD_WAIT_TIME_UNIT);

            if (completed) {
                Set<Result> results = Sets.newTreeSet(Result.RESULT_COMPARATOR);

                results.addAll(Collections2.filter(Collections2.transform(pingerFutures, SUCCESS_RESULT_FILTER),
                        Predicates.<Result>notNull()));
                return results;
            }
        } catch (InterruptedException e) {
            logger.warn("Ping request could not be completed.", e);
        }

        return Collections.emptySet();
    }

    // See who responds to a LDAP query.
    @Nonnull
    private List<Pair<String, Integer>> getReachableDomainControllers(@Nonnull LdapDirectoryConfig directoryConfig,
                                                                      @Nonnull List<Pair<String, Integer>> hostEntries) {
        // Same batch pattern as getReachableHosts, but each task gets its own clone pointed at one
        // host and port, so the tasks never share a config object. Successful hosts are returned
        // as a list in RESULT_COMPARATOR order. A timeout, an interrupt or no successes gives an
        // empty list.
        if (hostEntries.isEmpty()) {
            return Collections.emptyList();
        }

        List<Future<Result>> reachableFutures = new ArrayList<>();
        ExecutorService executor = Executors.newFixedThreadPool(hostEntries.size());

        for (Pair<String, Integer> hostPort : hostEntries) {
            LdapDirectoryConfig clonedLdapDirectoryConfig = directoryConfig.clone();
            clonedLdapDirectoryConfig.setHost(hostPort.getLeft());
            clonedLdapDirectoryConfig.setPort(hostPort.getRight());
            // The domain name is copied explicitly onto each clone from the original config.
            clonedLdapDirectoryConfig.setDomainName(directoryConfig.getDomainName());
            Future<Result> future = executor.submit(new LdapConnectionVerifier(clonedLdapDirectoryConfig, hostPort));
            reachableFutures.add(future);
        }

        executor.shutdown();

        try {
            boolean completed = executor.awaitTermination(THREAD_WAIT_TIME, THREAD_WAIT_TIME_UNIT);

            if (completed) {
                Set<Result> results = Sets.newTreeSet(Result.RESULT_COMPARATOR);

                results.addAll(Collections2.filter(Collections2.transform(reachableFutures, SUCCESS_RESULT_FILTER),
                        Predicates.<Result>notNull()));

                if (!results.isEmpty()) {
                    List<Pair<String, Integer>> entries = new ArrayList<>();

                    for (Result result : results) {
                        entries.add(result.getHostPort());
                    }

                    return entries;
                }
            }
        } catch (InterruptedException e) {
            logger.error("Ping request could not be completed.", e);
        }

        return Collections.emptyList();
    }

    /**
     * Keeps only the objects that are instances of clazz and logs the rest. The result therefore
     * may be shorter than the input, and is empty for empty input.
     */
    private static <T> List<T> transformLdapObjects(@Nonnull List<LdapObject> ldapObjects, Class<T> clazz) {
        List<T> transformedObjects = new ArrayList<>(ldapObjects.size());

        for (LdapObject ldapObject : ldapObjects) {
            try {
                transformedObjects.add(clazz.cast(ldapObject));
            } catch (ClassCastException e) {
                logger.warn("A mismatched instance encountered, type: " + ldapObject.getClass(), e);
            }
        }

        return transformedObjects;
    }

    /**
     * Turns a future into its successful Result or null, and callers then filter the nulls out. A
     * future that is not done is cancelled and dropped. A failed task, an interrupt or a timeout
     * reading the result is logged and also gives null.
     */
    private static final Function<Future<Result>, Result> SUCCESS_RESULT_FILTER = new Function<Future<Result>, Result>() {
        @Override
        public Result apply(@Nonnull Future<Result> future) {
            try {
                if (!future.isDone()) {
                    future.cancel(true);
                    return null;
                }

                Result result = future.get(FUTURE_WAIT_TIME, FUTURE_WAIT_TIME_UNIT);

                if (!result.isSuccess()) {
                    return null;
                }

                return result;
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                logger.warn("Error retrieving results.", e);
            }

            return null;
        }
    };

    @VisibleForTesting
    static void setFactoryHelper(FactoryHelper factoryHelper) {
        LdapDomainLookupService.factoryHelper = factoryHelper;
    }

    /**
     * Linear scan of the cross-ref map. A key matches when its LdapName string equals the given
     * DN, ignoring case, and the first match wins. It returns null when nothing matches.
     */
    private LdapCrossRef getCrossRef(@Nonnull String domain, @Nonnull LdapDirectoryConfig ldapDirectoryConfig) {
        for (Map.Entry<LdapName, LdapCrossRef> entry : ldapDirectoryConfig.getCrossRefMap().entrySet()) {
            if (StringUtils.equalsIgnoreCase(domain, entry.getKey().toString())) {
                return entry.getValue();
            }
        }

        return null;
    }
}
