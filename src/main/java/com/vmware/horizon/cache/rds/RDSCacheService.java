/*
 * Creates relational-table cache providers and regularly deletes expired rows. Each provider is
 * fetched from the Spring application context by the name rdsCacheProvider, given the cache id,
 * the shared clock and the configured TTL. A scheduled task calls RDSCacheProvider.cleanup with a
 * cutoff a few seconds in the past. It maps each deleted row's cache name back to a registered
 * provider so that provider's expired count grows. All providers share one clock that drops
 * sub-second precision.
 */
package com.vmware.horizon.cache.rds;

import com.vmware.horizon.cache.AbstractCacheService;
import com.vmware.horizon.cache.CacheProvider;
import com.vmware.horizon.cache.persist.entity.CacheConfigurationDb;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class RDSCacheService extends AbstractCacheService implements ApplicationContextAware {

  final static private Logger log = LoggerFactory.getLogger(RDSCacheService.class);

  /**
   * With a whole-second clock, expiries and eviction cutoffs are multiples of 1000 ms.
   */
  private Clock clock = new EpochSecondsClock(Clock.systemUTC());

  @Value("${rds.cache.service.eviction.batch.size:5000}")
  private int evictionBatchSize = 5_000;

  /**
   * The cutoff lags the clock by this many seconds, so rows that have only just expired are left
   * for a later run.
   */
  @Value("${rds.cache.service.eviction.drift.time.seconds:5}")
  private int evictionDriftTimeInSeconds = 5;

  @Autowired
  private SessionFactory sessionFactory;

  private ApplicationContext applicationContext;

  @Override
  public void setApplicationContext(ApplicationContext applicationContext) {
    this.applicationContext = applicationContext;
  }

  @Override
  protected CacheProvider createCacheProvider(final CacheConfigurationDb config) {
    // Every provider gets the same whole-second clock that the eviction task uses.
    return (CacheProvider) applicationContext.getBean("rdsCacheProvider", config.getId(), clock, (int) config.getTtl());
  }

  /**
   * Runs five minutes after the previous run ends. NEVER refuses to run inside an active
   * transaction, because cleanup opens its own sessions and transactions.
   */
  @Scheduled(fixedDelay = 5 * 60 * 1000)
  @Transactional(propagation = Propagation.NEVER)
  public void evictExpiredEntries() {
    // For example, now at 100_000 ms with a 5-second drift gives a cutoff of 95_000, so a row
    // expiring at 96_000 waits for a later run.
    final long expirationTimestamp = clock.millis() - TimeUnit.SECONDS.toMillis(evictionDriftTimeInSeconds);
    try {
      final int evicted = RDSCacheProvider.cleanup(sessionFactory, evictionBatchSize, expirationTimestamp,
              cacheName -> Optional.ofNullable(caches.get(cacheName))
                      .filter(e -> e instanceof RDSCacheProvider)
                      .map(RDSCacheProvider.class::cast));
      if (evicted > 0) {
        log.info(" Eviction Summary [BatchSize: " + evictionBatchSize
                + ", Timestamp: " + expirationTimestamp
                + ", Evicted:" + evicted
                + "]");

      }
    } catch (Exception e) {
      // Errors are logged and not rethrown, so the caller never receives them.
      log.error("Failed to evict expired cache entries - " + e, e);
    }
  }

  /**
   * Clock that truncates time to whole seconds.
   */
  private static class EpochSecondsClock extends Clock {
    private final Clock clock;

    public EpochSecondsClock(final Clock clock) {
      this.clock = clock;
    }

    @Override
    public ZoneId getZone() {
      return clock.getZone();
    }

    @Override
    public Instant instant() {
      // Drops the fraction of a second. For example, 12.345 s becomes 12 s, so millis() returns
      // 12000.
      return Instant.ofEpochSecond(clock.instant().getEpochSecond());
    }

    @Override
    public Clock withZone(ZoneId zoneId) {
      // Wraps the rezoned clock again so that truncation still applies.
      return new EpochSecondsClock(clock.withZone(zoneId));
    }
  }
}
