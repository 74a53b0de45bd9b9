/*
 * Pairs two flags for a module, enabled and entitled. Both default to FALSE and are always written
 * to JSON, even if set to null later.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import javax.annotation.Nonnull;

public class ResourceEntitlement {
   /**
    * Set both here and in the no-argument constructor, so a default-built object reports false and
    * false rather than null.
    */
   @JsonSerialize(include=JsonSerialize.Inclusion.ALWAYS)
   @Nonnull
   Boolean moduleEnabled = Boolean.FALSE;
   
   @JsonSerialize(include=JsonSerialize.Inclusion.ALWAYS)
   @Nonnull
   Boolean moduleEntitled = Boolean.FALSE;

   public ResourceEntitlement() {
      moduleEnabled = Boolean.FALSE;
      moduleEntitled = Boolean.FALSE;
   }
   
   public ResourceEntitlement(@Nonnull Boolean moduleEnabled, @Nonnull Boolean moduleEntitled) {
      this.moduleEnabled = moduleEnabled;
      this.moduleEntitled = moduleEntitled;
   }

   public Boolean getModuleEnabled() {
      return moduleEnabled;
   }

   public void setModuleEnabled(Boolean moduleEnabled) {
      this.moduleEnabled = moduleEnabled;
   }

   public Boolean getModuleEntitled() {
      return moduleEntitled;
   }

   public void setModuleEntitled(Boolean moduleEntitled) {
      this.moduleEntitled = moduleEntitled;
   }
}
