/*
 * Ranks a domain's controllers by LDAP ping time measured in parallel, puts that ranking ahead of
 * the stored lookup entries and trims it to the configured maximum. When the host order has
 * changed, it saves the list through DomainKrbConfigService and, optionally, makes the first host
 * the domain's Kerberos KDC. optimizeDomainControllerForADomain drives the steps in order: ping
 * and sort, merge, trim, compare, save lookup entries, then update the KDC. The limit comes from
 * DomainControllerConfigContainer, and the KDC step also depends on LdapFeatureFlagHolder.
 */
package com.vmware.horizon.directory.ldap.dc.commons;

import com.google.common.collect.Lists;
import com.vmware.horizon.connector.admin.DomainKrbConfigService;
import com.vmware.horizon.directory.ldap.LdapDirectoryConfig;
import com.vmware.horizon.directory.ldap.LdapFeatureFlagHolder;
import com.vmware.horizon.directory.ldap.Result;
import com.vmware.horizon.directory.ldap.dc.krb.KerberosRealmManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class FINDS out a sorted list of DCs based on ldap ping response times and
 * MERGES and persists -
 * 1. Domain lookup entries - saving orderly DCs as per response time of ldap ping.
 * 2. KerberosRealm - with TOP 1 of lowest response time DC is stored as KDC list.
 */
public class DomainControllerOptimizer {
    private static final Logger logger = LoggerFactory.getLogger(DomainControllerOptimizer.class);

    public void optimizeDomainControllerForADomain(@Nonnull String domain,
                                                   @Nonnull List<Pair<String, Integer>> domainControllers,
                                                   boolean optimizeKDC) {

        List<Pair<String, Integer>> optimalDCs = getOptimizedDomainControllers(domain, domainControllers);
        List<Pair<String, Integer>> mergedOptimalDCs = mergeDomainControllers(domain, optimalDCs);
        // Keeps at most getMaxDomainControllers() entries: 20 merged with a limit of 15 keeps the
        // first 15, while 4 merged keeps all 4. The result is a view over the merged list.
        List<Pair<String, Integer>> topDCsToStore =
                mergedOptimalDCs.subList(0, (mergedOptimalDCs.size() < DomainControllerConfigContainer.INSTANCE
                        .getMaxDomainControllers() ? mergedOptimalDCs.size() :
                        DomainControllerConfigContainer.INSTANCE.getMaxDomainControllers()));
        // The trimmed list is compared with the caller's input list, not with the stored entries;
        // nothing is saved when it is empty or has the same hosts in the same order.
        if (!shouldUpdate(domainControllers, topDCsToStore)) {
            return;
        }

        optimizeDomainKrb(domain, topDCsToStore);

        // The KDC is updated only when both the caller's flag and the feature flag are on.
        if (optimizeKDC && LdapFeatureFlagHolder.isKDCOptimizationFeatureEnabled()) {
            optimizeKDCs(domain, topDCsToStore);
        }
    }

    private List<Pair<String, Integer>> getOptimizedDomainControllers(
            @Nonnull String domain, @Nonnull List<Pair<String, Integer>> domainControllers) {
        // One thread per controller, so all pings run at once; the list must be non-empty because
        // a pool of zero threads is rejected.
        ExecutorService executorService = Executors.newFixedThreadPool(domainControllers.size());
        List<Future<Result>> responseTimeFutures = new ArrayList<>();
        try {
            for (Pair<String, Integer> hostPort : domainControllers) {
                LdapDirectoryConfig ldapDirectoryConfig = new LdapDirectoryConfig();
                responseTimeFutures.add(executorService.submit(
                        new LdapPingCheckerTask(ldapDirectoryConfig, domain, hostPort)));
            }
        } finally {
            // shutdown lets the already submitted tasks finish but accepts no new ones, so the
            // pool's threads end after the last ping.
            executorService.shutdown();
        }

        List<Result> responseTimeResults = new ArrayList<>();
        responseTimeFutures.forEach(resultFuture -> {
            try {
                // get blocks until that ping ends; a task that failed or was interrupted is logged
                // and dropped, so the results can be fewer than the controllers.
                responseTimeResults.add(resultFuture.get());
            } catch (InterruptedException | ExecutionException e) {
                logger.warn("Execution error occurred while fetching response time ", e);
            }
        });

        // The order comes from Result.RESULT_COMPARATOR, and element 0 is logged, so at least one
        // result is needed here.
        responseTimeResults.sort(Result.RESULT_COMPARATOR);
        logger.info("Domain controller {} returned response in {} millis", responseTimeResults.get(0).getHostPort().getLeft(),
                TimeUnit.NANOSECONDS.toMillis(responseTimeResults.get(0).getResponseTime()));
        // Drops the response time and success flag, keeping every sorted result as a plain
        // host/port pair.
        return responseTimeResults.stream()
                .map(result -> Pair.of(result.getHostPort().getLeft(), result.getHostPort().getRight()))
                .collect(Collectors.toList());
    }

    private boolean shouldUpdate(@Nonnull List<Pair<String, Integer>> currentOrderedDCs,
                                 @Nonnull List<Pair<String, Integer>> updatedOrderedDCs) {
        return !updatedOrderedDCs.isEmpty() && isDifferentlyOrdered(currentOrderedDCs, updatedOrderedDCs);
    }

    private boolean isDifferentlyOrdered(@Nonnull List<Pair<String, Integer>> currentOrderedDCs,
                                         @Nonnull List<Pair<String, Integer>> updatedOrderedDCs) {
        // Lists of different sizes count as reordered without looking at their entries.
        if (currentOrderedDCs.size() != updatedOrderedDCs.size()) {
            return true;
        }

        Iterator<Pair<String, Integer>> currentDCIter = currentOrderedDCs.iterator();
        Iterator<Pair<String, Integer>> updatedDCIter = updatedOrderedDCs.iterator();
        while (currentDCIter.hasNext()) {
            Pair<String, Integer> currentDC = currentDCIter.next();
            Pair<String, Integer> updatedDC = updatedDCIter.next();
            // Only hosts are compared, ignoring case and port: [a:389, b:389] against [B:636,
            // a:389] differs at the first position, while [A:389] against [a:636] is unchanged.
            if (!currentDC.getLeft().equalsIgnoreCase(updatedDC.getLeft())) {
                return true;
            }
        }

        return false;
    }

    private void optimizeDomainKrb(@Nonnull String domainName,
                                   @Nonnull List<Pair<String, Integer>> optimalDomainControllers) {
        DomainKrbConfigService.getInstance().saveLookupEntries(domainName, optimalDomainControllers);
    }

    private void optimizeKDCs(@Nonnull String domainName,
                              @Nonnull List<Pair<String, Integer>> optimalDomainControllers) {
        // Takes only the first, top-ranked entry; shouldUpdate has already rejected an empty list.
        List<Pair<String, Integer>> kdcsToUse = optimalDomainControllers.subList(0, 1);
        try {
            KerberosRealmManager.INSTANCE.addOrUpdateKerberosRealmForDomain(domainName,
                    kdcsToUse.stream().map(Pair::getLeft).collect(Collectors.toList()));
        } catch (Exception e) {
            // this should not break lookup fetch
            logger.error("Error occurred while updating kerberos realm", e);
        }
    }

    /**
     * Merges the preferred domain controllers with the currently stored ones. Host should be unique.
     * The order of the preferred domain controllers is respected in the output: they are kept at the
     * top of the list, followed by the stored ones whose host is not among them.
     *
     * @param domainName domain whose stored lookup entries are merged
     * @param preferredDCs domain controllers to put first, in their given order
     * @return the merged list of domain controllers
     */
    public List<Pair<String, Integer>> mergeDomainControllers(String domainName, List<Pair<String, Integer>> preferredDCs) {
        List<Pair<String, Integer>> currentOrderedDCs = DomainKrbConfigService.getInstance().getLookupEntries(domainName);
        // With nothing stored, the merge returns just the preferred list.
        if (currentOrderedDCs == null) {
            currentOrderedDCs = Lists.newArrayList();
        }

        List<Pair<String, Integer>> reorderedDCs = Lists.newArrayList();
        reorderedDCs.addAll(preferredDCs);

        // Matching here uses exact, case-sensitive host names: preferred [dc1, dc2] with stored
        // [dc3, dc2, dc4] gives [dc1, dc2, dc3, dc4].
        Set<String> updatedHostNamesOnly = preferredDCs.stream().map(Pair::getLeft).collect(Collectors.toSet());

        for (Pair<String, Integer> currentDC : currentOrderedDCs) {
            if (!updatedHostNamesOnly.contains(currentDC.getLeft())) {
                reorderedDCs.add(currentDC);
            }
        }
        return reorderedDCs;
    }

    /**
     * The per-controller job run on the pool: it pings one host/port and copies the host/port,
     * response time and success flag into a Result.
     */
    private static class LdapPingCheckerTask implements Callable<Result> {
        private String domainName;
        private Pair<String, Integer> domainController;
        private LdapDirectoryConfig ldapDirectoryConfig;

        public LdapPingCheckerTask(@Nonnull LdapDirectoryConfig ldapDirectoryConfig,
                                   @Nonnull String domainName,
                                   @Nonnull Pair<String, Integer> domainController) {
            this.ldapDirectoryConfig = ldapDirectoryConfig;
            this.domainName = domainName;
            this.domainController = domainController;
        }

        @Override
        public Result call() {
            // Each call creates its own LdapPingChecker, so concurrent tasks share no checker
            // instance.
            SiteAwareDCResultWithResponseTime siteAwareDCResultWithResponseTime = new LdapPingChecker().getResponseTime(
                    ldapDirectoryConfig, domainName, domainController);
            return new Result(siteAwareDCResultWithResponseTime.getHostPort(),
                    siteAwareDCResultWithResponseTime.getResponseTime(), siteAwareDCResultWithResponseTime.isSuccess());
        }
    }
}
