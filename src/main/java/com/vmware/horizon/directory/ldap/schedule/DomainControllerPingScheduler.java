/*
 * Process-wide singleton that runs DomainControllerOptimizer for one domain at a time. A
 * per-domain lock keeps two tasks from reordering the same domain at once, while different domains
 * still proceed in parallel.
 */
package com.vmware.horizon.directory.ldap.schedule;

import com.vmware.horizon.directory.ldap.dc.commons.DomainControllerOptimizer;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum DomainControllerPingScheduler {
    INSTANCE;

    private static final Logger logger = LoggerFactory.getLogger(DomainControllerPingScheduler.class);
    /**
     * Maps a lower-cased domain name to its lock; an entry is created on first use and never
     * removed.
     */
    private Map<String, Lock> domainLockMap;

    DomainControllerPingScheduler() {
        this.domainLockMap = Collections.synchronizedMap(new HashMap<>());
    }

    public void refreshDomainControllersForADomain(@Nonnull String domain, List<Pair<String, Integer>> domainControllersToRefresh, boolean optimizeKDC) {
        // Lower-casing makes "Example.COM" and "example.com" share one lock.
        String domainName = domain.toLowerCase();
        String errorMessage = "Error occurred while refreshing domain controllers for " + domainName;
        // putIfAbsent on the synchronized map is atomic, so concurrent first callers all end up
        // with the same lock instance.
        domainLockMap.putIfAbsent(domainName, new ReentrantLock());
        try {
            domainLockMap.get(domainName).lock();
            // optimizeKDC is passed through unchanged; the reorder task supplies the directory's
            // isActiveDirectoryIWA flag.
            new DomainControllerOptimizer().optimizeDomainControllerForADomain(domainName, domainControllersToRefresh, optimizeKDC);
        } catch (Exception allException) {
            logger.error(errorMessage, allException);
        } finally {
            domainLockMap.get(domainName).unlock();
        }
    }
}
