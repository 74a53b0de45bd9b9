/*
 * Implements the timestamped record contract as a mapped superclass. It inherits the generated
 * integer id and persists a creation date and a last-update timestamp through custom Hibernate
 * types. It keeps a UUID that is not mapped to any column. calculateModifiedDate derives a
 * modification date from the timestamp, and TO_UUID maps records to their UUIDs for Guava
 * transforms.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.google.common.base.Function;
import com.vmware.vidm.audit.annotations.Auditable;
import com.vmware.vidm.audit.annotations.SuppressAudit;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.UUID;

import javax.annotation.Nullable;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;
import org.hibernate.annotations.TypeDef;
import org.hibernate.type.UUIDCharType;

@Auditable
@TypeDef(defaultForType = UUID.class, typeClass = UUIDCharType.class)
@MappedSuperclass
public class TimeStampedRecordBase extends RecordBase<Integer> implements TimeStampedRecord, Serializable {

   public static final Function<TimeStampedRecord, UUID> TO_UUID = new Function<TimeStampedRecord, UUID>() {
      @Override
      public UUID apply(@Nullable TimeStampedRecord record) {
         // Null records are rejected with an IllegalArgumentException; a record without a UUID
         // still yields null.
         if (record == null ) {
            throw new IllegalArgumentException("record is null");
         }
         return record.getUuid();
      }
   };

   /**
    * Because it is transient it is never written to or read from the database, so loaded entities
    * hold null here until setUuid is called.
    */
   @Transient
   protected UUID uuid;

   @Type(type = "com.vmware.horizon.datastore.impl.helpers.NonStupidDateType")
   protected Date createdDate;

   @Type(type = "com.vmware.horizon.datastore.impl.helpers.LongTimestampType")
   protected Timestamp timestamp;

   public TimeStampedRecordBase() {
      super();
   }

   /**
    * Assigns the inherited id directly and leaves the creation date and timestamp null.
    */
   public TimeStampedRecordBase(Integer id) {
      super();
      this.id = id;
   }

   protected TimeStampedRecordBase(Integer id, Date createdDate, Timestamp timestamp) {
      super();
      this.id = id;
      this.createdDate = createdDate;
      this.timestamp = timestamp;
   }

   @Override
   @SuppressAudit
   public Integer getId() {
      return id;
   }

   @Override
   @SuppressAudit
   public Date getCreatedDate() {
      return createdDate;
   }

   @Override
   @SuppressAudit
   public Timestamp getTimestamp() {
      return timestamp;
   }

   @Override
   public UUID getUuid() {
      return uuid;
   }

   @Override
   public void setId(Integer id) {
      this.id = id;
   }

   @Override
   public void setCreatedDate(Date createdDate) {
      this.createdDate = createdDate;
   }

   @Override
   public void setTimestamp(Timestamp timestamp) {
      this.timestamp = timestamp;
   }

   @Override
   public void setUuid(UUID uuid) {
      this.uuid = uuid;
   }

   @Override
   public Date calculateModifiedDate() {
      // Copies the milliseconds into a new Date, so callers cannot mutate the stored Timestamp;
      // precision below one millisecond is dropped.
      if (getTimestamp() == null) {
         return null;
      } else {
         return new Date(getTimestamp().getTime());
      }
   }

}
