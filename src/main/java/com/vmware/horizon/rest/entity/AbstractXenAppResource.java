package com.vmware.horizon.rest.entity;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

public abstract class AbstractXenAppResource extends Application implements Serializable
{
   /**
    * Is this xenapp application enabled?
    */
   private boolean enabled;
   
   /**
    * Unconstrained and may stay null; the setter keeps the caller's list rather than a copy.
    */
   private List<XenFarmDetails> xenFarmDetails;

   /**
    * Name of the browser that should be used for launching web applications.
    */
   @Nonnull
   private String browserName;
   
   /**
    * XenApp Application ID
    */
   @NotNull
   @Size(min = 1, max = 255)
   private String applicationId;

   /**
    * XenApp Application Name
    */
   @NotNull
   @Size(min = 1, max = 1024)
   private String applicationName;
   
   /**
    * Hide application if disabled
    */
   private boolean hideWhenDisabled;
   
   /**
    * User-defined Folder (may not exist if the App is installed to the 'root' folder)
    */
   @Nullable
   private String folderPath;

   /**
    * Application icon if available
    */
   @Nullable
   private String iconHash;

   public AbstractXenAppResource()
   {
      super();
   }

   /**
    * @return the iconHash
    */
   public String getIconHash()
   {
      return iconHash;
   }

   /**
    * @param iconHash
    *           the iconHash to set
    */
   public void setIconHash(String iconHash)
   {
      this.iconHash = iconHash;
   }

   @Nullable
   public String getFolderPath()
   {
      return folderPath;
   }

   public void setFolderPath(@Nullable String folderPath)
   {
      this.folderPath = folderPath;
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
    * Must be 1 to 255 characters under validation; the setter itself accepts any value, including
    * null.
    */
   public String getApplicationId()
   {
      return applicationId;
   }

   public void setApplicationId(String applicationId)
   {
      this.applicationId = applicationId;
   }

   public String getApplicationName()
   {
      // Validation allows 1 to 1024 characters, longer than the 255 allowed for the identifier.
      return applicationName;
   }

   public void setApplicationName(String applicationName)
   {
      this.applicationName = applicationName;
   }   
   
   public boolean isHideWhenDisabled()
   {
      return hideWhenDisabled;
   }

   public void setHideWhenDisabled(boolean hideWhenDisabled)
   {
      this.hideWhenDisabled = hideWhenDisabled;
   }

   public List<XenFarmDetails> getXenFarmDetails()
   {
      return xenFarmDetails;
   }

   public void setXenFarmDetails(List<XenFarmDetails> xenFarmDetails)
   {
      this.xenFarmDetails = xenFarmDetails;
   }

   /**
    * @return the browserName
    */
   @Nonnull
   public String getBrowserName()
   {
      // Marked @Nonnull, yet returns null until setBrowserName has been called, since no
      // constructor sets it.
      return browserName;
   }

   /**
    * @param browserName the browserName to set
    */
   public void setBrowserName(@Nonnull String browserName)
   {
      this.browserName = browserName;
   }
}
