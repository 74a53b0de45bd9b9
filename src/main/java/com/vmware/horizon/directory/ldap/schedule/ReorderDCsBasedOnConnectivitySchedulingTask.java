/*
 * Template for scheduled tasks that reorder domain controllers for every loaded tenant. execute
 * walks each tenant's directory and skips directories that have no bind DN or do not use SRV. For
 * each cross-reference it derives the root domain name and calls triggerDCReordering. That method
 * asks the subclass for candidates, hands them to DomainControllerPingScheduler, then runs the
 * subclass's site-aware step. A feature flag and a volatile running flag decide whether a run
 * happens at all.
 */
package com.vmware.horizon.directory.ldap.schedule;

import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.connector.model.State;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.directory.ldap.LdapCrossRef;
import com.vmware.horizon.directory.ldap.LdapDirectoryConfig;
import com.vmware.horizon.directory.ldap.LdapFeatureFlagHolder;
import com.vmware.horizon.directory.ldap.helper.LdapUtils;

import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class ReorderDCsBasedOnConnectivitySchedulingTask extends SchedulingTask {
    private static final Logger logger = LoggerFactory.getLogger(ReorderDCsBasedOnConnectivitySchedulingTask.class);
    /**
     * Each instance has its own flag, so each subclass bean tracks only its own runs. It is
     * volatile so that a run on another scheduler thread sees the latest value.
     */
    private volatile boolean isSchedulerRunning = false;

    @Autowired
    private StateService stateService;

    @Override
    protected void execute() {

        // A run is skipped when the feature flag is off, or when an earlier run of this same
        // instance has not yet reached its finally block.
        if (!LdapFeatureFlagHolder.runSchedulerToOptimize() || isSchedulerRunning) {
            return;
        }

        try {
            isSchedulerRunning = true;
            logger.debug("Triggering Reordering Scheduler based on connectivity.");
            // collect all tenants from state service and collect the forest details from directory config
            Set<TenantStateId> allDirectoryConfigs = stateService.getAllLoadedTenants();

            allDirectoryConfigs.forEach(tenantStateId -> {
                State state = stateService.getState(tenantStateId);
                LdapDirectoryConfig ldapDirectoryConfig = new LdapDirectoryConfig(state.getDirectory());
                if (directoryConfigured(ldapDirectoryConfig)) {
                    // This return leaves only the current tenant's lambda; the remaining tenants
                    // are still processed.
                    if (!ldapDirectoryConfig.getUseSRV()) {
                        return;
                    }
                    Set<LdapCrossRef> crossRefs = ldapDirectoryConfig.getCrossRefs();
                    // Cross-references are processed on a parallel stream, so several domains can
                    // be reordered at once. Two cross-references that resolve to the same domain
                    // name are serialized by DomainControllerPingScheduler's per-domain lock.
                    crossRefs.parallelStream().forEach(crossRef -> {
                        String domainName = LdapUtils.getDomainFromDn(crossRef.getRootDomainController());
                        triggerDCReordering(ldapDirectoryConfig, domainName);
                    });
                }
            });
        } finally {
            // Reset in finally so that an exception from the state service or from a tenant does
            // not leave this task skipped on every later run.
            isSchedulerRunning = false;
        }
    }

    /**
     * Returns host and port pairs in their current order; a null or empty result makes
     * triggerDCReordering skip the domain.
     */
    abstract List<Pair<String, Integer>> getDCsFromSource(@Nonnull LdapDirectoryConfig ldapDirectoryConfig, @Nonnull String domainName);

    abstract void populateSiteAwareDCs(@Nonnull LdapDirectoryConfig ldapDirectoryConfig, @Nonnull String domainName);

    private boolean directoryConfigured(@Nonnull LdapDirectoryConfig ldapDirectoryConfig) {
        // A directory counts as configured only when its bind DN is non-empty; a null bind DN also
        // fails this check.
        return StringUtils.isNotEmpty(ldapDirectoryConfig.getBindDN());
    }

    private void triggerDCReordering(@Nonnull LdapDirectoryConfig ldapDirectoryConfig, @Nonnull String domainName) {
        logger.debug("Triggering reordering for domain {} ", domainName);
        try {
            List<Pair<String, Integer>> currentOrderedDCs = getDCsFromSource(ldapDirectoryConfig, domainName);
            if (CollectionUtils.isEmpty(currentOrderedDCs)) {
                return;
            }

            // The domain name is lower-cased for locking inside
            // refreshDomainControllersForADomain, not here.
            DomainControllerPingScheduler.INSTANCE.refreshDomainControllersForADomain(domainName, currentOrderedDCs, ldapDirectoryConfig.isActiveDirectoryIWA());
            // Runs only when candidates were found, and only after the refresh has returned.
            populateSiteAwareDCs(ldapDirectoryConfig, domainName);
            logger.debug("Finished reordering task for domain {} ", domainName);
        } catch (Exception e) {
            logger.warn("Error occurred while running reordering scheduler for domain {} ", domainName);
        }
    }
}
