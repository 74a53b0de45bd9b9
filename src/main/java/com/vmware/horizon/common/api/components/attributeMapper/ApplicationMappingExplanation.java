package com.vmware.horizon.common.api.components.attributeMapper;

import com.vmware.horizon.api.v2.catalog.attributeMapper.ApplicationAttributeMap;
import com.vmware.horizon.api.v2.catalog.attributeMapper.AttributeValue;
import com.vmware.horizon.restapi.manager.media.directory.User;

import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Data structure which represents an aggregated mapping explanation for an application.
 */
public class ApplicationMappingExplanation {
   // combined map that includes atttribute maps of the application and the effective
   // attribute maps.
   @Nonnull
   final ApplicationAttributeMap combinedMap;

   // user used.
   @Nonnull
   final User user;

   // ----- computed structures -----
   @Nonnull
   final Map<String, AttributeMapExplanation> attributeMapExplanations;

   /**
    * Final values produced for the user, kept next to the per-map explanations they came from.
    */
   @Nonnull
   final Map<String, AttributeValue> result;

   /**
    * Takes every part ready-made and computes nothing, so callers must build the explanations and
    * the result before construction.
    */
   public ApplicationMappingExplanation(
         @Nonnull ApplicationAttributeMap combinedMap,
         @Nonnull User user,
         @Nonnull Map<String, AttributeMapExplanation> attributeMapExplanations,
         @Nonnull Map<String, AttributeValue> result) {
      // The maps are kept by reference, not copied, so a caller that later edits them changes what
      // the getters return.
      this.combinedMap = combinedMap;
      this.user = user;
      this.attributeMapExplanations = attributeMapExplanations;
      this.result = result;
   }

   public ApplicationAttributeMap getCombinedMap() {
      return combinedMap;
   }

   public User getUser() {
      return user;
   }

   public Map<String, AttributeMapExplanation> getAttributeMapExplanations() {
      return attributeMapExplanations;
   }
}
