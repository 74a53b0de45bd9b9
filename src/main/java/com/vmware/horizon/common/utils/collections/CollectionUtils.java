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

/**
 * @// TODO This class is getting too fat. Doing too many things (and screaming for the single responsibility).
 * TODO This is a dangerous situation because the subsequent thought would be "oh, let's just add another static function here". Do your own investigation, keep refactoring.
 * <p/>
 * TODO There's also a lot of warts in here. 2 ways to compare lists, inconsistent nullable check, etc.
 */
public class CollectionUtils {

    public static final Function<String, Integer> STRING_TO_INT = new Function<String, Integer>() {
        @Override
        public Integer apply(@Nonnull String from) {
            // There is no trimming, and " 5" or a non-numeric string throws NumberFormatException.
            return Integer.valueOf(from);
        }
    };

    public static String join(Collection<String> objects, String delimiter) {
        // A null collection gives "". The delimiter goes only between items, and a null item is
        // written as "null".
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
        // A null array throws NullPointerException.
        Collections.addAll(returnList, input);
        return returnList;
    }

    /**
     * Transforms a string-delimited list of integers to an arraylist of integers
     *
     * General update, if someone gives null input, we're still returning the empty list.
     */
    @Nonnull
    public static ArrayList<Integer> getIntegerArrayList(@Nullable String input) {
        ArrayList<Integer> numberList = new ArrayList<Integer>();
        if (null != input) {
            ArrayList<String> stringList = Lists.newArrayList(Splitter.on(",").split(input));

            for (String strId : stringList) {
                try {
                    // Entries that do not parse, blanks included, are silently dropped, so "1,
                    // x,,3" gives [1, 3].
                    Integer id = Integer.parseInt(strId.trim(), 10);
                    numberList.add(id);
                } catch (Exception e) {
                }
            }
        }
        return numberList;
    }

    public static ArrayList<UUID> getUUIDArrayList(@Nullable String input) {
        // Sorted by the default splitStringList, so UUIDs come back in collator order, not input
        // order. Null input gives null rather than an empty list. Empty entries are skipped, while
        // a malformed or space-padded one throws IllegalArgumentException.
        List<String> uuidStrings = splitStringList(input);
        ArrayList<UUID> uuidList = null;

        if (null != uuidStrings) {
            uuidList = new ArrayList<UUID>();
            for (String item : uuidStrings) {
                if (!item.isEmpty()) {
                    uuidList.add(UUID.fromString(item));
                }
            }
        }
        return uuidList;
    }

    public static String getUUIDStringList(@Nullable List<UUID> uuidList) {
        return getStringList(uuidList);
    }

    /**
     * Joins the string forms of the items with commas; returns null for a null or empty list.
     */
    public static <T> String getStringList(@Nullable List<T> idList) {
        // Null or empty input gives null, not "". A null item throws NullPointerException.
        if (null != idList && idList.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (T id : idList) {
                if (sb.length() > 0) sb.append(",");
                sb.append(id.toString());
            }
            return sb.toString();
        }
        return null;
    }

    public static String getIntegerStringList(@Nullable  List<Integer> intList) {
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

    public static <T> boolean compareLists(@Nullable List<T> lista, @Nullable List<T> listb) {
        // Null is treated as equal to an empty list.
        if (lista == null) return (listb == null || listb.size() == 0);
        if (listb == null) return (lista == null || lista.size() == 0);
        if (lista.size() != listb.size()) return false;

        // Order is ignored and duplicate counts are not checked, so [a, a, b] matches [a, b, b].
        // Each contains call scans listb.
        for (T aLista : lista) {
            if (!listb.contains(aLista)) return false;
        }

        return true;
    }

    public static List<String> splitStringList(String s) {
        return splitStringList(s, true);
    }

    public static List<String> splitStringList(String s, boolean sort) {
        String[] a = null;
        if (null == s) return null;
        // Trailing empty entries are dropped, but inner ones stay, so "a,,b," gives [a, "", b].
        // The sort uses the default-locale Collator, and the returned list is fixed-size.
        a = s.split(",");
        if (sort) {
            Arrays.sort(a, Collator.getInstance());
        }
        return Arrays.asList(a);
    }

    /**
     * Take input and split it into number of pages.
     *
     * @param input         input to split
     * @param partitionSize number of items per page
     * @return a list of pages
     */
    @Nonnull
    public static List<Set<Integer>> split(@Nullable Set<Integer> input, int partitionSize) {
        // Empty input returns before partitionSize is checked, so a size of 0 with empty input
        // does not throw.
        if (input == null || input.isEmpty()) {
            return Collections.emptyList();
        }

        Preconditions.checkArgument(partitionSize > 0, "Parition size must be greater than zero");

        List<Set<Integer>> result = new ArrayList<>();
        int currentPageSize = 0;
        Set<Integer> currentPage = new LinkedHashSet<>();
        for (Integer currentItem : input) {
            // Null items are skipped and do not count toward a page. For example, five items with
            // size 2 give pages of 2, 2 and 1.
            if (currentItem != null) {
                currentPage.add(currentItem);
                currentPageSize++;
            }
            if (currentPageSize == partitionSize) {
                result.add(currentPage);
                currentPage = new LinkedHashSet<>();
                currentPageSize = 0;
            }
        }

        if (currentPage != null && !currentPage.isEmpty()) {
            result.add(currentPage);
        }

        return result;
    }

    /**
     * Transforms the given collection to a list.
     * <p/>
     * <ul>
     * <li>if collection is already a list; It is casted and returned.</li>
     * <li>otherwise, A new array list is allocated using the {@link Lists#newArrayList(Iterable)}</li>
     * </ul>
     */
    public static <T> List<T> toList(Collection<T> collection) {
        if (collection instanceof List) {
            // The same instance is returned, so changes to the result also change the argument.
            return (List<T>) collection;
        }

        return Lists.newArrayList(collection);
    }


    /**
     * Creates a map of collections indexed by the key function.
     *
     * @param input       The list of input
     * @param keyFunction The function to map element to a key in the map.
     * @return the map of key to their respective collections.
     */
    public static <K, C extends Collection<V>, V> Map<K, ? extends C> nonUniqueIndexedMap(Class<? extends C> collectionType, Iterable<? extends V> input, Function<V, K> keyFunction) {

        // Default the value function to simply return the value.
        Function<V, V> valueFunction = CollectionUtils.asItIs();

        // Invoke the more complex collection method.
        return nonUniqueIndexedMap(collectionType, input, keyFunction, valueFunction);
    }


    public static <K, V, C extends Collection<V>, I> Map<K, ? extends C> nonUniqueIndexedMap(Class<? extends C> collectionType, Iterable<? extends I> input, Function<I, K> keyFunction, Function<I, V> valueFunction) {

        // Create the result map.
        Map<K, C> result = new HashMap<>();

        // For each of the input, add to their respective key.
        for (I currentInput : input) {

            // Get the key for the current value and see if the list exists.
            K key = keyFunction.apply(currentInput);
            // Keys are matched by equals and hashCode, and a null key is allowed.
            C existingList = result.get(key);

            // If there is no collection for this key yet, one of the given type has to be created.
            if (existingList == null) {

                // Create a new collection per entry, the collection will be associated to the key and added to the map.
                try {
                    // collectionType needs an accessible no-argument constructor. ArrayList.class
                    // works, while an interface such as List.class ends in RuntimeException.
                    existingList = collectionType.newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new RuntimeException("Can not instantiate class : " + collectionType);
                }
                result.put(key, existingList);
            }

            // Add the value to the existing list.
            existingList.add(valueFunction.apply(currentInput));
        }

        // Return the result map.
        return result;
    }


    /**
     * Returns an identify function that returns the original arguments it takes in.
     * <p/>
     * The purpose is to complete applications that calls for {@link Function} parameter to allow fluid interaction.
     *
     * @param <F> Origin that is of type F and returned as T
     * @param <T> Destination that is of type T
     */
    public static <F, T> Function<F, T> asItIs() {

        return new Function<F, T>() {
            @Override
            public T apply(F input) {
                // Cast the input to be the same as the result.
                return (T) input;
            }
        };
    }

    public static <T> List<T> asList(T... items) {
        List<T> list = new ArrayList<>();
        for (T item : items) {
            // Null items are dropped, and the returned list can be modified.
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    public static <K, V> Map<K, V> subMap(Map<K, V> input, Collection<K> keys) {
        if (input == null || input.isEmpty()) {
            // A null or empty input gives an empty map without reading keys. Otherwise a null keys
            // collection throws NullPointerException.
            return new HashMap<>(0);
        }

        Map<K, V> output = new HashMap<>(keys.size());
        for (K key : keys) {
            // Entries are moved, not copied: every requested key is removed from input. A key
            // mapped to null is removed but left out of the output.
            V value = input.remove(key);
            if (value != null) {
                output.put(key, value);
            }
        }
        return output;
    }

}
