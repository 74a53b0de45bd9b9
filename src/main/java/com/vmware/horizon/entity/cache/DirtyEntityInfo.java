package com.vmware.horizon.entity.cache;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Created by {@link EntityChangeListener} to record dirty entities in redis.
 * The java-serialized objects are stored in redis. {@link CacheReconciler} reads these objects and
 * consumes them during reconciliation.
 */
public class DirtyEntityInfo implements Serializable {

   //name of the L2 cache region holding the entity
   private String cacheName;

   //the id for entity
   private Serializable id;

   //last modified for this entity
   private long timestamp;

   //Name of the entity class
   private String entityClassName;

   public DirtyEntityInfo() {
   }

   public DirtyEntityInfo(final Serializable id,
                          final long timestamp,
                          final String entityClassName,
                          final String cacheName) {
      this.id = id;
      this.timestamp = timestamp;
      this.entityClassName = entityClassName;
      this.cacheName = cacheName;
   }

   public Serializable getId() {
      return id;
   }

   public long getTimestamp() {
      return timestamp;
   }

   public String getEntityClassName() {
      return entityClassName;
   }

   public String getCacheName() {
      return cacheName;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o) {
         return true;
      }

      if (o == null || getClass() != o.getClass()) {
         return false;
      }

      DirtyEntityInfo that = (DirtyEntityInfo)o;

      return new EqualsBuilder()
              .append(timestamp, that.timestamp)
              .append(cacheName, that.cacheName)
              .append(id, that.id)
              .append(entityClassName, that.entityClassName)
              .isEquals();
   }

   @Override
   public int hashCode() {
      return new HashCodeBuilder(17, 37)
              .append(cacheName)
              .append(id)
              .append(timestamp)
              .append(entityClassName)
              .toHashCode();
   }

   @Override
   public String toString() {
      return "DirtyEntityInfo{" +
             "cacheName='" + cacheName + '\'' +
             ", id=" + id +
             ", timestamp=" + timestamp +
             ", entityClassName='" + entityClassName + '\'' +
             '}';
   }
}
