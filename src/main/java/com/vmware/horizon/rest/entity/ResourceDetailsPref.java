/*
 * Holds one display preference for a resource, whether it is hidden. The flag starts as FALSE and,
 * through ALWAYS inclusion, is written to JSON even when null.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;

import javax.annotation.Nonnull;

public class ResourceDetailsPref implements Serializable {

   @JsonSerialize(include = JsonSerialize.Inclusion.ALWAYS)
   @Nonnull
   private Boolean resourceHidden = Boolean.FALSE;

   public ResourceDetailsPref() {

      this.resourceHidden = Boolean.FALSE;

   }

   /**
    * Unlike the no-argument form, this stores whatever is passed, including null.
    */
   public ResourceDetailsPref(Boolean resourceHidden) {

      this.resourceHidden = resourceHidden;

   }

   public void setResourceHidden(Boolean resourceHidden) {

      this.resourceHidden = resourceHidden;

   }

   public Boolean getResourceHidden() {

      return this.resourceHidden;

   }

}
