/*
 * Holds, for each Windows app icon type, a map from scale factor to an integer, which Jackson
 * flattens so that each type code becomes a top-level JSON property.
 */
package com.vmware.horizon.common.api.components.branding.desktop.windows;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * WindowsAppIcons wraps the winsize to winsizes mapping objects.
 */
public class WindowsAppIcons implements Serializable {
   private Map<WindowsAppIconType, Map<WindowsAppIconScaleFactor, Integer>> _appIcons = new HashMap<>();

   @JsonAnyGetter
   public Map<WindowsAppIconType, Map<WindowsAppIconScaleFactor, Integer>> getAppIcons() {
      return _appIcons;
   }

   @JsonAnySetter
   public void addAppIcons(String iconType, Map<WindowsAppIconScaleFactor, Integer> map) {
      _appIcons.put(WindowsAppIconType.getAppIconType(iconType), map);
   }

   /**
    * Stores the given map itself, dropping every entry added so far.
    */
   public void setAppIcons(Map<WindowsAppIconType, Map<WindowsAppIconScaleFactor, Integer>> appIcons) {
      _appIcons = appIcons;
   }


   @Override
   public boolean equals(Object other) {
      if (this == other) return true;
      if (other == null) return false;
      if (getClass() != other.getClass()) return false;
      return (this.getAppIcons().equals(((WindowsAppIcons) other).getAppIcons()));
   }

   @Override
   public int hashCode() {
      // HashCodeBuilder needs both seeds to be odd; only the map is hashed, which matches equals.
      HashCodeBuilder hcb = new HashCodeBuilder(91, 81);
      return hcb.append(this.getAppIcons()).toHashCode();
   }
}
