package com.vmware.horizon.restapi.manager.media.sync.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named, multi-valued attribute of a synced user or group.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SyncAttribute implements Serializable {

   private String name;
   private List<String> values = new ArrayList<String>();

   public SyncAttribute() {
   }

   /**
    * The value, when not null, is the first of the attribute's values; more can be added to
    * {@link #getValues()}.
    */
   public SyncAttribute(String name, String value) {
      this.name = name;
      if (value != null) {
         this.values.add(value);
      }
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public List<String> getValues() {
      if (values == null) {
         values = new ArrayList<String>();
      }
      return values;
   }

   public void setValues(List<String> values) {
      this.values = values;
   }
}
