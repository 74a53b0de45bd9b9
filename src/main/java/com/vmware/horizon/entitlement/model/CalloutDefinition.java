/*
 * Immutable pair of a callout class name and a map of multi-valued attributes, built by Jackson
 * through the annotated constructor; a missing attributes property becomes an empty map, so
 * getAttributes never returns null.
 */
package com.vmware.horizon.entitlement.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class CalloutDefinition {

   @Nonnull
   final String calloutClassName;

   @Nonnull
   final Map<String,List<String>> attributes;

   @JsonCreator
   public CalloutDefinition(@Nonnull @JsonProperty("calloutClassName") String calloutClassName,
                            @Nullable @JsonProperty("attributes")Map<String, List<String>> attributes) {
      this.calloutClassName = calloutClassName;
      // Collections.EMPTY_MAP is immutable, so adding to the attributes of such an instance throws
      // UnsupportedOperationException.
      this.attributes = (attributes != null) ? attributes : Collections.EMPTY_MAP;
   }

   @Nonnull
   public String getCalloutClassName() {
      return calloutClassName;
   }

   @Nonnull
   public Map<String, List<String>> getAttributes() {
      return attributes;
   }

}
