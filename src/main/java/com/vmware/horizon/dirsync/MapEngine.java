package com.vmware.horizon.dirsync;

import com.google.common.base.Preconditions;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.directory.ldap.helper.LdapUtils;
import com.vmware.horizon.dirsync.exception.AttributeMappingException;
import com.vmware.horizon.dirsync.model.AttributeMapping;
import com.vmware.horizon.dirsync.model.CanonicalObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Normalize/reconcile the directory objects from each directory into a single canonical source.
 */
public class MapEngine {
  /**
   * All mappings are validated before any object is mapped, so one bad mapping rejects the whole
   * batch. Only the first element of advanceOpenLdapConfig is read.
   */
  public <T extends CanonicalObject> List<T> apply(
      final List<T> objects, final List<AttributeMapping> attributeMappings,
      final boolean ... advanceOpenLdapConfig
  ) throws AttributeMappingException {
    Preconditions.checkNotNull(objects);
    Preconditions.checkNotNull(attributeMappings);

    // Check integrity of attribute mappings
    for (AttributeMapping attributeMapping : attributeMappings) {
      String originDisplayName = attributeMapping.getSourceAttribute();
      String matchPattern = attributeMapping.getMatchPattern();
      String replaceTemplate = attributeMapping.getReplaceTemplate();
      String targetDisplayName = attributeMapping.getTargetAttribute();

      // Make sure originDisplayName is not empty
      if (StringUtils.isBlank(originDisplayName)) {
        // With the advanced OpenLDAP config, a mapping to distinguishedName
        // may have no source attribute, so it is skipped instead of rejected
        if (advanceOpenLdapConfig != null && advanceOpenLdapConfig.length > 0 && advanceOpenLdapConfig[0]
            && targetDisplayName.equalsIgnoreCase("distinguishedName")) {
          continue;
        } else {
          throw new AttributeMappingException("AttributeMapping must contain a sourceAttribute", null, BaseException.ExceptionType.mustContainSourceAttr);
        }
      }
      // Make sure matchPattern is not empty
      else if (StringUtils.isBlank(matchPattern)) {
        throw new AttributeMappingException("AttributeMapping must contain a matchPattern", null, BaseException.ExceptionType.mustContainMatchPattern);
      }
      // Make sure replaceTemplate is not empty
      else if (StringUtils.isBlank(replaceTemplate)) {
        throw new AttributeMappingException("AttributeMapping must contain a replaceTemplate", null, BaseException.ExceptionType.mustContainReplaceTemplate);
      }
      // Make sure targetDisplayName is not empty
      else if (StringUtils.isBlank(targetDisplayName)) {
        throw new AttributeMappingException("AttributeMapping must contain a targetAttribute", null, BaseException.ExceptionType.mustContainTargetAttr);
      }
    }

    List<T> mappedObjects = new ArrayList<>();

    // Compile the match patterns once, in the same order as the mappings.
    List<Pattern> compiledMatchPatterns = new ArrayList<>();
    for (AttributeMapping attributeMapping : attributeMappings) {
      // Pattern i belongs to mapping i. The mapping loop below reads both lists by the same index.
      String matchPattern = attributeMapping.getMatchPattern();
      compiledMatchPatterns.add(matchPattern == null ? null : Pattern.compile(matchPattern));
    }

    // Map the objects
    for (T object : objects) {
      // Each result starts as a clone, and mapped values are added to the clone's target
      // attribute.
      T mappedObject = (T) object.clone();
      // Run it against each rule configured in the attributeMappings
      for (int i = 0; i < attributeMappings.size(); i++) {
        AttributeMapping mapping = attributeMappings.get(i);
        String srcAttr = mapping.getSourceAttribute();
        String dstAttr = mapping.getTargetAttribute();
        Pattern compiledMatchPattern = compiledMatchPatterns.get(i);
        if (compiledMatchPattern == null) {
          continue;
        }
        String replaceTemplate = mapping.getReplaceTemplate();

        // srcAttrValues represents the source attribute values (i.e. "[109, 102]")
        Set<String> srcAttrValues = object.getAttribute(srcAttr);
        if ("externalId".equals(srcAttr)) {
          // externalId is a single value, not an attribute set
          srcAttrValues = new HashSet<>();
          // externalId is read through its own getter and wrapped as a single-value set.
          srcAttrValues.add(object.getExternalId());
        }

        // Special handling for when srcAttr is either canonicalName or
        // dstAttr is domain. Here we're deriving the domain specified in the
        // canonicalName attribute.
        if (("canonicalName".equals(srcAttr) || "domain".equals(dstAttr)) && !srcAttrValues.isEmpty()) {
          // Only one value is used. For a multi-valued set, which one is chosen depends on the
          // set's iteration order. If no domain can be derived, the raw canonical name is used
          // instead.
          String canonicalName = srcAttrValues.iterator().next();
          srcAttrValues = new HashSet<>();
          String domain = LdapUtils.getDomainFromCanonicalName(canonicalName);
          if (StringUtils.isNotBlank(domain)) {
            srcAttrValues.add(domain);
          } else {
            srcAttrValues.add(canonicalName);
          }
        }

        // With no source values, this mapping is skipped and the target attribute is left as it
        // is.
        if (srcAttrValues.size() == 0) {
          continue;
        }

        // dstAttrValues represents the destination attribute values
        Set<String> dstAttrValues = mappedObject.getAttribute(dstAttr);

        // For each srcAttrValue, attempt to match the compiledMatchPattern.
        // If there is a match, then we use the MatchPattern to craft a new 
        // string value based on the replaceTemplate by substituting any 
        // captured groups.
        //
        // As an example, the srcAttributeValue may be a mail address like
        // "user@subdomain.example.com". Matched against a regex like "(?i)(?u)(\\S*)\\@(\\S*)",
        // the captured groups "user" and "subdomain.example.com" are assigned to the
        // replacement values {0} and {1}, so a replace template of ({0}\{1}) yields
        // "user\subdomain.example.com".
        for (String srcValue : srcAttrValues) {
          Matcher matcher = compiledMatchPattern.matcher(srcValue);
          if (matcher.matches()) {
            String newValue = replaceTemplate;
            // Template tokens are zero-based, so {0} is capture group 1. For example, groups
            // "user" and "sub.example.com" with template "{1}/{0}" give "sub.example.com/user".
            // quoteReplacement keeps "$" and "\" in captured text literal.
            for (int j = 0; j < matcher.groupCount(); j++) {
              String groupToken = "\\{" + j + "\\}";
              String groupStr = matcher.group(j + 1);
              newValue = newValue.replaceAll(groupToken, Matcher.quoteReplacement(groupStr));
            }
            // Results are added to the target's existing values rather than replacing them. Values
            // that don't match add nothing.
            dstAttrValues.add(newValue);
          }
        }

        mappedObject.setAttribute(dstAttr, dstAttrValues);
      }
      mappedObjects.add(mappedObject);
    }
    return mappedObjects;
  }

}
