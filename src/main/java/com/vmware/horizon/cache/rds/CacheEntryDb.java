/*
 * Maps one cached value to a stored row keyed by cache name plus key, holding the serialized value
 * bytes and an expiry time in epoch milliseconds. The composite identity lives in the nested
 * CacheKey, which JPA uses as the id class. getId rebuilds a fresh CacheKey from the two id
 * properties, and equality, hashing and toString of the entry all go through it. Property access
 * means the getters carry the mapping, so getId is marked transient to keep it out of the columns.
 */
package com.vmware.horizon.cache.rds;

import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.io.Serializable;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity(name = "CacheEntry")
@SuppressAudit
@IdClass(CacheEntryDb.CacheKey.class)
@Access(AccessType.PROPERTY)
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
public class CacheEntryDb implements Serializable {
  private static final long serialVersionUID = 1L;

  private String cacheName;
  private String key;

  private byte[] value;
  private long expiry;

  private CacheEntryDb() {
    // Required by JPA
  }

  /**
   * Builds a key-only entry with an empty value and expiry 0, which getObject would treat as a
   * miss. The cleanup query creates these through SELECT NEW, so a row can be deleted knowing only
   * its id.
   */
  public CacheEntryDb(@Nonnull final CacheKey id) {
    this(id, new byte[]{}, 0L);
  }

  public CacheEntryDb(@Nonnull final CacheKey id, @Nonnull final byte[] value, final long expiry) {
    this();
    this.cacheName = id.getCacheName();
    this.key = id.key;
    this.value = value;
    this.expiry = expiry;
  }

  @Transient
  public CacheKey getId() {
    // Returns a new CacheKey on every call, so changing the returned key does not change this
    // entry's fields.
    return new CacheKey(cacheName, key);
  }


  @Id
  public String getCacheName() {
    return cacheName;
  }

  public void setCacheName(String cacheName) {
    this.cacheName = cacheName;
  }

  @Id
  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public long getExpiry() {
    return expiry;
  }

  public void setExpiry(long expiry) {
    this.expiry = expiry;
  }

  /**
   * The array is returned and stored by reference, not copied.
   */
  public byte[] getValue() {
    return value;
  }

  public void setValue(byte[] value) {
    this.value = value;
  }

  @Override
  public int hashCode() {
    // Hash and equality use only cache name and key, so two entries for the same key are equal
    // whatever their value or expiry.
    return getId().hashCode();
  }

  @Override
  public boolean equals(final Object obj) {
    return obj instanceof CacheEntryDb && Objects.equals(getId(), ((CacheEntryDb) obj).getId());
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(CacheEntryDb.class.getSimpleName());
    builder.append('{');
    builder.append(getId());
    builder.append(',');
    builder.append("Expiry:").append(expiry);
    builder.append('}');
    return builder.toString();
  }

  /**
   * Composite id whose equality accepts nulls: two keys are equal when cache name and key both
   * match, including when both are null.
   */
  @Access(AccessType.PROPERTY)
  public static class CacheKey implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cacheName;
    private String key;

    private CacheKey() {
    }

    public CacheKey(final String cache, final String key) {
      this();
      this.cacheName = cache;
      this.key = key;
    }

    public String getCacheName() {
      return cacheName;
    }

    public void setCacheName(String cacheName) {
      this.cacheName = cacheName;
    }

    public String getKey() {
      return key;
    }

    public void setKey(String key) {
      this.key = key;
    }

    @Override
    public int hashCode() {
      final int prime = 31;
      int result = 1;
      // Each null part counts as 0. For example, both parts null gives 31 * (31 * 1 + 0) + 0 =
      // 961.
      result = prime * result + (cacheName == null ? 0 : cacheName.hashCode());
      result = prime * result + (key == null ? 0 : key.hashCode());
      return result;
    }

    @Override
    public final boolean equals(final Object obj) {
      return obj instanceof CacheKey &&
              Objects.equals(cacheName, ((CacheKey) obj).cacheName) &&
              Objects.equals(key, ((CacheKey) obj).key);
    }

    @Override
    public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(CacheKey.class.getSimpleName());
      builder.append('[');
      builder.append("Cache").append(':').append(cacheName).append(',');
      builder.append('[');
      builder.append("Key").append(':').append(key);
      builder.append(']');
      return builder.toString();
    }
  }

}
