/*
 * Holds six optional safeguard values for creating and deleting applications and desktops and for
 * adding and deleting entitlements. Bean validation bounds each value to 0 through 100. The class
 * is Serializable and ignores unknown JSON properties, and its accessors are plain field reads and
 * writes.
 */
package com.vmware.horizon.connector.model.resourcesync;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

@JsonIgnoreProperties
    (
        ignoreUnknown = true
    )
public class Safeguards implements Serializable  {

   // Each field is an Integer, so null means unset, and null passes both Min and Max. The bounds
   // are checked only when a validator runs, so a setter accepts a value such as 150 until
   // validation rejects it.
   @Min(0) @Max(100)
   private Integer createApplications;

   @Min(0) @Max(100)
   private Integer createDesktops;

   @Min(0) @Max(100)
   private Integer deleteApplications;

   @Min(0) @Max(100)
   private Integer deleteDesktops;

   @Min(0) @Max(100)
   private Integer addEntitlements;

   @Min(0) @Max(100)
   private Integer deleteEntitlements;

   public Integer getCreateApplications() {
      return createApplications;
   }

   public void setCreateApplications(Integer createApplications) {
      this.createApplications = createApplications;
   }

   public Integer getCreateDesktops() {
      return createDesktops;
   }

   public void setCreateDesktops(Integer createDesktops) {
      this.createDesktops = createDesktops;
   }

   public Integer getDeleteApplications() {
      return deleteApplications;
   }

   public void setDeleteApplications(Integer deleteApplications) {
      this.deleteApplications = deleteApplications;
   }

   public Integer getDeleteDesktops() {
      return deleteDesktops;
   }

   public void setDeleteDesktops(Integer deleteDesktops) {
      this.deleteDesktops = deleteDesktops;
   }

   public Integer getAddEntitlements() {
      return addEntitlements;
   }

   public void setAddEntitlements(Integer addEntitlements) {
      this.addEntitlements = addEntitlements;
   }

   public Integer getDeleteEntitlements() {
      return deleteEntitlements;
   }

   public void setDeleteEntitlements(Integer deleteEntitlements) {
      this.deleteEntitlements = deleteEntitlements;
   }
}
