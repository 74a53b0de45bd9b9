/*
 * Implements a named cache on a relational table of CacheEntryDb rows, with values stored as
 * Java-serialized bytes and expiry kept as an absolute epoch-millisecond time read from the
 * injected clock. Reads and writes use the session factory's current session, and the class-level
 * transactional setting gives each public call its own new transaction. Expired rows are hidden on
 * read but stay in the table until the static cleanup deletes them in batches, each batch in a
 * session and transaction it opens itself, and credits the owning provider's expired counter.
 * Puts, hits, misses and evictions are counted in memory and reported through getStats.
 */
package com.vmware.horizon.cache.rds;

import com.vmware.horizon.cache.CacheProvider;
import com.vmware.horizon.cache.CacheStats;
import com.vmware.horizon.cache.exception.ObjectNotFoundException;

import java.io.Serializable;
import java.time.Clock;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.SerializationUtils;
import org.hibernate.CacheMode;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional(propagation = Propagation.REQUIRES_NEW)
public class RDSCacheProvider implements CacheProvider {

  final static private Logger log = LoggerFactory.getLogger(RDSCacheProvider.class);

  /**
   * Counters live only in this instance and start at zero. expired is raised only from cleanup.
   */
  private final AtomicLong puts = new AtomicLong();
  private final AtomicLong hits = new AtomicLong();
  private final AtomicLong misses = new AtomicLong();
  private final AtomicLong expired = new AtomicLong();
  private final AtomicLong evicted = new AtomicLong();

  private final String cacheName;
  private final int defaultTTLSeconds;
  private final SessionFactory sessionFactory;
  private final Clock clock;

  public RDSCacheProvider(final SessionFactory sessionFactory, final String cacheName, final Clock clock, final int defaultTTLSeconds) {
    this.cacheName = cacheName;
    this.defaultTTLSeconds = defaultTTLSeconds;
    this.sessionFactory = sessionFactory;
    this.clock = clock;
  }

  @Override
  public Object getObject(final String key) throws ObjectNotFoundException {
    Session session = sessionFactory.getCurrentSession();
    // session.get returns null when no row exists for this cache name and key.
    CacheEntryDb entry = session.get(CacheEntryDb.class, new CacheEntryDb.CacheKey(cacheName, key));
    // A missing row, an empty or null value, or an expiry at or before now all count as a miss.
    // For example, with now at 1000, an entry expiring at 1000 is already gone. The row itself is
    // left in place for cleanup.
    if (entry == null || entry.getValue() == null || entry.getValue().length == 0 || entry.getExpiry() <= clock.millis()) {
      misses.incrementAndGet();
      throw new ObjectNotFoundException(cacheName, key);
    }

    hits.incrementAndGet();
    return SerializationUtils.deserialize(entry.getValue());
  }

  @Override
  public Collection getAllKeys() {
    // Returns only keys whose expiry is still in the future, and adds one hit per returned key.
    final Collection<Object> result = sessionFactory.getCurrentSession()
            .createQuery("SELECT id.key FROM CacheEntry WHERE id.cacheName =:cacheName AND expiry > :currentTime")
            .setParameter("cacheName", cacheName)
            .setParameter("currentTime", clock.millis())
            .list();
    hits.addAndGet(result.size());
    return result;
  }

  @Override
  public Collection getAllObjects() {
    // Deserializes each unexpired value for this cache, and each returned object adds one hit.
    final Collection result = (Collection) sessionFactory.getCurrentSession()
            .createQuery("SELECT value FROM CacheEntry WHERE id.cacheName =:cacheName AND expiry > :currentTime")
                .setParameter("cacheName", cacheName)
                .setParameter("currentTime", clock.millis())
                .list()
                .stream().map(value -> SerializationUtils.deserialize((byte[]) value))
                .collect(Collectors.toList());
    hits.addAndGet(result.size());
    return result;
  }

  @Override
  public void putObject(final String key, final Serializable value) {
    // Uses the TTL given at construction.
    putObject(key, value, defaultTTLSeconds);
  }

  @Override
  public void putObject(@Nonnull final String key, @Nonnull final Serializable value, final int ttlSeconds) {
    // A null key or value is dropped without counting a put.
    if (key == null || value == null) {
      return;
    }

    puts.incrementAndGet();

    // Non-positive TTL means the entry lives for a year
    final long expiry = clock.millis() + (ttlSeconds > 0 ? TimeUnit.SECONDS.toMillis(ttlSeconds) : TimeUnit.DAYS.toMillis(365));
    // saveOrUpdate replaces any existing row for the same cache and key. For example, a TTL of 60
    // at now 1_000_000 gives expiry 1_060_000.
    sessionFactory.getCurrentSession()
        .saveOrUpdate(
            new CacheEntryDb(
                new CacheEntryDb.CacheKey(cacheName, key),
                SerializationUtils.serialize(value),
                expiry));
    // Flush sends the SQL before the method returns.
    sessionFactory.getCurrentSession().flush();
  }

  @Override
  public boolean removeObject(final String key) {
    // evicted is counted before the delete, whether or not a row existed, and the method returns
    // true in every case.
    evicted.incrementAndGet();
    // A bulk HQL delete that works directly on the table and does not load the entity.
    sessionFactory.getCurrentSession()
          .createQuery("DELETE FROM CacheEntry WHERE id.cacheName = :cacheName AND id.key = :key")
          .setParameter("cacheName", cacheName)
          .setParameter("key", key)
          .executeUpdate();
    sessionFactory.getCurrentSession().flush();

    return true;
  }

  @Override
  public RDSCacheStats getStats() {
    RDSCacheStats stats = new RDSCacheStats();
    stats.setName(cacheName);
    stats.setPuts(puts.get());
    stats.setHits(hits.get());
    stats.setMisses(misses.get());
    stats.setExpired(expired.get());
    stats.setEvicted(evicted.get());
    return stats;
  }

  @Override
  public boolean isDisabled() { return false; }

  /**
   * Deletes rows expired at or before expirationTimestamp across every cache name and returns the
   * total deleted. The loop repeats while a batch comes back full. For example, with batch size
   * 5000 and 12000 expired rows, batches of 5000, 5000 and 2000 run and 12000 is returned. With
   * exactly 10000 rows, a third query returns none. A null cacheProvider skips the counter
   * updates.
   */
  public static int cleanup(final SessionFactory sessionFactory, final int batchSize, final long expirationTimestamp,
                         final Function<String, Optional<RDSCacheProvider>> cacheProvider) {
    int counter = 0;
    List<CacheEntryDb> expiredEntries;
    do {
      final Session session = sessionFactory.openSession();
      // IGNORE keeps this session from reading from or putting into the second-level cache
      // configured on the entity.
      session.setCacheMode(CacheMode.IGNORE);
      RuntimeException failure = null;
      try {
        session.beginTransaction();
        expiredEntries = getExpiredEntries(session, batchSize, expirationTimestamp);
        for (CacheEntryDb entry : expiredEntries) {
          session.delete(entry);
          // Raises the expired count of the provider registered under the row's cache name, if
          // there is one, once per deleted row.
          if (cacheProvider != null)
            cacheProvider.apply(entry.getId().getCacheName()).ifPresent(p -> p.expired.incrementAndGet());
        }
        counter += expiredEntries.size();
        log.debug(" Eviction Progress [BatchSize: " + batchSize
                + ", Timestamp: " + expirationTimestamp
                + ", Evicted:" + counter
                + "]");
      } catch (RuntimeException e) {
        // The failure is kept so that a later commit error is attached to it as suppressed instead
        // of replacing it.
        failure = e;
        throw e;
      } finally {
        try {
          // The commit runs in finally, so it is tried even after a failure in the batch. A commit
          // error is thrown on its own only when the batch itself succeeded.
          session.getTransaction().commit();
        } catch (RuntimeException e) {
          if (failure == null) {
            throw e;
          }
          failure.addSuppressed(e);
        } finally {
          session.close();
        }
      }
    } while (expiredEntries.size() == batchSize);
    return counter;
  }

  @SuppressWarnings("unchecked")
  private static List<CacheEntryDb> getExpiredEntries(final Session session, final int limit, final long timestamp) {
    // Loads key-only entries through the CacheEntryDb(CacheKey) constructor, so value bytes are
    // not fetched. The filter covers all cache names, and no ordering is set.
    return session
            .createQuery("SELECT NEW CacheEntry(E.id) FROM CacheEntry E WHERE expiry <= :timestamp")
            .setParameter("timestamp", timestamp)
            .setMaxResults(limit)
            .list();
  }

  @Override
  public long increment(final String key) {
    // Counter operations are not supported: the increment variants and getLong throw, and the
    // decrement variants return 0.
    throw new UnsupportedOperationException();
  }

  @Override
  public long increment(final String key, final int ttlInSeconds) {
    throw new UnsupportedOperationException();
  }

  @Override
  public long incrementBy(final String key, final long increment) {
    throw new UnsupportedOperationException();
  }

  @Override
  public long incrementBy(final String key, final long increment, final int ttlInSeconds) {
    throw new UnsupportedOperationException();
  }

  @Override
  public long decrement(@Nonnull final String key) {
    // Returns 0 and leaves the table unchanged, as the other decrement variants do.
    return 0;
  }

  @Override
  public long decrement(@Nonnull final String key, final int ttlInSeconds) {
    return 0;
  }

  @Override
  public long decrementBy(@Nonnull final String key, final long value) {
    return 0;
  }

  @Override
  public long decrementBy(@Nonnull final String key, final long value, final int ttlInSeconds) {
    return 0;
  }

  @Override
  public long getLong(final String key) {
    throw new UnsupportedOperationException();
  }

  /**
   * Adds a puts count to the base stats; getStats fills it in.
   */
  public static class RDSCacheStats extends CacheStats {
    private long puts;

    public long getPuts() {
      return puts;
    }

    public void setPuts(long puts) {
      this.puts = puts;
    }
  }
}
