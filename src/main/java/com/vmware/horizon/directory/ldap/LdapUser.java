/*
 * Holds a user entry with its group DNs, primary group ID and image. The canonical form is a new
 * User built from this object. clone deep-copies the group set so that changes on the copy do not
 * reach the original.
 */
package com.vmware.horizon.directory.ldap;

import com.vmware.horizon.dirsync.model.Image;
import com.vmware.horizon.dirsync.model.User;

import java.util.HashSet;
import java.util.Set;

public final class LdapUser extends LdapObject {
   /**
    * Starts as an empty set, so getMemberOf is non-null unless a caller passes null to
    * setMemberOf.
    */
   private Set<String> memberOf = new HashSet<>();
   private String primaryGroupID;
   private Image userImage;

   @Override
   public LdapUser clone() {
      LdapUser clone = (LdapUser) super.clone();
      // Only memberOf gets a fresh set here; the image and other fields keep whatever copy
      // LdapObject.clone makes.
      clone.setMemberOf(new HashSet<>(this.getMemberOf()));
      return clone;
   }

   public Set<String> getMemberOf() {
      return memberOf;
   }

   public final void setMemberOf(Set<String> memberOf) {
      this.memberOf = memberOf;
   }

   public String getPrimaryGroupID() {
      return primaryGroupID;
   }

   public final void setPrimaryGroupID(String primaryGroupID) {
      this.primaryGroupID = primaryGroupID;
   }

   public String getType() {
      return "USER";
   }

   @Override
   public User getCanonicalForm() {
      return new User(this);
   }

   public Image getUserImage() {
      return userImage;
   }

   public void setUserImage(Image image) {
      this.userImage = image;
   }
}
