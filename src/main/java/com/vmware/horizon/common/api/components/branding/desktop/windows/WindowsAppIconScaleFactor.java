/*
 * Maps each Windows app icon scale factor to a lowercase string code, which Jackson writes and
 * reads in place of the constant name.
 */
package com.vmware.horizon.common.api.components.branding.desktop.windows;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Enum to represent the various scale factors of a Windows App icon type
 */
public enum WindowsAppIconScaleFactor {
   SCALE_FACTOR_100("sf100"),
   SCALE_FACTOR_125("sf125"),
   SCALE_FACTOR_200("sf200"),
   SCALE_FACTOR_400("sf400");

   private String _scaleFactor;

   private WindowsAppIconScaleFactor(String scaleFactor) {
      _scaleFactor = scaleFactor;
   }

   @JsonValue
   public String getScaleFactor() {
      return _scaleFactor;
   }

   /**
    * Scans all constants for an exact, case-sensitive match: "sf125" gives SCALE_FACTOR_125, while
    * "SF125", null or an unknown code throws IllegalArgumentException.
    */
   @JsonCreator
   public static WindowsAppIconScaleFactor getScaleFactor(String scaleFactor) {
      for (WindowsAppIconScaleFactor scale : WindowsAppIconScaleFactor.values()) {
         if (scale.getScaleFactor().equals(scaleFactor)) {
            return scale;
         }
      }
      throw new IllegalArgumentException("Scale factor of " + scaleFactor + " is not supported!!!");
   }

   /**
    * Prints the code, e.g. "sf200", not the constant name.
    */
   @Override
   public String toString() {
      return getScaleFactor();
   }
}
