/*
 * Serializable bean describing one metadata attribute: its name, a type given as free-form text,
 * and flags for whether it holds several values and whether it is sensitive; each property is a
 * plain getter/setter pair with no checks.
 */
package com.vmware.horizon.catalog.rest.media.anyapp;

import java.io.Serializable;

public class AnyAppAuthInfoMetaDataAttribute implements Serializable {

   private String name;
   private String metadataAttributeType;

   /**
    * Both flags are primitives, so they read as false until their setters are called.
    */
   private boolean multiValued;

   private boolean sensitive;


   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getMetadataAttributeType() {
      return metadataAttributeType;
   }

   public void setMetadataAttributeType(String metadataAttributeType) {
      this.metadataAttributeType = metadataAttributeType;
   }

   public boolean isMultiValued() {
      return multiValued;
   }

   public void setMultiValued(boolean multiValued) {
      this.multiValued = multiValued;
   }

   public boolean isSensitive() {
      return sensitive;
   }

   public void setSensitive(boolean sensitive) {
      this.sensitive = sensitive;
   }
}
