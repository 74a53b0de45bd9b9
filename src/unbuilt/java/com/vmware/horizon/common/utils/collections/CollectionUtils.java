/*
 * Static helpers that turn comma-separated strings into integer, UUID or string lists and back,
 * compare lists while ignoring order, split a set into fixed-size pages, and group items by a
 * computed key. Bad input is handled differently: getIntegerArrayList drops unparsable parts,
 * while getUUIDArrayList lets UUID.fromString throw.
 */
package com.vmware.horizon.common.utils.collections;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class CollectionUtils {

   /**
    * Guava function over Integer.valueOf; a non-numeric string throws NumberFormatException.
    */
   public static final Function<String, Integer> STRING_TO_INT = new Function<String, Integer>() {
      @Override
      public Integer apply(@Nonnull String from) {
         return Integer.valueOf(from);
      }
   };

   /**
    * A null collection gives an empty string. The delimiter goes only between items, so a and b
    * joined with a comma give a,b.
    */
   public static String join(Collection<String> objects, String delimiter) {
      StringBuffer buffer = new StringBuffer();
      if (objects != null) {
         Iterator<String> iter = objects.iterator();
         while (iter.hasNext()) {
            buffer.append(iter.next());
            if (iter.hasNext()) {
               buffer.append(delimiter);
            }
         }
      }
      return buffer.toString();
   }

   public static ArrayList<String> getArrayList(String[] input) {
       ArrayList<String> returnList = new ArrayList<String>();
       Collections.addAll(returnList, input);
       return returnList;
   }

   /**
    * Never returns null. Each comma-separated part is trimmed and parsed in base 10, and parts
    * that fail are dropped: "1, x ,3" gives [1, 3], and an empty string gives an empty list.
    */
   @Nonnull
   public static ArrayList<Integer> getIntegerArrayList(@Nullable String input) {
       ArrayList<Integer> numberList = new ArrayList<Integer>();
       if (null != input) {
         ArrayList<String> stringList = Lists.newArrayList(Splitter.on(",").split(input));
         // Simply ignore invalid values
         for (String strId : stringList) {
             try {
               Integer id = Integer.parseInt(strId.trim(), 10);
               numberList.add(id);
            } catch (Exception e) {
            }
          }
       }
       return numberList;
   }

   public static ArrayList<UUID> getUUIDArrayList(@Nullable String input) {
      // Null input yields null rather than an empty list. Empty parts, such as the middle of
      // "u1,,u2", are skipped, and the list follows the collator-sorted order of the strings
      // rather than input order.
      List<String> uuidStrings = splitStringList(input);
      ArrayList<UUID> uuidList = null;
      if (null != uuidStrings) {
         uuidList = new ArrayList<UUID>();
         for(String item : uuidStrings) {
            if(!item.isEmpty()) {
               uuidList.add(UUID.fromString(item));
            }
         }
      }
      return uuidList;
   }

   public static String getUUIDStringList(@Nullable List<UUID> uuidList) {
      return getStringList(uuidList);
   }

   public static <T> String getStringList(@Nullable List<T> idList) {
      // A null or empty list yields null; otherwise items are joined by commas with no spaces, in
      // list order.
      if (null != idList && idList.size() != 0) {
         StringBuilder sb = new StringBuilder();
         for(T id : idList) {
            if(sb.length() > 0) {
               sb.append(",");
            }
            sb.append(id.toString());
         }
         return sb.toString();
      }
      return null;
   }

   public static String getIntegerStringList(@Nullable List<Integer> intList) {
      return getStringList(intList);
   }

   public static boolean compareStringLists(@Nullable List<String> lista, @Nullable List<String> listb) {
      return compareLists(lista, listb);
   }

   public static boolean compareUUIDLists(@Nullable List<UUID> lista, @Nullable List<UUID> listb) {
      return compareLists(lista, listb);
   }

   public static boolean compareIntegerLists(@Nullable List<Integer> lista, @Nullable List<Integer> listb) {
      return compareLists(lista, listb);
   }

   /**
    * A null list equals another null or an empty one. Otherwise the lists match when their sizes
    * are equal and every item of lista is contained in listb, so order does not matter: [1, 2]
    * equals [2, 1].
    */
   public static <T> boolean compareLists(@Nullable List<T> lista, @Nullable List<T> listb) {
      if (lista == null) {
         return (listb == null || listb.size() == 0);
      } else if (listb == null) {
         return (lista == null ||lista.size() == 0);
      }

      if(lista.size() != listb.size()) {
         return false;
      }

      for(T item : lista) {
         if(!listb.contains(item)) {
            return false;
         }
      }
      return true;
   }

   public static List<String> splitStringList(String s) {
       return splitStringList(s, true);
   }

   /**
    * Returns null for null input. String.split drops trailing empty parts, so "b,a," gives [a, b]
    * after the default-locale collator sort. The list is fixed-size and backed by the array.
    */
   public static List<String> splitStringList(String s, boolean sort) {
      String[] parts = null;
      if(null == s) return null;
      parts = s.split(",");
      if (sort) {
         Arrays.sort(parts, Collator.getInstance());
      }
      return Arrays.asList(parts);
   }

   @Nonnull
   public static List<Set<Integer>> split(
      @Nullable final Set<Integer> input, final int partitionSize) {
      // A null or empty set returns an empty list before partitionSize is checked, so a bad size
      // only fails for non-empty input.
      if (input == null || input.isEmpty()) {
         return Collections.emptyList();
      }

      Preconditions.checkArgument(partitionSize > 0, "Parition size must be greater than zero");
      final List<Set<Integer>> result = new ArrayList<Set<Integer>>();

      int currentPageSize = 0;
      Set<Integer> currentPage = new LinkedHashSet<Integer>();

      // Null items are skipped without being counted, and pages keep the input's iteration order.
      // With {1, 2, 3, 4, 5} and size 2, the result is [{1, 2}, {3, 4}, {5}].
      for (final Integer currentItem : input) {
         if (currentItem != null) {
            currentPage.add(currentItem);
            currentPageSize++;
         }
         if (currentPageSize == partitionSize) {
            result.add(currentPage);
            currentPage = new LinkedHashSet<Integer>();
            currentPageSize = 0;
         }
      }

      if (currentPage != null && !currentPage.isEmpty()) {
         result.add(currentPage);
      }
      return result;
   }

   public static <T> List<T> toList(Collection<T> collection) {
      // A List is returned as the same instance, so changes to the result reach the caller's
      // collection; any other collection is copied into a new ArrayList.
      if (collection instanceof List) {
         return (List<T>) collection;
      }
      return Lists.newArrayList(collection);
   }

   /**
    * @param collectionType
    * @param input A list of elements which need to be transformed
    * @param keyFunction
    * @return transformed map with keys set using keyFunction callback, having list of transformed elements.
    */
   public static <K, C extends Collection<V>, V> Map<K, ? extends C> nonUniqueIndexedMap(Class<? extends C> collectionType,
      Iterable<? extends V> input, Function<V, K> keyFunction) {
      Function<V, V> valueFunction = asItIs();
      return nonUniqueIndexedMap(collectionType, input, keyFunction, valueFunction);
   }

   /**
    * @param collectionType
    * @param input A list of elements which need to be transformed
    * @param keyFunction
    * @return transformed map with keys set using keyFunction callback, having list of transformed elements.
    */
   public static <K, V, C extends Collection<V>, I> Map<K, ? extends C> nonUniqueIndexedMap(Class<? extends C> collectionType,
      Iterable<? extends I> input, Function<I, K> keyFunction, Function<I, V> valueFunction) {
      // Puts each value into a collection per key, made by collectionType's no-argument
      // constructor; if that fails, a RuntimeException is thrown. Grouping ab, cd, x by length
      // gives 2 mapped to [ab, cd] and 1 mapped to [x]. Key order is not kept.
      Map<K, C> result = new HashMap<K, C>();
      for (I currentInput : input) {
         K key = keyFunction.apply(currentInput);
         C existingList = result.get(key);
         if (existingList == null) {
            try {
               existingList = collectionType.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
               throw new RuntimeException("Can not instantiate class : " + collectionType);
            }
            result.put(key, existingList);
         }
         existingList.add(valueFunction.apply(currentInput));
      }
      return result;
   }

   /**
    * Identity function. The cast is unchecked, so a mismatched T only fails where the result is
    * used as T.
    */
   public static <F, T> Function<F, T> asItIs() {
      return new Function<F, T>() {

         @Override
         public T apply(F input) {
            return (T) input;
         }
      };
   }

   /**
    * Copies the arguments into a new mutable list, dropping nulls: asList(a, null, b) gives [a,
    * b].
    */
   public static <T> List<T> asList(T... items) {
      List<T> list = new ArrayList<T>();
      for (T item : items) {
         if (item != null) {
            list.add(item);
         }
      }
      return list;
   }

   /**
    * Moves entries: each found key is removed from input, so input shrinks. Keys mapped to null,
    * or absent, are left out of the output. A null or empty input returns a new empty map.
    */
   public static <K, V> Map<K, V> subMap(Map<K, V> input, Collection<K> keys) {
      if (input == null || input.isEmpty()) {
         return new HashMap<K, V>(0);
      }

      Map<K, V> output = new HashMap<K, V>(keys.size());
      for (K key : keys) {
         V value = input.remove(key);
         if (value != null) {
            output.put(key, value);
         }
      }

      return output;
   }

}
