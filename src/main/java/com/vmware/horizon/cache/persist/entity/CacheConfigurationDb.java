package com.vmware.horizon.cache.persist.entity;

import com.norrolio.saas.persist.ds.hibernate.entity.RecordBase;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import javax.annotation.Nonnull;
import javax.persistence.Entity;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;

@Entity(name = "CacheConfiguration")
@GenericGenerator(name = "idgen", strategy = "assigned")
@SuppressAudit
@Cache(usage = CacheConcurrencyStrategy.NONE)
public class CacheConfigurationDb extends RecordBase<String> {
  private long ttl;
  private int maxEntries;
  private long maxBytes;
  private boolean bootstrap;
  private boolean synchronous;
  private boolean allElementAccessEnabled;

  /**
   * Skips the limit checks; numeric and boolean fields stay at zero or false.
   */
  public CacheConfigurationDb() {
  }

  public CacheConfigurationDb(@Nonnull String id, long ttl, int maxEntries, long maxBytes,
                              boolean bootstrap, boolean synchronous,
                              boolean allElementAccessEnabled) {
    this();

    // Exactly one size limit must be positive: (100, 0) or (0, 1024) pass, while (100, 1024) and
    // (0, 0) throw.
    if (maxEntries > 0 && maxBytes > 0) {
      throw new IllegalArgumentException(
              id + ": only one of maxEntries or maxBytes can be greater than zero");
    } else if (maxEntries <= 0 && maxBytes <= 0) {
      throw new IllegalArgumentException(
              id + ": one of maxEntries or maxBytes must be greater than zero");
    }

    this.id = id;
    // A negative ttl is stored as 0 rather than rejected.
    this.ttl = ttl < 0 ? 0 : ttl;
    // After the check above, the non-positive limit is stored as 0, e.g. (-5, 1024) stores
    // maxEntries 0.
    this.maxEntries = maxEntries < 0 ? 0 : maxEntries;
    this.maxBytes = maxBytes < 0 ? 0 : maxBytes;
    this.bootstrap = bootstrap;
    this.synchronous = synchronous;
    this.allElementAccessEnabled = allElementAccessEnabled;
  }

  /**
   * @return the time-to-live of an entry; never negative.
   */
  public long getTtl() {
    return ttl;
  }

  /**
   * @return the max number of entries; never negative.
   */
  public int getMaxEntries() {
    return maxEntries;
  }

  /**
   * @return the max bytes; never negative.
   */
  public long getMaxBytes() {
    return maxBytes;
  }

  /**
   * @return true if the cache is configured for bootstrapping.
   */
  public boolean isBootstrap() {
    return bootstrap;
  }

  /**
   * @return true if the cache is configured as synchronous.
   */
  public boolean isSynchronous() {
    return synchronous;
  }

  /**
   * @return true if access to all elements in the cache is enabled, false otherwise.
   */
  public boolean isAllElementAccessEnabled() {
    return allElementAccessEnabled;
  }
}
