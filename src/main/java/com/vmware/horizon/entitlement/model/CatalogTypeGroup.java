package com.vmware.horizon.entitlement.model;

import com.vmware.horizon.api.v2.catalog.ResourceType;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Enumeration of user-facing "groupings" of catalog items.  Everything is surfaced to the user in a few buckets like these and then sub-categorized
 * and filtered.  Internally, the system works with the more fine-grained catalog item types represented as ResourceType values in catalog.
 */
public enum CatalogTypeGroup {

   /**
    * Each ResourceType should appear in one group only; lookup returns the first declared group
    * that contains it.
    */
   SAAS(ResourceType.Saml11, ResourceType.Saml20, ResourceType.WSFed12),
   VIEW(ResourceType.ViewPool),
   VIEWAPP(ResourceType.ViewApp),
   THINAPP(ResourceType.ThinApp),
   APPV(ResourceType.AppV),
   XENAPP(ResourceType.XenApp),
   XENAPPDELIVERYGROUP(ResourceType.XenAppDeliveryGroup),
   WEBAPPLINK(ResourceType.WebAppLink),
   DESKTONEDESKTOP(ResourceType.DesktoneDesktop),
   DESKTONEAPPLICATION(ResourceType.DesktoneApplication),
   NATIVEAPP(ResourceType.NativeApp),
   ANYAPP(ResourceType.AnyApp);

   private List<ResourceType> resourceTypes;

   CatalogTypeGroup(ResourceType... resourceTypes) {
      // Arrays.asList gives a fixed-size list: callers can replace elements but add and remove
      // throw.
      this.resourceTypes = Arrays.asList(resourceTypes);
   }

   /**
    * @return The list of internal catalog item types represented by this grouping
    */
   public List<ResourceType> getResourceTypes() {
      return this.resourceTypes;
   }

   /**
    * @return The CatalogTypeGroup value that the provided input type falls under
    */
   public static final @Nonnull CatalogTypeGroup getCatalogTypeGroup(ResourceType resourceType) {
      // Linear scan over all groups; the cost grows with the number of groups and types.
      for (CatalogTypeGroup curr : CatalogTypeGroup.values()) {
         if (curr.getResourceTypes().contains(resourceType))
            return curr;
      }
      // A null or unmapped type also reaches this throw, so the method never returns null.
      throw new IllegalArgumentException("No CatalogTypeGroup defined with value = " + resourceType);
   }
}
