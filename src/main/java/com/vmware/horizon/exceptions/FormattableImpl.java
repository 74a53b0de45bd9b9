/*
 * Holds a message key and named parameters for building a formatted message. Parameters live in an
 * insertion-ordered map, and that order sets the element order of getParametersAsStringArray.
 * addParameter returns the same instance, so calls can be chained. Values become text through a
 * private helper that prints arrays and collections element by element rather than as their
 * default object strings.
 */
package com.vmware.horizon.exceptions;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A message key with named parameters, kept in the order they were added.
 */
class FormattableImpl implements Formattable {
   private String key;
   /**
    * Insertion-ordered: putting a name that already exists replaces its value but keeps its first
    * position.
    */
   private final Map<String, Object> parameters = new LinkedHashMap<>();

   /**
    * @param key          the key of the property the message is taken from
    *
    */
   public FormattableImpl(String key) {
      this.key = key;
   }

   @Override
   public String getKey() {
      return key;
   }

   @Override
   public Map<String, Object> getParameters() {
      // Read-only view over the live map, so callers see later additions but cannot change entries
      // through it.
      return Collections.unmodifiableMap(parameters);
   }

   @Override
   public <T> T getParameter(String name, Class<T> type) {
      // The type argument is not used to check the value; a name stored with null and an absent
      // name both give null.
      if (parameters.containsKey(name)) {
         return (T) parameters.get(name);
      }

      return null;
   }

   @Override
   public String getParameterAsString(String name) {
      // An absent name gives the text "null", the same as a name stored with null.
      return toString(parameters.get(name));
   }

   @Override
   public FormattableImpl addParameter(String name, Object value) {
      parameters.put(name, value);
      return this;
   }

   @Override
   public String[] getParametersAsStringArray() {
      if (parameters == null || parameters.isEmpty()) {
         // An empty map gives an empty array, not null.
         return new String[0];
      }

      String[] result = new String[parameters.size()];

      int index = 0;
      for (Object value : parameters.values()) {
         result[index] = toString(value);
         index += 1;
      }

      return result;
   }

   /**
    * Expands arrays and collections, so int[]{1, 2} gives "[1, 2]" and a list of "a" and "b" gives
    * "[a, b]". Each primitive array type needs its own branch because an int[] is not an Object[];
    * anything else goes through String.valueOf.
    */
   private String toString(Object value) {
      if (value == null) {
         // Gives the text "null" instead of a null reference.
         return String.valueOf((Object) null);
      }
      if (value instanceof Collection<?>) {
         return Arrays.toString(((Collection<?>) value).toArray());
      }
      if (value instanceof byte[]) {
         return Arrays.toString((byte[]) value);
      }
      if (value instanceof short[]) {
         return Arrays.toString((short[]) value);
      }
      if (value instanceof int[]) {
         return Arrays.toString((int[]) value);
      }
      if (value instanceof long[]) {
         return Arrays.toString((long[]) value);
      }
      if (value instanceof float[]) {
         return Arrays.toString((float[]) value);
      }
      if (value instanceof double[]) {
         return Arrays.toString((double[]) value);
      }
      if (value instanceof boolean[]) {
         return Arrays.toString((boolean[]) value);
      }
      if (value instanceof char[]) {
         return Arrays.toString((char[]) value);
      }
      if (value instanceof Object[]) {
         return Arrays.toString((Object[]) value);
      }
      return String.valueOf(value);
   }
}
