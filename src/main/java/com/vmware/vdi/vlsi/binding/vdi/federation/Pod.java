package com.vmware.vdi.vlsi.binding.vdi.federation;

import com.vmware.vdi.vlsi.binding.vdi.entity.GlobalApplicationEntitlementId;
import com.vmware.vdi.vlsi.binding.vdi.entity.GlobalEntitlementId;
import com.vmware.vdi.vlsi.binding.vdi.entity.PodEndpointId;
import com.vmware.vdi.vlsi.binding.vdi.entity.PodId;
import com.vmware.vdi.vlsi.binding.vdi.entity.SiteId;
import com.vmware.vdi.vlsi.binding.vdi.fault.EntityNotFound;
import com.vmware.vdi.vlsi.binding.vdi.fault.InvalidRequest;
import com.vmware.vdi.vlsi.binding.vdi.fault.InvalidState;
import com.vmware.vdi.vlsi.binding.vdi.util.MapEntry;
import com.vmware.vdi.vlsi.binding.vdi.version.version1;
import com.vmware.vdi.vlsi.binding.vdi.version.version3;
import com.vmware.vim.binding.impl.vmodl.DynamicDataImpl;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.data;
import com.vmware.vim.binding.vmodl.faults;
import com.vmware.vim.binding.vmodl.list;
import com.vmware.vim.binding.vmodl.managed;
import com.vmware.vim.binding.vmodl.map;
import com.vmware.vim.binding.vmodl.name;
import com.vmware.vim.binding.vmodl.optional;
import com.vmware.vim.binding.vmodl.propertyOrder;
import com.vmware.vim.binding.vmodl.versionClass;
import com.vmware.vim.binding.vmodl.wsdlName;

/**
 * Each method maps to the wire operation in its wsdlName. Callers must handle the faults listed in
 * that operation's faults annotation.
 */
@versionClass(version1.class)
@managed
@wsdlName("Pod")
public interface Pod extends ManagedObject {
   /**
    * Retrieves specified pod's information.
    *
    * @param id
    * Pod ID
    * @return
    * Pod information
    *
    * @throws InvalidState
    * @throws EntityNotFound
    */
   @versionClass(version1.class)
   @faults({"EntityNotFound",
      "InvalidState"})
   @wsdlName("Pod_Get")
   PodInfo get(@versionClass(version1.class) @name("id") PodId id)
      throws InvalidState,
      EntityNotFound;
   /**
    * Retrieves a list of all discovered pods with information about them.
    *
    * @return
    * Pod information
    *
    * @throws InvalidState
    */
   @versionClass(version1.class)
   @faults({"InvalidState"})
   @wsdlName("Pod_List")
   @list
   @optional
   PodInfo[] list()
      throws InvalidState;
   /**
    * Updates pod properties.
    * 
    * @param id
    * Pod ID to update
    * @param updates
    * Property: value pairs, specifying the properties to update
    * 
    * @throws InvalidState
    * @throws InvalidRequest
    * @throws EntityNotFound
    */
   @versionClass(version1.class)
   @faults({"EntityNotFound",
      "InvalidRequest",
      "InvalidState"})
   @wsdlName("Pod_Update")
   void update(@versionClass(version1.class) @name("id") PodId id,
      @versionClass(version1.class) @name("updates") @map MapEntry[] updates)
      throws EntityNotFound,
      InvalidState,
      InvalidRequest;
   /**
    * Holds information about one pod.
    *
    */
   @versionClass(version1.class)
   @data
   @wsdlName("PodInfo")
   @propertyOrder({"id", "site", "displayName", "description", "localPod", "endpoints", "activeGlobalEntitlements", "activeGlobalApplicationEntitlements"})
   public static class PodInfo extends DynamicDataImpl {

      // Kept at 1L. Changing it makes instances serialized with the current value fail to
      // deserialize.
      private static final long serialVersionUID = 1L;

      /**
       * Pod ID
       */
      public PodId id;
      /**
       * Site to which pod belongs
       */
      public SiteId site;
      /**
       * Pod name to display
       */
      public String displayName;
      /**
       * Pod optional description
       */
      public String description;
      /**
       * Specifies if this is a local pod, i.e. this pod in which the VLSI API is called on
       */
      public boolean localPod;
      /**
       * List of pod endpoints
       */
      public PodEndpointId[] endpoints;
      /**
       * List of global entitlements to which this pod has been added for which at least one pod
       * farm is Active
       */
      public GlobalEntitlementId[] activeGlobalEntitlements;
      /**
       * List of global application entitlements to which this pod has been added for which at
       *       least one minimum number of application in ready state has been reached by an Active farm
       */
      public GlobalApplicationEntitlementId[] activeGlobalApplicationEntitlements;

      // Leaves every reference field null and localPod false until the setters fill them.
      public PodInfo() {
         super();
      }

      // Parameters follow the propertyOrder sequence. Arrays are stored by reference, not copied,
      // so later changes by the caller show through this object.
      public PodInfo(
         PodId id,
         SiteId site,
         String displayName,
         String description,
         boolean localPod,
         PodEndpointId endpoints[],
         GlobalEntitlementId activeGlobalEntitlements[],
         GlobalApplicationEntitlementId activeGlobalApplicationEntitlements[]) {
         super();
         this.id = id;
         this.site = site;
         this.displayName = displayName;
         this.description = description;
         this.localPod = localPod;
         this.endpoints = endpoints;
         this.activeGlobalEntitlements = activeGlobalEntitlements;
         this.activeGlobalApplicationEntitlements = activeGlobalApplicationEntitlements;
      }

      /**
       * Pod ID
       */
      @versionClass(version1.class)
      public PodId getId() {
         // Printed by toString only as class name and hex hashCode, not by content.
         return this.id;
      }

      /**
       * Pod ID
       */
      @versionClass(version1.class)
      public void setId(PodId id) {
         this.id = id;
      }

      /**
       * Site to which pod belongs
       */
      @versionClass(version1.class)
      public SiteId getSite() {
         return this.site;
      }

      /**
       * Site to which pod belongs
       */
      @versionClass(version1.class)
      public void setSite(SiteId site) {
         this.site = site;
      }

      /**
       * Pod name to display
       */
      @versionClass(version1.class)
      public String getDisplayName() {
         return this.displayName;
      }

      /**
       * Pod name to display
       */
      @versionClass(version1.class)
      public void setDisplayName(String displayName) {
         this.displayName = displayName;
      }

      /**
       * Pod optional description
       */
      @versionClass(version1.class)
      @optional()
      public String getDescription() {
         // Optional, so null is an allowed value meaning no description.
         return this.description;
      }

      /**
       * Pod optional description
       */
      @versionClass(version1.class)
      @optional()
      public void setDescription(String description) {
         this.description = description;
      }

      /**
       * Specifies if this is a local pod, i.e. this pod in which the VLSI API is called on
       */
      @versionClass(version1.class)
      public boolean isLocalPod() {
         // Primitive, so the value is never absent. An unset instance reads false.
         return this.localPod;
      }

      /**
       * Specifies if this is a local pod, i.e. this pod in which the VLSI API is called on
       */
      @versionClass(version1.class)
      public void setLocalPod(boolean localPod) {
         this.localPod = localPod;
      }

      /**
       * List of pod endpoints
       */
      @versionClass(version1.class)
      @optional()
      @list
      public PodEndpointId[] getEndpoints() {
         // Returns the stored array itself. Changing its elements changes this PodInfo. Null is
         // allowed because the property is optional.
         return this.endpoints;
      }

      /**
       * List of pod endpoints
       */
      @versionClass(version1.class)
      @optional()
      @list
      public void setEndpoints(PodEndpointId endpoints[]) {
         this.endpoints = endpoints;
      }

      /**
       * List of global entitlements to which this pod has been added for which at least one pod
       * farm is Active
       */
      @versionClass(version1.class)
      @optional()
      @list
      public GlobalEntitlementId[] getActiveGlobalEntitlements() {
         // Same sharing rule as getEndpoints: the stored array is returned directly, and null is
         // allowed.
         return this.activeGlobalEntitlements;
      }

      /**
       * List of global entitlements to which this pod has been added for which at least one pod
       * farm is Active
       */
      @versionClass(version1.class)
      @optional()
      @list
      public void setActiveGlobalEntitlements(GlobalEntitlementId activeGlobalEntitlements[]) {
         this.activeGlobalEntitlements = activeGlobalEntitlements;
      }

      /**
       * List of global application entitlements to which this pod has been added for which at
       *       least one minimum number of application in ready state has been reached by an Active farm
       */
      @versionClass(version3.class)
      @optional()
      @list
      public GlobalApplicationEntitlementId[] getActiveGlobalApplicationEntitlements() {
         // Tagged version3, unlike every other PodInfo property, which is version1. This property
         // belongs to a later version than the rest of the class.
         return this.activeGlobalApplicationEntitlements;
      }

      /**
       * List of global application entitlements to which this pod has been added for which at
       *       least one minimum number of application in ready state has been reached by an Active farm
       */
      @versionClass(version3.class)
      @optional()
      @list
      public void setActiveGlobalApplicationEntitlements(GlobalApplicationEntitlementId activeGlobalApplicationEntitlements[]) {
         // Must keep the version3 tag of its getter so both accessors describe one property.
         this.activeGlobalApplicationEntitlements = activeGlobalApplicationEntitlements;
      }

      @Override
      public String toString() {
         // 320 is only an initial capacity. Longer output still works because StringBuilder grows.
         StringBuilder sb = new StringBuilder(320);
         sb.append("com.vmware.vdi.vlsi.binding.vdi.federation.Pod.PodInfo").append(":\n"); //$NON-NLS-1$
         sb.append("id = "); //$NON-NLS-1$
         if (id == null) {
           sb.append("null"); //$NON-NLS-1$
         } else {
           // Prints the class name and hex hashCode instead of the id's own toString, so nested
           // entity contents stay out of this output.
           sb.append(id.getClass().getName()).append("@").append(Integer.toHexString(id.hashCode())); //$NON-NLS-1$
         }
         sb.append(",\n"); //$NON-NLS-1$
         sb.append("site = "); //$NON-NLS-1$
         if (site == null) {
           sb.append("null"); //$NON-NLS-1$
         } else {
           // Same short form as id, so the site's contents are not expanded.
           sb.append(site.getClass().getName()).append("@").append(Integer.toHexString(site.hashCode())); //$NON-NLS-1$
         }
         sb.append(",\n"); //$NON-NLS-1$
         sb.append("displayName = "); //$NON-NLS-1$
         // A null displayName is appended as the text "null", so no null check is needed here.
         sb.append(displayName);
         sb.append(",\n"); //$NON-NLS-1$
         sb.append("description = "); //$NON-NLS-1$
         sb.append(description);
         sb.append(",\n"); //$NON-NLS-1$
         sb.append("localPod = "); //$NON-NLS-1$
         sb.append(localPod);
         sb.append(",\n"); //$NON-NLS-1$
         sb.append("endpoints = "); //$NON-NLS-1$
         // Arrays are appended through Object.toString. The output shows the array type and a
         // hash, not the elements.
         sb.append(endpoints);
         sb.append(",\n"); //$NON-NLS-1$
         sb.append("activeGlobalEntitlements = "); //$NON-NLS-1$
         sb.append(activeGlobalEntitlements);
         sb.append(",\n"); //$NON-NLS-1$
         sb.append("activeGlobalApplicationEntitlements = "); //$NON-NLS-1$
         sb.append(activeGlobalApplicationEntitlements);
         // Superclass output goes last, after the "inherited from" label, matching PodId.toString.
         sb.append("\ninherited from ").append(super.toString()); //$NON-NLS-1$
         return sb.toString();
      }

   } // end class PodInfo

} // end interface Pod
