/*
 * Declares the id accessor shared by entities, plus a Guava function extracting a timestamped
 * record's integer id.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.google.common.base.Function;

import java.io.Serializable;

import javax.annotation.Nullable;

public interface Record<ID extends Serializable> {

   static final Function<? super TimeStampedRecord, Integer> TO_ID = new Function<TimeStampedRecord, Integer>() {
      @Override
      public Integer apply(TimeStampedRecord from) {
         // A null record raises IllegalArgumentException rather than returning null.
         if (from == null) {
            throw new IllegalArgumentException();
         }
         return from.getId();
      }
   };

   @Nullable
   ID getId();

}
