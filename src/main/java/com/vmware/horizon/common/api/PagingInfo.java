/*
 * Describes a page as a start offset and a size, replacing bad input with defaults. next and
 * previous step by size, getSubList cuts a list down to the page, and equals and hashCode compare
 * only start and size.
 */
package com.vmware.horizon.common.api;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class PagingInfo {

   public static final Integer MAX_PAGE_SIZE = 1000;
   /**
    * NO_PAGING is null, so callers must handle a null PagingInfo, as PagingInfoUtil does by
    * returning the whole list.
    */
   public static final PagingInfo NO_PAGING = null;
   public static final PagingInfo ALL_RESULTS = new PagingInfo(0, Integer.MAX_VALUE);
   public static final PagingInfo MAX_RESULTS = new PagingInfo(0, (MAX_PAGE_SIZE));
   public static final PagingInfo SINGLE_RESULT = new PagingInfo(0, 1);
   
   protected final int start;
   protected final int size;

   /**
    * A null, zero or negative start becomes 0, and a null, zero or negative size becomes
    * MAX_PAGE_SIZE, so PagingInfo(null, -5) has start 0 and size 1000.
    */
   public PagingInfo(@Nullable Integer start, @Nullable Integer size) {
      if(start != null && start > 0) {
         this.start = start;
      } else {
         this.start = 0;
      }
      if(size != null && size > 0) {
         this.size = size;
      } else {
         this.size = MAX_PAGE_SIZE;
      }
   }

   public int getStart() {
      return start;
   }

   public int getSize() {
      return size;
   }

   /**
    * Exclusive end index: start 20 with size 10 gives 30.
    */
   public int getEnd() {
      return start + size;
   }

   /**
    * Returns a view backed by the list, or an empty list when start is at or past its end; with 25
    * items, start 20 and size 10, it returns items 20 to 24.
    */
   public <T> List<T> getSubList(List<T> list) {
      int end = getEnd();
      if (list.size() <= start) {
         return Collections.emptyList();
      }
      if (list.size() <= end) {
         return list.subList(start, list.size());
      }
      return list.subList(start, end);
   }

   public PagingInfo next() {
      return new PagingInfo(start + size, size);
   }

   public PagingInfo previous() {
      // Floors at 0, so start 5 with size 10 steps back to 0, not -5.
      int newStart = start - size < 0 ? 0 : start - size;
      return  new PagingInfo(newStart, size);

   }

   @Override
   public boolean equals(Object obj) {
      if(obj instanceof  PagingInfo) {
         PagingInfo other = (PagingInfo)obj;
         return  start == other.start && size == other.size;
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      return new HashCodeBuilder().append(this.start).append(this.size).build();
   }
}
