package com.vmware.horizon.common.api.components.attributeMapper;

import com.vmware.horizon.api.v2.catalog.attributeMapper.AttributeTransform;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * Data structure for an explanation of a single match.
 * It includes evaluated transform and the transform result.
 */
@Immutable
public class AttributeTransformExplanation {
   @Nonnull
   final AttributeTransform transform;

   /**
    * May be null. The transform is required, so each explanation still names what was evaluated.
    */
   @Nullable
   final String result;

   public AttributeTransformExplanation(@Nonnull AttributeTransform transform, @Nullable String result) {
      this.transform = transform;
      this.result = result;
   }

   public AttributeTransform getTransform() {
      return transform;
   }

   public String getResult() {
      return result;
   }
}
