/*
 * Enum for whether a membership is direct or indirect; enumOf maps text to a constant, ignoring
 * case.
 */
package com.vmware.horizon.restapi.manager.media.sync.entity;

public enum MembershipDirectness {
   DIRECT, INDIRECT;
   public static MembershipDirectness enumOf(String value) {
      for (MembershipDirectness membershipDirectness : MembershipDirectness.values()) {
         if (membershipDirectness.toString().equalsIgnoreCase(value)) {
            return membershipDirectness;
         }
      }
      // Any text that matches no constant, null included, lands here, since equalsIgnoreCase
      // returns false for null.
      throw new IllegalArgumentException();
   }

}
