package com.vmware.horizon.entity.cache;

import com.vmware.horizon.cache.BatchedCacheService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.annotation.PostConstruct;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;

/**
 * Helper class responsible for publishing entity changes to the external cache for reconciliation.
 *
 * This class only gets created if the {@code cloud} bean profile is flagged.
 *
 * Changes are not written directly to the external cache. Instead they are added to a blocking queue.
 *
 * Another thread periodically drains this blocking queue, and writes changes to the external cache. First it checks
 * if is able to write out any changes that failed during the previous execution of the task, and then it writes
 * out the current list of changes, remembering any failures for the next execution.
 *
 * The remembered failures are retried only once. If a failure occurs whilst trying to write previous failures,
 * they are discarded and the current list of changes is written out.
 *
 */
@SuppressWarnings("PackageAccessibility")
@Component
@Profile("cloud")
public class EntityChangePublisher {

    private static final Logger log = Logger.getLogger(EntityChangePublisher.class);

    private static final String ENTITY_CHANGE_CACHE = "EntityChangeCache";

    /**
     * Unbounded queue filled by addDirtyEntity callers and emptied only by publishDirtyEntities.
     */
    private BlockingQueue<DirtyEntityInfo> blockingQueue;

    /**
     * Entries that putAll reported as not written in the last run. Replaced on every run and
     * cleared while reconciliation is disabled.
     */
    private Map<String, Serializable> failures;

    @Autowired
    private BatchedCacheService cacheService;

    @Autowired
    private ReconciliationTaskConfigurationService configuration;

    @Autowired
    private CacheReconciliationUtils cacheReconciliationUtils;

    @PostConstruct
    public void init() {
        blockingQueue = new LinkedBlockingQueue<>();
        failures = new HashMap<>();
    }

    public void addDirtyEntity(DirtyEntityInfo dirtyEntityInfo) {
        // The queue has no capacity limit, so this never blocks; a null entry throws.
        blockingQueue.add(dirtyEntityInfo);
    }

    public void publishDirtyEntities() {
        try {
            List<DirtyEntityInfo> dirtyEntities = new ArrayList<>();
            // Draining happens before the disabled check, so changes queued while reconciliation
            // is off are dropped rather than piling up in memory. Entities drained in a run that
            // then throws are not queued again.
            blockingQueue.drainTo(dirtyEntities);

            if (configuration.isReconciliationDisabled()) {
                log.info("Cache reconciliation is disabled, not running the publish task");
                failures = new HashMap<>();
                return;
            }

            // Retry the entities that could not be written out during the last run.
            publishFailedEntities();

            // Now that the previous failures have been dealt with, write out the current list.
            publishNewEntities(dirtyEntities);
        } catch (Exception e) {
            log.info("Task failed with exception ", e);
        }
    }

    /**
     * Try to publish any entries that failed previously to the cache, if there were any.
     *
     * Entries that fail again are only logged; they are replaced by the failures of the current run.
     */
    private void publishFailedEntities() {
        if (MapUtils.isEmpty(failures)) {
            return;
        }

        log.debug("Publishing dirty entities that failed in the previous run");

        // putAll returns the entries it could not write; an empty or null result means everything
        // was written.
        Map<String, Serializable> secondFailures = cacheService.putAll(ENTITY_CHANGE_CACHE, failures);

        if (MapUtils.isEmpty(secondFailures)) {
            log.debug("Successfully published all entities that failed in the previous run");
        } else {
            log.error(String.format("Failed to publish [%s] out of [%s] entries that failed during the last run, discarding the failures",
                                    secondFailures.size(), failures.size()));
        }
    }

    private void publishNewEntities(List<DirtyEntityInfo> dirtyEntities) {
        if (CollectionUtils.isEmpty(dirtyEntities)) {
            log.info("No dirty entities found, returning");
        }

        Map<String, Serializable> objectsToPut = asMap(dirtyEntities);
        // This overwrites the previous failures, so entries that failed on both attempts are
        // dropped here.
        failures = cacheService.putAll(ENTITY_CHANGE_CACHE, objectsToPut);
        if (failures == null) {
            failures = new HashMap<>();
        }

        // For example, 5 entries with 2 failures logs 3 written.
        log.debug(String.format("Wrote [%s] entries to external cache for reconciliation", objectsToPut.size() - failures.size()));

        if (!MapUtils.isEmpty(failures)) {
            log.warn(String.format("Failed to write [%s] entries to external cache for reconciliation", failures.size()));
        }
    }

    /**
     * Keys are built from class name and id, so several changes to one entity in a run collapse
     * into one entry. The last one in queue order wins.
     */
    private Map<String, Serializable> asMap(List<DirtyEntityInfo> dirtyEntities) {
        Map<String, Serializable> retVal = new HashMap<>();

        for (DirtyEntityInfo dirtyEntity : dirtyEntities) {
            retVal.put(cacheReconciliationUtils.buildKey(dirtyEntity.getEntityClassName(), dirtyEntity.getId()), dirtyEntity);
        }

        return retVal;
    }
}
