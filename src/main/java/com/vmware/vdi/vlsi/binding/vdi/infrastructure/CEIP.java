/*
 * Declares the managed CEIP service of the vdi binding and its settings record. get returns a
 * CEIPInfo snapshot, while update takes a map-annotated MapEntry array instead of a CEIPInfo.
 * CEIPInfo carries one required boolean and three optional strings, listed in the wire order fixed
 * by propertyOrder. It exposes the same values both as public fields and through getters and
 * setters that read and write those fields directly, so either route sees the same state.
 */
package com.vmware.vdi.vlsi.binding.vdi.infrastructure;

import com.vmware.vdi.vlsi.binding.vdi.util.MapEntry;
import com.vmware.vdi.vlsi.binding.vdi.version.version1;
import com.vmware.vim.binding.impl.vmodl.DynamicDataImpl;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.data;
import com.vmware.vim.binding.vmodl.managed;
import com.vmware.vim.binding.vmodl.map;
import com.vmware.vim.binding.vmodl.name;
import com.vmware.vim.binding.vmodl.optional;
import com.vmware.vim.binding.vmodl.propertyOrder;
import com.vmware.vim.binding.vmodl.versionClass;
import com.vmware.vim.binding.vmodl.wsdlName;

/**
 * Customer Experience Improvement Program interface
 */
@versionClass(version1.class)
@managed
@wsdlName("CEIP")
public interface CEIP extends ManagedObject {
   /**
    * CEIP Settings
    */
   @versionClass(version1.class)
   @wsdlName("CEIP_Get")
   CEIPInfo get();

   /**
    * Update CEIP settings
    * @param updates
    * List of updates to CEIP settings
    */
   @versionClass(version1.class)
   @wsdlName("CEIP_Update")
   void update(@versionClass(version1.class) @name("updates") @map MapEntry[] updates) ;

   /**
    * Settings record returned by get; the propertyOrder list names every field in serialized
    * order, with enabled first.
    */
   @versionClass(version1.class)
   @data
   @wsdlName("CEIPInfo")
   @propertyOrder({"enabled", "companySize", "geolocation", "vertical"})
   public static class CEIPInfo extends DynamicDataImpl {

      private static final long serialVersionUID = 1L;

      /**
       * Is Customer Experience Improvement Program enabled.
       */
      public boolean enabled;
      /**
       * Approximate company size.
       */
      public String companySize;
      /**
       * Geolocation of the company.
       */
      public String geolocation;
      /**
       * Vertical of the company.
       */
      public String vertical;

      // No-arg constructor leaves enabled false and the three strings null, which the optional
      // markers on the string accessors permit.
      public CEIPInfo() {
         super();
      }

      // Copies each argument straight into its field with no checks, so null strings pass through
      // unchanged.
      public CEIPInfo(
         boolean enabled,
         String companySize,
         String geolocation,
         String vertical) {
         super();
         this.enabled = enabled;
         this.companySize = companySize;
         this.geolocation = geolocation;
         this.vertical = vertical;
      }

      /**
       * Is Customer Experience Improvement Program enabled.
       */
      @versionClass(version1.class)
      public boolean isEnabled() {
         return this.enabled;
      }

      /**
       * Is Customer Experience Improvement Program enabled.
       */
      @versionClass(version1.class)
      public void setEnabled(boolean enabled) {
         this.enabled = enabled;
      }

      /**
       * Approximate company size.
       */
      @versionClass(version1.class)
      @optional()
      public String getCompanySize() {
         return this.companySize;
      }

      /**
       * Approximate company size.
       */
      @versionClass(version1.class)
      @optional()
      public void setCompanySize(String companySize) {
         this.companySize = companySize;
      }

      /**
       * Geolocation of the company.
       */
      @versionClass(version1.class)
      @optional()
      public String getGeolocation() {
         return this.geolocation;
      }

      /**
       * Geolocation of the company.
       */
      @versionClass(version1.class)
      @optional()
      public void setGeolocation(String geolocation) {
         this.geolocation = geolocation;
      }

      /**
       * Vertical of the company.
       */
      @versionClass(version1.class)
      @optional()
      public String getVertical() {
         return this.vertical;
      }

      /**
       * Vertical of the company.
       */
      @versionClass(version1.class)
      @optional()
      public void setVertical(String vertical) {
         this.vertical = vertical;
      }

      // Builds a multi-line listing: a class-name header, then each field as name = value, with
      // comma-newline between fields.
      @Override
      public String toString() {
         // Capacity 160 is only a sizing hint; the builder grows if the strings are longer.
         StringBuilder sb = new StringBuilder(160);
         sb.append("com.vmware.vdi.vlsi.binding.vdi.infrastructure.CEIP.CEIPInfo").append(":\n"); //$NON-NLS-1$
         sb.append("enabled = "); //$NON-NLS-1$
         sb.append(enabled);
         sb.append(",\n"); //$NON-NLS-1$
         sb.append("companySize = "); //$NON-NLS-1$
         // A null string appends the literal text null, so an unset optional value prints as null
         // instead of failing.
         sb.append(companySize);
         sb.append(",\n"); //$NON-NLS-1$
         sb.append("geolocation = "); //$NON-NLS-1$
         sb.append(geolocation);
         sb.append(",\n"); //$NON-NLS-1$
         sb.append("vertical = "); //$NON-NLS-1$
         sb.append(vertical);
         // Appends DynamicDataImpl's own rendering last, after the four fields.
         sb.append("\ninherited from ").append(super.toString()); //$NON-NLS-1$
         return sb.toString();
      }

   } // end class CEIPInfo

}
