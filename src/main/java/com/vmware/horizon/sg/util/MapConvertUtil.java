/*
 * Converts maps between String, Object and char[] values. Each method returns null for null input
 * and otherwise fills a new HashMap, so the input map is not modified. Null values are handled in
 * different ways: convertToObjectMap keeps them, the toString and char[] conversions drop those
 * entries, and convertNullValuesToStringMap replaces them with "".
 */
package com.vmware.horizon.sg.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.lang.Nullable;

public final class MapConvertUtil {
    private MapConvertUtil() {

    }
    @Nullable
    public static Map<String, Object> convertToObjectMap(@Nullable Map<String, String> stringMap) {
        if (stringMap == null) {
            return null;
        }

        Map<String, Object> objectMap = new HashMap<>();
        for (Map.Entry<String, String> e : stringMap.entrySet()) {
            // String values are stored as they are, so null values stay in the result.
            objectMap.put(e.getKey(), e.getValue());
        }

        return objectMap;
    }

    @Nullable
    public static Map<String, String> convertToStringMap(@Nullable Map<String, Object> objectMap) {
        if (objectMap == null) {
            return null;
        }

        Map<String, String> stringMap = new HashMap<>();
        for (Map.Entry<String, Object> e : objectMap.entrySet()) {
            Object value = e.getValue();
            if (value != null) {
                // Uses toString, so an Integer 5 becomes "5".
                stringMap.put(e.getKey(), value.toString());
            }
        }

        return stringMap;
    }

    @Nullable
    public static Map<String, String> convertCharArrayToStringMap(@Nullable Map<String, char[]> charArrayMap) {
        if (charArrayMap == null) {
            return null;
        }

        Map<String, String> stringMap = new HashMap<>();
        for (Map.Entry<String, char[]> e : charArrayMap.entrySet()) {
            char[] value = e.getValue();
            if (value != null) {
                // Builds a new String from the chars, so later zeroing of the source arrays
                // doesn't change the result.
                stringMap.put(e.getKey(), new String(value));
            }
        }

        return stringMap;
    }

    @Nullable
    public static List<Map<String, String>> convertCharArrayToStringMaps(@Nullable List<Map<String, char[]>> charArrayMaps) {
        // Converts each map in order; a null map in the list becomes a null entry in the result.
        return charArrayMaps == null ? null : charArrayMaps.stream().map(MapConvertUtil::convertCharArrayToStringMap).collect(Collectors.toList());
    }

    @Nullable
    public static Map<String, char[]> convertStringToCharArrayMap(@Nullable Map<String, String> stringMap) {
        if (stringMap == null) {
            return null;
        }

        Map<String, char[]> charArrayMap = new HashMap<>();
        for (Map.Entry<String, String> e : stringMap.entrySet()) {
            String value = e.getValue();
            if (value != null) {
                // Each entry gets its own new array, so changing one does not affect the source
                // string or other entries.
                charArrayMap.put(e.getKey(), value.toCharArray());
            }
        }

        return charArrayMap;
    }

    @Nullable
    public static List<Map<String, char[]>> convertStringToCharArrayMaps(@Nullable List<Map<String, String>> stringMaps) {
        // Keeps the list order, and a null map in the list becomes a null entry.
        return stringMaps == null ? null : stringMaps.stream().map(MapConvertUtil::convertStringToCharArrayMap).collect(Collectors.toList());
    }

    // Replaces null values with empty strings.
    @Nullable
    public static Map<String, String> convertNullValuesToStringMap(@Nullable Map<String, String> detailsMap) {
        if(detailsMap == null) {
            return null;
        }
        Map<String, String> nonNullMap = new HashMap<>();
        for(Map.Entry<String, String> detail : detailsMap.entrySet()) {
            if(detail.getValue() == null) {
                nonNullMap.put(detail.getKey(), "");
            } else {
                nonNullMap.put(detail.getKey(), detail.getValue());
            }
        }
        return nonNullMap;
    }
}
