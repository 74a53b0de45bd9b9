/*
 * Static helpers that build sync configuration: attribute mappings, object filters, query configs
 * and regex patterns. getRegexPattern turns a designer operation and a plain value into a
 * case-insensitive regex. getOperationAndValue parses such a regex back into the operation and
 * value, and it depends on the exact prefixes and suffixes that getRegexPattern writes.
 * FilterEngine and MapEngine apply patterns with matches(), so a pattern must cover the whole
 * attribute value.
 */
package com.vmware.horizon.dirsync;

import com.google.common.base.Preconditions;
import com.vmware.horizon.connector.model.Operations;
import com.vmware.horizon.connector.mvc.Const;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.dirsync.exception.OperationException;
import com.vmware.horizon.dirsync.model.AttributeMapping;
import com.vmware.horizon.dirsync.model.ObjectFilter;
import com.vmware.horizon.dirsync.model.QueryConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;

public final class SyncUtil {

  private SyncUtil() {
  }

  public static  AttributeMapping createPassThroughMapping(final String sourceAttribute, final String targetAttribute) {
    final AttributeMapping am = new AttributeMapping();

    am.setSourceAttribute(sourceAttribute);
    am.setTargetAttribute(targetAttribute);
    // In MapEngine, group 1 of "(.*)" replaces {0}, so every source value is copied to the target
    // unchanged.
    am.setMatchPattern("(.*)");
    am.setReplaceTemplate("{0}");

    return am;
  }

  public static ObjectFilter createExactMatchFilter(final String attributeName, final String pattern) {
    final ObjectFilter filter = new ObjectFilter();

    filter.setTestAttribute(attributeName);
    // The pattern is stored as given, so it must already be a valid regex. FilterEngine excludes
    // an object when any of its values matches this pattern in full.
    filter.setMatchPattern(pattern);

    return filter;
  }

  public static ObjectFilter createFilter(final String attributeName, final Operations operation, final String pattern) throws OperationException {
    final ObjectFilter filter = new ObjectFilter();

    filter.setTestAttribute(attributeName);
    // OperationException from getRegexPattern propagates before any filter is returned.
    filter.setMatchPattern(getRegexPattern(operation, pattern));

    return filter;
  }

  public static QueryConfig createQueryConfigWithOneQuery(String dn) {

    QueryConfig queryConfig = new QueryConfig();
    queryConfig.getQueries().add(dn);
    return queryConfig;
  }

  public static String[] setToArray(final @Nonnull Set<String> set) {
    Preconditions.checkNotNull(set);
    // Array order follows the set's iteration order, which a HashSet does not fix.
    final String[] array = new String[set.size()];
    int i = 0;
    for (final String s : set) {
      array[i++] = s;
    }
    return array;
  }

  public static String getRegexPattern(final Operations operation, String value) throws OperationException {
    final String DOT_OPERATOR = ".";
    final String DOT_OPERATOR_REGEX = "\\.";
    // A null or blank value raises IllegalArgumentException here, not OperationException.
    Preconditions.checkArgument(!StringUtils.isBlank(value), "Non-blank value required.");

    // Reject regex special characters in the value - given the large number of capabilities
    // of regexPattern matching, user input must not be able to build arbitrary patterns
    for (final String s : Const.ILLEGAL_REGEX_CHARACTERS) {
      // A single listed character anywhere in the value is enough to reject it.
      if (value.contains(s)) {
        throw new OperationException(Const.ILLEGAL_REGEX_MESSAGE,null,BaseException.ExceptionType.wildCardNotAllowed);
      }
    }

    if (value.contains(DOT_OPERATOR)) {
      // Dots are escaped so they match only a literal dot: "lab.example" becomes "lab\.example".
      value = value.replace(DOT_OPERATOR, DOT_OPERATOR_REGEX);
    }

    // (?i)(?u) makes matching case-insensitive with Unicode case folding, so CONTAINS with
    // "lab.example" yields "(?i)(?u).*lab\.example.*". A null operation throws
    // NullPointerException at the switch.
    switch (operation) {
      case CONTAINS:
        return "(?i)(?u).*" + value + ".*";
      case DOES_NOT_CONTAIN:
        // Before each character is consumed, the lookahead requires that the value does not start
        // at that position, so the full string matches only when the value appears nowhere in it.
        return "(?i)(?u)^*((?!" + value + ").)*$"; 
      case BEGINS_WITH:
        return "(?i)(?u)" + value + ".*";
      case ENDS_WITH:
        return "(?i)(?u).*" + value;
      // Any other Operations constant has no regex form and is rejected.
      default:
        throw new OperationException("Unknown operation, cannot create Regex pattern.",null,BaseException.ExceptionType.canNotCreateRegex);
    }
  }

  /**
   * Returns a map containing the corresponding "operation" (String)
   * and "value" (String) mapping for the given a raw regular expression
   * pattern.
   *
   * @param rawRegex String representation of the regular expression
   * @return Map<String, String> Map containing the operation and value
   * mapping of the regular expression
   */
  public static Map<String, String> getOperationAndValue(String rawRegex) throws OperationException {
    // Do not allow a blank or empty string
    if (StringUtils.isBlank(rawRegex)) {
      // A null pattern also ends up here, because isBlank treats null as blank.
      throw new OperationException("Non-blank regexPattern required.",null,BaseException.ExceptionType.nonBlankRegexRequired);
    }

    // Only patterns in the shape that getRegexPattern writes can be parsed, so the (?i)(?u) prefix
    // is required.
    if (!rawRegex.startsWith("(?i)(?u)")) {
      throw new OperationException("regexPattern must start with (?i)(?u)",null,BaseException.ExceptionType.mustStartWith);
    }

    String regex = rawRegex.substring("(?i)(?u)".length());
    Map<String, String> result = new HashMap<>();

    // The dot-prefix test must run before the ".*" suffix test, because a CONTAINS pattern such as
    // ".*abc.*" also ends with ".*".
    if (regex.startsWith("^*((?!")) {
      // Assume DoesNotContains
      result.put("operation", Operations.DOES_NOT_CONTAIN.name());
      // Strips the 6-character head "^*((?!" and the 5-character tail ").)*$", so "^*((?!abc).)*$"
      // gives "abc".
      result.put("value", regex.substring(6, regex.length() - 5));

    } else if (regex.startsWith(".")) {
      // Assumes Ends With or Contains
      if (regex.endsWith(".*")) {
        result.put("operation", Operations.CONTAINS.name());
        // ".*abc.*" loses two characters at each end, giving "abc".
        result.put("value", regex.substring(2, regex.length() - 2));
      } else {
        result.put("operation", Operations.ENDS_WITH.name());
        // ".*abc" loses its two leading characters, giving "abc".
        result.put("value", regex.substring(2, regex.length()));
      }

    } else if (regex.endsWith(".*")) {
      // Assumes Begins With
      result.put("operation", Operations.BEGINS_WITH.name());
      // "abc.*" gives "abc". Returned values keep any "\." escapes that getRegexPattern added.
      result.put("value", regex.substring(0, regex.length() - 2));

    } else {
      // Anything else, such as a bare "abc", is not a designer pattern, and the stripped regex is
      // passed along with the error.
      throw new OperationException(
          "Failed to parse pattern into designer operation: " + regex,null,
          BaseException.ExceptionType.failedToParseRegex,
          regex
      );

    }
    // Every branch that returns fills both keys: "operation" with an Operations name, and "value".
    return result;
  }

}
