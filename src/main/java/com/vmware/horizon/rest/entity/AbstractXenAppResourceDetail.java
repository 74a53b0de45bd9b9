/*
 * Adds application id, browser name, enabled and hide flags, and machine name to ResourceDetails
 * for the two resource detail types derived from it. Length limits are Bean Validation
 * constraints, enforced only when a validator runs.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

public abstract class AbstractXenAppResourceDetail extends ResourceDetails implements Serializable
{
   @NotNull
   @Size(min = 1, max = 255)
   private String    applicationId;

   /**
    * Length is bounded to 1 to 255 characters, so an empty browser name fails validation just as
    * null does.
    */
   @NotNull
   @Size(min = 1, max = 255)
   private String    browserName;

   @JsonProperty
   private boolean   enabled;

   @JsonProperty
   private boolean   hideWhenDisabled;

   /**
    * Allows at most 80 characters, a tighter bound than the id and browser fields above.
    */
   @NotNull
   @Size(min = 1, max = 80)
   private String    machineName;

   public AbstractXenAppResourceDetail()
   {
      super();
   }

   public String getApplicationId()
   {
      return applicationId;
   }

   public void setApplicationId(String applicationId)
   {
      this.applicationId = applicationId;
   }

   public String getBrowserName()
   {
      return browserName;
   }

   public void setBrowserName(String browserName)
   {
      this.browserName = browserName;
   }

   public boolean isEnabled()
   {
      return enabled;
   }

   public void setEnabled(boolean enabled)
   {
      this.enabled = enabled;
   }

   /**
    * Autoboxes the primitive field, so this never returns null and returns false when unset.
    */
   public Boolean getHideWhenDisabled()
   {
      return hideWhenDisabled;
   }

   /**
    * The Boolean argument is unboxed into the primitive field, so passing null throws
    * NullPointerException.
    */
   public void setHideWhenDisabled(Boolean hideWhenDisabled)
   {
      this.hideWhenDisabled = hideWhenDisabled;
   }

   public String getMachineName()
   {
      return machineName;
   }

   public void setMachineName(String machineName)
   {
      this.machineName = machineName;
   }
}
