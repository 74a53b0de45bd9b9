/*
 * Maps each Windows app icon kind to a lowercase string code, which Jackson writes and reads in
 * place of the constant name; WindowsAppIcons uses this lookup to turn JSON property names into
 * map keys.
 */
package com.vmware.horizon.common.api.components.branding.desktop.windows;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Enum to represent each of the Windows App icon size type.
 */
public enum WindowsAppIconType {
   SMALL_TILE("smalltile"),
   MEDIUM_TILE("mediumtile"),
   LARGE_TILE("largetile"),
   WIDE_TILE("widetile"),
   APP_LIST("applist"),
   DESKTOP_ICON("desktopicon"),
   TASKBAR("taskbar");

   private String _appIconType;

   private WindowsAppIconType(String appIconType) {
      _appIconType = appIconType;
   }

   /**
    * Scans all constants for an exact, case-sensitive match: "widetile" gives WIDE_TILE, while
    * "wideTile", null or any unlisted code throws IllegalArgumentException.
    */
   @JsonCreator
   public static WindowsAppIconType getAppIconType(String appIconType) {
      for (WindowsAppIconType appIcon : WindowsAppIconType.values()) {
         if (appIcon.getAppIconType().equals(appIconType)) {
            return appIcon;
         }
      }
      throw new IllegalArgumentException("Windows App Icon type of " + appIconType + " is not supported!!!");
   }

   @JsonValue
   public String getAppIconType() {
      return _appIconType;
   }

   /**
    * Shows the code, e.g. "taskbar".
    */
   @Override
   public String toString() {
      return getAppIconType();
   }
}
