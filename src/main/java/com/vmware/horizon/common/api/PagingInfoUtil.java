/*
 * Returns one page of a list, or the whole list when no PagingInfo is given.
 */
package com.vmware.horizon.common.api;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PagingInfoUtil {
   public static<T> List<T> getPageFromList(@Nonnull List<T> list, @Nullable PagingInfo pagingInfo) {
      if(pagingInfo == null) {
         return list;
      } else {
         // A start equal to the list size skips this branch and yields an empty subList.
         if(pagingInfo.getStart() > list.size()) return new ArrayList<>();
         int startSublist = pagingInfo.getStart();
         int pageEnd = pagingInfo.getStart() + pagingInfo.getSize();
         // Clamps the end to the list size: 7 items, start 5 and size 10 give items 5 and 6.
         int endSubList = pageEnd > list.size() ? list.size() : pageEnd;
         return list.subList(startSublist, endSubList);
      }
   }
}
