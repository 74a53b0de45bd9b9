/*
 * Returns live, lazily transformed views of a pair collection: each access applies Pair's first or
 * second extractor, so changes to the source show through.
 */
package com.vmware.horizon.common.utils.collections;

import com.google.common.collect.Collections2;

import java.util.Collection;

public class PairUtils {

   public static <T, V> Collection<T> getFirsts(Collection<Pair<T, V>> collection) {
      return Collections2.transform(collection, Pair.<T, V>forFirst());
   }

   public static <T, V> Collection<V> getSeconds(Collection<Pair<T, V>> collection) {
      return Collections2.transform(collection, Pair.<T, V>forSecond());
   }

}
