/*
 * Concrete resource details for the SAAS type that add a per-app password flag. The constructor
 * stamps type with ResourceType.SAAS.toString(), so the JSON type matches the SAAS subtype name.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.common.api.components.entitlements.ResourceType;

import java.io.Serializable;

public class SaaSResourceDetails extends ResourceDetails implements Serializable {

   private static final long serialVersionUID = 1L;

   public static String TYPE = ResourceType.SAAS.toString();

   @JsonProperty
   private boolean usePerAppPassword;

   public SaaSResourceDetails() {
      setType(TYPE);
   }

   public Boolean getUsePerAppPassword() {
      return usePerAppPassword;
   }

   /**
    * The field is a primitive, so the Boolean is unboxed here and a null argument throws
    * NullPointerException.
    */
   public void setUsePerAppPassword(Boolean usePerAppPassword) {
      this.usePerAppPassword = usePerAppPassword;
   }

}
