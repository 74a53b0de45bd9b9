package com.vmware.horizon.entity.cache;

import com.google.common.collect.ImmutableMap;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.sf.ehcache.Ehcache;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.SessionFactory;
import org.hibernate.cache.ehcache.internal.regions.EhcacheDataRegion;
import org.hibernate.cache.spi.Region;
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
      this.sessionFactory = (SessionFactoryImplementor) sessionFactory;
      l2Caches = buildSetOfEternalCaches();
   }

   Map<String, Ehcache> getL2Caches() {
      return l2Caches;
   }

   private Map<String, Ehcache> buildSetOfEternalCaches() {
      final String regionFactoryClass = (String) sessionFactory.getProperties().get("hibernate.cache.region.factory_class");
      if (!(StringUtils.contains(regionFactoryClass,"IDMEhCacheRegionFactory") || StringUtils.contains(regionFactoryClass, "SingletonEhCacheRegionFactory"))) {
         return Collections.emptyMap();
      }
      ImmutableMap.Builder<String, Ehcache> immutableMap = ImmutableMap.builder();

      // Hibernate 5.2 answers null to getAllSecondLevelCacheRegions: the regions are looked up by the names
      // the statistics list, as 5.1 and 5.2 both do (entity and collection regions).
      final Map allSecondLevelCacheRegions = new HashMap();
      for (String regionName : sessionFactory.getStatistics().getSecondLevelCacheRegionNames()) {
         final Region region = sessionFactory.getSecondLevelCacheRegion(regionName);
         if (region != null) {
            allSecondLevelCacheRegions.put(regionName, region);
         }
      }
      final Set<Map.Entry<String, EhcacheDataRegion>> l2CacheRegions = allSecondLevelCacheRegions.entrySet();

      for (Map.Entry<String, EhcacheDataRegion> l2CacheRegion : l2CacheRegions) {
         if (l2CacheRegion.getValue().getEhcache().getCacheConfiguration().isEternal()) {
            immutableMap.put(l2CacheRegion.getKey(), l2CacheRegion.getValue().getEhcache());
         }
      }
      return immutableMap.build();
   }

   String buildKey(final String entityClass, final Serializable id) {
      return String.format(KEY_FORMAT, entityClass, id);
   }
}
