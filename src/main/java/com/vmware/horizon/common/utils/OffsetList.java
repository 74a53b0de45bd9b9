/*
 * Collects the items passed to add but throws away the first offset of them. currPosition counts
 * every call, while backingSize reports only the items kept.
 */
package com.vmware.horizon.common.utils;

import java.util.ArrayList;
import java.util.List;

/**
 *  This class size method always return size of backing list only
 */
public class OffsetList<T> {

   private final long offset;
   private final List<T> backingList;
   private long currPosition = 0;

   public OffsetList(long offset) {
      this.offset = offset;
      this.backingList = new ArrayList<>();
   }

   public List<T> getBackingList() {
      return backingList;
   }

   public long backingSize() {
      return backingList.size();
   }

   public void add(T t) {
      // With offset 2, adding a, b, c and d keeps only c and d. An offset of 0 or less keeps every
      // item.
      if (currPosition >= offset) {
         backingList.add(t);
      }
      currPosition++;
   }
}
