package com.vmware.horizon.common.api.components.attributeMapper;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * Data structure that represents an explanation of a match result for an attribute map.
 * It includes the list of matched transforms and the list of used transforms,
 * and optionally the child explanations.
 */
@Immutable
public class AttributeMapExplanation {
   /**
    * Shared by every caller. It has empty transform lists and null children, and
    * setChildExplanations must not be called on it.
    */
   public static final AttributeMapExplanation EMPTY_ATTRIBUTE_MAP = new AttributeMapExplanation(
         Collections.EMPTY_LIST,
         Collections.EMPTY_LIST);

   @Nullable
   final List<AttributeTransformExplanation> matchedTransforms;

   @Nullable
   final List<AttributeTransformExplanation> usedTransforms;

   // keys of the map represent AttributeMap keys
   @Nullable
   List<Map<String, AttributeMapExplanation>> childExplanations;

   /**
    * Leaves both lists null, unlike EMPTY_ATTRIBUTE_MAP, so readers must handle null as well as
    * empty lists.
    */
   public AttributeMapExplanation() {
      matchedTransforms = null;
      usedTransforms = null;
      childExplanations = null;
   }

   public AttributeMapExplanation(
         List<AttributeTransformExplanation> matchedTransforms,
         List<AttributeTransformExplanation> usedTransforms) {
      this.matchedTransforms = matchedTransforms;
      this.usedTransforms = usedTransforms;
      this.childExplanations = null;
   }

   public List<AttributeTransformExplanation> getMatchedTransforms() {
      return matchedTransforms;
   }

   public List<AttributeTransformExplanation> getUsedTransforms() {
      return usedTransforms;
   }

   @Nullable
   public List<Map<String, AttributeMapExplanation>> getChildExplanations() {
      return this.childExplanations;
   }

   /**
    * The only field that can change after construction. Null means the map has no child
    * explanations.
    */
   public void setChildExplanations(@Nullable List<Map<String, AttributeMapExplanation>> childExplanations) {
      this.childExplanations = childExplanations;
   }
}
