/*
 * Collects, once at construction, the Hibernate second-level cache regions of the write session
 * factory whose Ehcache configuration is eternal, keyed by region name. It also joins an entity
 * class name and id into one key string. The map stays empty unless the configured region factory
 * class name contains one of two Ehcache factory names.
 */
package com.vmware.horizon.entity.cache;

import com.google.common.collect.ImmutableMap;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

import net.sf.ehcache.Ehcache;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.SessionFactory;
import org.hibernate.cache.ehcache.internal.regions.EhcacheDataRegion;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;

@Component
@Profile("cloud")
public class CacheReconciliationUtils {
   private final SessionFactoryImplementor sessionFactory;
   private final Map<String, Ehcache> l2Caches;

   private static final String KEY_FORMAT = "%s##%s";

   public CacheReconciliationUtils(@Qualifier("writeSessionFactory") final SessionFactory sessionFactory) {
      // The cast requires the injected factory to be a SessionFactoryImplementor, which the region
      // lookups below need.
      this.sessionFactory = (SessionFactoryImplementor) sessionFactory;
      l2Caches = buildSetOfEternalCaches();
   }

   Map<String, Ehcache> getL2Caches() {
      return l2Caches;
   }

   private Map<String, Ehcache> buildSetOfEternalCaches() {
      final String regionFactoryClass = (String) sessionFactory.getProperties().get("hibernate.cache.region.factory_class");
      // StringUtils.contains returns false for a null property, so an unset region factory also
      // yields the empty map.
      if (!(StringUtils.contains(regionFactoryClass,"IDMEhCacheRegionFactory") || StringUtils.contains(regionFactoryClass, "SingletonEhCacheRegionFactory"))) {
         return Collections.emptyMap();
      }
      ImmutableMap.Builder<String, Ehcache> immutableMap = ImmutableMap.builder();

      for (String regionName : sessionFactory.getCache().getSecondLevelCacheRegionNames()) {
         // The cast relies on every region being Ehcache-backed, as the factory check above
         // expects; a region of another type throws ClassCastException.
         final Ehcache ehcache = ((EhcacheDataRegion) sessionFactory.getSecondLevelCacheRegion(regionName)).getEhcache();
         if (ehcache.getCacheConfiguration().isEternal()) {
            immutableMap.put(regionName, ehcache);
         }
      }
      return immutableMap.build();
   }

   /**
    * Example: buildKey("com.x.Foo", 42) gives "com.x.Foo##42", with the id written through its
    * toString.
    */
   String buildKey(final String entityClass, final Serializable id) {
      return String.format(KEY_FORMAT, entityClass, id);
   }
}
