/*
 * Listens for Hibernate post-update and post-delete events and, for each change that passes a
 * chain of filters, hands a DirtyEntityInfo to EntityChangePublisher. An entity is reported only
 * when reconciliation is enabled, its class is whitelisted, it carries a @Cache annotation whose
 * usage is not NONE, it is not a GlobalConfigParameters row with a listed id, and its prefixed
 * region name is among the eternal regions found by CacheReconciliationUtils. Both filter sets are
 * filled in the constructor, before any event can arrive.
 */
package com.vmware.horizon.entity.cache;

import com.google.common.annotations.VisibleForTesting;
import com.norrolio.saas.persist.ds.hibernate.entity.GlobalConfigParameters;
import com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecord;
import com.norrolio.saas.to.GlobalConfigTO;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.event.spi.PostDeleteEvent;
import org.hibernate.event.spi.PostDeleteEventListener;
import org.hibernate.event.spi.PostUpdateEvent;
import org.hibernate.event.spi.PostUpdateEventListener;
import org.hibernate.persister.entity.EntityPersister;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * A listener that listens for actual updates and deletes on entity classes.
 * Changes to whitelisted entities cached in eternal L2 caches are published as dirty entities.
 */
@Component
@Profile("cloud")
public class EntityChangeListener implements PostDeleteEventListener, PostUpdateEventListener {

   private static final Logger log = Logger.getLogger(EntityChangeListener.class);

   private final EntityChangePublisher entityChangePublisher;

   private final ReconciliationTaskConfigurationService reconciliationTaskConfigurationService;

   private final CacheReconciliationUtils cacheReconciliationUtils;

   /**
    * Prepended verbatim to every region name before lookup; empty when the ehcache.region.prefix
    * system property is absent.
    */
   private final String ehcacheRegionPrefix;

   //artifact names (ids) of globalConfigParameters that are frequently changed
   private final Set<String> frequentlyChangedGlobalConfigs = new HashSet<>();

   //only accept changes from these fully qualified entity class names
   private final Set<String> whiteListedClasses = new HashSet<>();

   @Autowired
   public EntityChangeListener(final EntityChangePublisher entityChangePublisher,
                               final ReconciliationTaskConfigurationService reconciliationTaskConfigurationService,
                               final CacheReconciliationUtils cacheReconciliationUtils,
                               @Value("#{systemProperties['ehcache.region.prefix'] ?: ''}") final String ehcacheRegionPrefix) {
      this.entityChangePublisher = entityChangePublisher;
      this.reconciliationTaskConfigurationService = reconciliationTaskConfigurationService;
      this.cacheReconciliationUtils = cacheReconciliationUtils;
      this.ehcacheRegionPrefix = ehcacheRegionPrefix;
      buildFrequentlyChangingGlobalConfigEntitiesSet();

      // The whitelist limits tracking to a known set of entities.
      buildWhitelist();
   }

   /**
    * Entries are fully qualified class names, matched exactly against entity.getClass().getName(),
    * so a subclass of a listed class does not match.
    */
   private void buildWhitelist() {
      whiteListedClasses.add("com.vmware.horizon.connector.management.persist.entity.ConnectorDb");
      whiteListedClasses.add("com.vmware.horizon.service.authbroker.persist.entity.AuthAdapterDb");
      whiteListedClasses.add("com.norrolio.saas.persist.ds.hibernate.entity.OAuth2Client");
      whiteListedClasses.add("com.vmware.horizon.encryption.datastore.persist.hibernate.entity.EncryptionKeys");
   }

   /**
    * Stores artifact names, which isFrequentlyChangedEntity compares with the id of
    * GlobalConfigParameters entities.
    */
   private void buildFrequentlyChangingGlobalConfigEntitiesSet() {
      frequentlyChangedGlobalConfigs.add(GlobalConfigTO.ConfigArtifact.READ_ONLY_MODE.getArtifactName());
      frequentlyChangedGlobalConfigs.add(GlobalConfigTO.ConfigArtifact.LATEST_USER_GROUP_VERSION.getArtifactName());
      frequentlyChangedGlobalConfigs.add(GlobalConfigTO.ConfigArtifact.LATEST_USER_ENTITLEMENT_VERSION.getArtifactName());
      frequentlyChangedGlobalConfigs.add(GlobalConfigTO.ConfigArtifact.LATEST_PROVISIONING_SYNC_VERSION.getArtifactName());
      frequentlyChangedGlobalConfigs.add(GlobalConfigTO.ConfigArtifact.LAST_SUCCESSFUL_SYNC_GROUP_CALCULATOR_STATS.getArtifactName());
      frequentlyChangedGlobalConfigs.add(GlobalConfigTO.ConfigArtifact.LAST_SUCCESSFUL_SYNC_ENTITLEMENT_CALCULATOR_STATS.getArtifactName());
      frequentlyChangedGlobalConfigs.add(GlobalConfigTO.ConfigArtifact.LAST_SUCCESSFUL_SYNC_PROVISIONING_CALCULATOR_STATS.getArtifactName());
   }

   @Override
   public void onPostDelete(final PostDeleteEvent event) {
      // Deletes and updates take the same path; only the event's entity and id decide whether
      // anything is published.
      markDirty(event.getEntity(), event.getId());
   }

   @Override
   public void onPostUpdate(final PostUpdateEvent event) {
      markDirty(event.getEntity(), event.getId());
   }

   @Override
   public boolean requiresPostCommitHanding(final EntityPersister persister) {
      // Returns true for every persister, so Hibernate treats this listener as needing
      // after-transaction handling for all entity types.
      return true;
   }

   @VisibleForTesting
   void addEntityToWhitelist(final String entityClass) {
      whiteListedClasses.add(entityClass);
   }

   private void markDirty(final Object entity, final Serializable id) {
      // Checked first on every event, so disabling reconciliation stops all publishing before any
      // other filter runs.
      if (reconciliationTaskConfigurationService.isReconciliationDisabled()) {
         return;
      }

      //We only support whitelisted entity classes.
      if(!whiteListedClasses.contains(entity.getClass().getName())) {
         return;
      }

      //ignore entities that do not have second level cache configured.
      if (isL2CacheNotConfiguredForEntity(entity)) {
         return;
      }

      // Runs only after the whitelist and @Cache checks, so it sees only entities that passed
      // both.
      if (isFrequentlyChangedEntity(entity, id)) {
         log.debug(String.format("Entity [%s] with id [%s] changes too frequently, skipping", entity.getClass().getName(), id));
         return;
      }

      // The annotation is present here because isL2CacheNotConfiguredForEntity returned false; an
      // empty region name falls back to the class name.
      String l2CacheRegion = entity.getClass().getAnnotation(Cache.class).region();
      if (StringUtils.isEmpty(l2CacheRegion)) {
         l2CacheRegion = entity.getClass().getName();
      }
      // Example: prefix "t1-" and class com.a.B with no region give "t1-com.a.B", which is then
      // looked up among the region names that CacheReconciliationUtils read from the session
      // factory.
      l2CacheRegion = String.format("%s%s", ehcacheRegionPrefix, l2CacheRegion);

      //If the cache is not in the list of eternal caches, we ignore that update as well.
      if (!cacheReconciliationUtils.getL2Caches().containsKey(l2CacheRegion)) {
         return;
      }

      // The published record carries the id, the timestamp from getTimestamp, the entity class
      // name and the prefixed region.
      entityChangePublisher.addDirtyEntity(new DirtyEntityInfo(id, getTimestamp(entity, id), entity.getClass().getName(), l2CacheRegion));
   }

   @VisibleForTesting
   Set<String> getFrequentlyChangedGlobalConfigs() {
      return frequentlyChangedGlobalConfigs;
   }

   private boolean isFrequentlyChangedEntity(final Object entity, final Serializable id) {
      // The cast to String runs only for GlobalConfigParameters, because && stops early; for that
      // type the id is taken as an artifact name.
      return (entity instanceof GlobalConfigParameters) && frequentlyChangedGlobalConfigs.contains((String)id);
   }

   private long getTimestamp(final Object entity, final Serializable id) {
      // Wall-clock time is the default for entities that are not TimeStampedRecord.
      long timestamp = System.currentTimeMillis();

      if (isTimestamped(entity)) {
         final TimeStampedRecord timestampedRecord = (TimeStampedRecord)entity;
         // A null stored timestamp falls back to the current time; otherwise the record's
         // getTime() milliseconds are used.
         timestamp = timestampedRecord.getTimestamp() == null ? System.currentTimeMillis() : timestampedRecord.getTimestamp().getTime();
         log.debug(String.format("Entity found WITH timestamp, [%s], id: [%s], with timestamp: [%s]", entity.getClass(), id.toString(), timestamp));
      }
      else {
         log.debug(String.format("Entity found WITHOUT timestamp, [%s], id: [%s], using timestamp: [%s]", entity.getClass(), id.toString(), timestamp));
      }
      return timestamp;
   }

   private boolean isL2CacheNotConfiguredForEntity(final Object event) {
      final Cache cacheAnnotation = event.getClass().getAnnotation(Cache.class);
      // A missing annotation and a usage of NONE both count as no second-level cache.
      return (cacheAnnotation == null || CacheConcurrencyStrategy.NONE.equals(cacheAnnotation.usage()));
   }

   private boolean isTimestamped(final Object entity) {
      return entity instanceof TimeStampedRecord;
   }
}
