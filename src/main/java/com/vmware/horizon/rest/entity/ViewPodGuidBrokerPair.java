/*
 * Holds a pod GUID together with its primary broker as one value that can be compared, hashed and
 * sorted. Equality, hash code and ordering all depend on the same two string fields. Pairs can
 * therefore act as keys in hash-based or sorted collections, as long as neither field is changed
 * by a setter while the pair sits in one.
 */
package com.vmware.horizon.rest.entity;

import java.io.Serializable;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ViewPodGuidBrokerPair implements Serializable, Comparable<ViewPodGuidBrokerPair> {
   
   private String podGUID;
   private String podPrimaryBroker;
   
   public ViewPodGuidBrokerPair() {
   }
   
   public ViewPodGuidBrokerPair(String podGUID, String podPrimaryBroker) {
      this.podGUID = podGUID;
      this.podPrimaryBroker = podPrimaryBroker;
   }

   public String getPodGUID() {
      return podGUID;
   }

   public void setPodGUID(String podGUID) {
      this.podGUID = podGUID;
   }

   public String getPodPrimaryBroker() {
      return podPrimaryBroker;
   }

   public void setPodPrimaryBroker(String podPrimaryBroker) {
      this.podPrimaryBroker = podPrimaryBroker;
   }

   @Override
   public boolean equals(Object objectToCompare) {
      if (!(objectToCompare instanceof ViewPodGuidBrokerPair)) {
         return false;
      }
      ViewPodGuidBrokerPair that = (ViewPodGuidBrokerPair) objectToCompare;
      // reflectionEquals compares every non-static, non-transient field (here the two strings), so
      // two pairs whose fields are both null are equal.
      return EqualsBuilder.reflectionEquals(this, that);
   }
   
   @Override
   public int hashCode() {
      // Built from the same two fields that equals compares, so equal pairs always get the same
      // hash.
      return new HashCodeBuilder()
            .append(this.podGUID)
            .append(this.podPrimaryBroker)
            .hashCode();
   }

   @Override
   public int compareTo(ViewPodGuidBrokerPair viewPodGuidBrokerPairToCompare) {
      // Sorts by podGUID and uses podPrimaryBroker only to break ties, so (a, z) comes before (b,
      // a). CompareToBuilder places a null field before a non-null one.
      return new CompareToBuilder()
         .append(this.podGUID, viewPodGuidBrokerPairToCompare.getPodGUID())
         .append(this.podPrimaryBroker, viewPodGuidBrokerPairToCompare.getPodPrimaryBroker())
         .toComparison();
   }
   
}
