/*
 * Sync entity linking one user to one group by external ids, with an optional direct flag. Because
 * of NON_NULL, a null flag writes no "direct" property.
 */
package com.vmware.horizon.restapi.manager.media.sync.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class SyncUserGroupMembership implements SyncableEntity {

   private String userExternalId;
   private String groupExternalId;
   /**
    * The JSON property name is "direct" rather than the field name.
    */
   @JsonProperty("direct")
   private Boolean isDirect;

   public SyncUserGroupMembership(String userExternalId, String groupExternalId) {
      this.userExternalId = userExternalId;
      this.groupExternalId = groupExternalId;
   }

   public SyncUserGroupMembership(String userExternalId, String groupExternalId,
      Boolean isDirect) {
      this(userExternalId, groupExternalId);
      this.isDirect = isDirect;
   }

   private SyncUserGroupMembership() {
   }

   public String getGroupExternalId() {
      return groupExternalId;
   }

   public String getUserExternalId() {
      return userExternalId;
   }

   public Boolean getDirect() {
      return isDirect;
   }

   @Override
   @JsonIgnore
   public String getId() {
      // The group id comes before the user id: group "g1" and user "u1" give
      // "SyncUserGroupMembershipg1-u1".
      return this.getClass().getSimpleName() + this.groupExternalId + "-"
         + this.userExternalId;
   }

   @JsonIgnore
   public MembershipDirectness getMembershipDirectness() {
      // Without this check, unboxing a null Boolean in the ternary would throw, so an unknown
      // directness stays null.
      if (getDirect() == null) {
         return null;
      }
      return getDirect() ? MembershipDirectness.DIRECT
         : MembershipDirectness.INDIRECT;
   }

}
