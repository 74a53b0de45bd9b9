/*
 * Kind of entitlement subject, either users or groups; fromString parses it case-insensitively and
 * toString prints it in lowercase.
 */
package com.vmware.horizon.entitlement.model;

public enum EntitlementSubjectType {
   USERS("users"),
   GROUPS("groups");

   private final String typeName;

   EntitlementSubjectType(final String typeName) {
      this.typeName = typeName;
   }
   
   public static EntitlementSubjectType fromString(final String typeName) {
      // For example, "Groups" gives GROUPS; an unknown name throws IllegalArgumentException from
      // valueOf, and null throws NullPointerException.
      return valueOf(typeName.toUpperCase());
   }

   @Override
   public String toString() {
      return typeName.toLowerCase();
   }
}
