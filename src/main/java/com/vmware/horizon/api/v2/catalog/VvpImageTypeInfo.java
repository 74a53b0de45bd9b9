/*
 * Carries descriptive metadata for an image build: version strings, maker, model, brand, codename,
 * build id and publish date. Values are set once through the public constructor and read through
 * getters only.
 */
package com.vmware.horizon.api.v2.catalog;

import java.util.Date;

public class VvpImageTypeInfo extends AuthInfo
{
   private String incrementalVersion;
   private String sdkVersion;
   private String manufacturer;
   private Date publishDate;
   private String buildId;
   private String codename;
   private String model;
   private String brand;

   /**
    * Leaves every field null, and no setter exists to fill them afterward.
    */
   protected VvpImageTypeInfo()
   {
   }

   /**
    * Parameter order differs from field order. Callers must pass incrementalVersion, manufacturer,
    * model, brand, codename, sdkVersion, buildId and publishDate in that sequence.
    */
   public VvpImageTypeInfo(String incrementalVersion, String manufacturer, String model, String brand,
         String codename, String sdkVersion, String buildId, Date publishDate)
   {
      this.incrementalVersion = incrementalVersion;
      this.sdkVersion = sdkVersion;
      this.manufacturer = manufacturer;
      this.model = model;
      this.brand = brand;
      this.codename = codename;
      this.buildId = buildId;
      this.publishDate = publishDate;
   }

   public String getManufacturer()
   {
      return manufacturer;
   }

   public String getModel()
   {
      return model;
   }

   public String getBrand()
   {
      return brand;
   }

   public String getCodename()
   {
      return codename;
   }

   public String getBuildId()
   {
      return buildId;
   }

   public Date getPublishDate()
   {
      return publishDate;
   }

   public String getSdkVersion()
   {
      return sdkVersion;
   }

   public String getIncrementalVersion()
   {
      return incrementalVersion;
   }
}
