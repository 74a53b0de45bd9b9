/*
 * Identifies a pod by GUID and primary broker as a mutable bean. Equality, hashing and natural
 * ordering are all based on those two strings, and ordering compares the GUID first, using the
 * broker only to break ties.
 */
package com.vmware.horizon.api.v2.catalog;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ViewPodInfo implements Comparable<ViewPodInfo>
{

   private String viewPodGUID;
   private String podPrimaryBroker;

   public ViewPodInfo()
   {
   }

   public ViewPodInfo(String viewPodGUID, String podPrimaryBroker)
   {
      this.viewPodGUID = viewPodGUID;
      this.podPrimaryBroker = podPrimaryBroker;
   }

   public String getViewPodGUID()
   {
      return viewPodGUID;
   }

   public void setViewPodGUID(String viewPodGUID)
   {
      this.viewPodGUID = viewPodGUID;
   }

   public String getPodPrimaryBroker()
   {
      return podPrimaryBroker;
   }

   public void setPodPrimaryBroker(String podPrimaryBroker)
   {
      this.podPrimaryBroker = podPrimaryBroker;
   }

   @Override
   public boolean equals(Object objectToCompare)
   {
      if (!(objectToCompare instanceof ViewPodInfo)) {
         return false;
      }
      ViewPodInfo that = (ViewPodInfo) objectToCompare;
      // Reflection compares every non-static, non-transient field, which here is the same pair
      // hashCode uses. A new field would join equals automatically but not hashCode.
      return EqualsBuilder.reflectionEquals(this, that);
   }

   @Override
   public int hashCode()
   {
      return new HashCodeBuilder()
            .append(viewPodGUID)
            .append(podPrimaryBroker)
            .hashCode();
   }

   @Override
   public int compareTo(ViewPodInfo viewPodInfoToCompare)
   {
      // CompareToBuilder sorts null before non-null. For example, ("a","x") versus ("a","y") ties
      // on GUID and is negative on broker. A null argument throws NullPointerException from the
      // getter call.
      return new CompareToBuilder()
            .append(this.viewPodGUID, viewPodInfoToCompare.getViewPodGUID())
            .append(this.podPrimaryBroker, viewPodInfoToCompare.getPodPrimaryBroker())
            .toComparison();
   }
}
