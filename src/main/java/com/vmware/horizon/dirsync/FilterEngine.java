package com.vmware.horizon.dirsync;

import com.vmware.horizon.dirsync.model.AttributeObject;
import com.vmware.horizon.dirsync.model.ObjectFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * This class processes user and group filters.
 */
public class FilterEngine {
  private final static String EMPTY = "";

  /**
   * Filters out objects based on filter criteria
   *
   * @param objects list of objects to filter
   * @param filters attribute regex pairs that are used to filter out users and groups
   * @param <T>     User or Group
   * @return filtered list of objects
   */
  public <T extends AttributeObject> List<T> apply(
      final List<T> objects, final List<ObjectFilter> filters) {
    final List<T> includedObjects = new ArrayList<>();

    // Each pattern string is compiled once up front, and duplicate strings share one entry. An
    // invalid regex fails here, before any object is tested.
    final Map<String, Pattern> patternsByString = new HashMap<>();
    for (final ObjectFilter filter : filters) {
      final Pattern pattern = Pattern.compile(filter.getMatchPattern());
      patternsByString.put(filter.getMatchPattern(), pattern);
    }

    // loop over all objects to see if any of them are filtered out
    for (final T t : objects) {
      // Filters are exclusion rules: an object matching any one filter is dropped. With no
      // filters, every object is kept.
      boolean isObjectExcluded = false;

      // leverage early termination of List<ObjectFilter> test with isObjectExcluded boolean
      for (final ObjectFilter filter : filters) {
        // get list of attribute values associated with testAttribute name (e.g. userName, firstName, etc.)
        final Set<String> values = t.getAttribute(filter.getTestAttribute());

        // The values are copied so that adding the empty-string placeholder changes only this
        // working set.
        final Set<String> valuesToTest = new HashSet<>(values);
        // potential edge case - attribute not set on object at all
        // we want to treat this like if the attribute was set to empty string (e.g. no title, etc.)
        // regex patterns do sometimes hit against the empty string
        // ... we add the empty string here to the list to test
        if (valuesToTest.isEmpty()) {
          valuesToTest.add(EMPTY);
        }

        // test all attribute values for association with this ObjectFilter
        // for multivalue attributes any matching value excludes the object
        final Pattern pattern = patternsByString.get(filter.getMatchPattern());
        for (final String value : valuesToTest) {
          // matches() needs the whole value to match. For example, pattern "ad" does not exclude
          // "admin", but "ad.*" does.
          if (pattern.matcher(value).matches()) {
            isObjectExcluded = true;
            break; // no need to test the rest of the values
          }
        }

        if (isObjectExcluded) {
          break; // break to the next object (user/group) if we already know the object is to exclude
        }
      }

      // at this point in object evaluation, if the isObjectExclude boolean remains false,
      // then the object in question has "passed" every ObjectFilter and should be included in sync
      if (!isObjectExcluded) {
        includedObjects.add(t);
      }

    }
    // Kept objects stay in their input order.
    return includedObjects;
  }

}
