/*
 * Holds a View pod's broker list, password flag and GUID, and skips unknown fields when Jackson
 * reads it. Equality and hashing depend only on the GUID, compared without regard to case.
 */
package com.vmware.horizon.common.api.components.view.v10;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.common.api.components.ViewPodConfig.Broker;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ViewPodConfig {

   private List<Broker>  brokers;
   private boolean passwordEnabled;
   private String viewPodGUID;

   public void setPasswordEnabled(boolean enabled) {
      this.passwordEnabled = enabled;
   }

   public boolean isPasswordEnabled() {
      return passwordEnabled;
   }

   public List<Broker> getBrokers() {
      return brokers;
   }

   public void setBrokers(List<Broker> brokers) {
      this.brokers = brokers;
   }

   public String getViewPodGUID() {
      return viewPodGUID;
   }

   public void setViewPodGUID(String viewPodGUID) {
      this.viewPodGUID = viewPodGUID;
   }

   @Override
   public boolean equals(Object o) {
      if ( o == null ) {
         return false;
      }
      if ( !(o instanceof ViewPodConfig) ) {
         return false;
      }
      final ViewPodConfig otherViewPodConfig = (ViewPodConfig)o;
      // StringUtils.equalsIgnoreCase returns true when both GUIDs are null, so two configs without
      // GUIDs count as equal.
      if ( StringUtils.equalsIgnoreCase(this.viewPodGUID, otherViewPodConfig.viewPodGUID) ) {
         return true;
      }
      return false;
   }

   @Override
   public int hashCode() {
      // A null GUID hashes to 0, which matches equals treating two null GUIDs as equal.
      if ( viewPodGUID == null ) {
         return 0;
      }
      int hash = 0;
      for ( char c : viewPodGUID.toCharArray() ) {
         // Each char is folded the same way equalsIgnoreCase compares it, so GUIDs that match
         // ignoring case get the same hash. For example, 'A' becomes 'A' and then 'a', so "A" and
         // "a" both hash to 97.
         hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(c));
      }
      return hash;
   }

}
