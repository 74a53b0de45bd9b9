/*
 * Extends the record contract with an integer id, a UUID, a creation date and an update timestamp.
 * It also offers a function that renders id and timestamp as one string.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.google.common.base.Function;

import java.sql.Timestamp;
import java.util.Date;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface TimeStampedRecord extends Record<Integer> {

   Function<? super TimeStampedRecord, String> TO_ID_TIMESTAMP = new Function<TimeStampedRecord, String>() {
      @Override
      public String apply(@Nonnull TimeStampedRecord from) {
         // For id 7 and a null timestamp this yields "7@(null)"; a null id throws
         // NullPointerException.
         return from.getId().toString() + "@(" + from.getTimestamp() + ")";
      }
   };

   @Nullable
   UUID getUuid();

   @Nullable
   Date getCreatedDate();

   @Nullable
   Timestamp getTimestamp();

   @Nullable
   Date calculateModifiedDate();

   void setId(Integer id);

   void setUuid(UUID uuid);

   void setCreatedDate(Date createdDate);

   void setTimestamp(Timestamp timestamp);
}
