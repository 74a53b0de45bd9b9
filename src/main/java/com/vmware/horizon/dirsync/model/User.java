package com.vmware.horizon.dirsync.model;

import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Represents a user imported into the system from an external source
 */
public class User extends CanonicalObject {
   /**
    * Returned by the final getType, so subclasses always report USER.
    */
   public static final String TYPE = "USER";

   private Image userImage;

   public User() {

   }

   public User(CanonicalObject o) {
      super(o);
   }

   public void setUserImage(Image userImage) {
      this.userImage = userImage;
   }

   public Image getUserImage() {
      return userImage;
   }

   @Override
   public final String getType() {
      return TYPE;
   }

   /**
    * Gets the distinguishedName of this user
    * @return distinguishedName of this user
    */
   public String getDistinguishedName() {
      return getOneAttributeValue(AttributeObject.LdapField.distinguishedName.name());
   }

   /**
    * Gets the unique id of the user in the specified (by uniqueUserIdentifier) unique user identifier
    * @return value of the given unique user identifier attribute
    */
   public String getUserUniqueIdByFilter(String uniqueUserIdentifier) {
      // The argument is the attribute name, and the value returned is that attribute's single
      // value on this user.
      return getOneAttributeValue(uniqueUserIdentifier);
   }

   public String getPrimaryGroupID() {
      return getOneAttributeValue(AttributeObject.LdapField.primaryGroupID.name());
   }

   public String getCanonicalName() {
      return getOneAttributeValue(AttributeObject.LdapField.canonicalName.name());
   }

   public Set<String> getMemberOf() {
            return getAttribute(AttributeObject.LdapField.memberOf.name());
   }

   public Set<String> getDirectMemberOf() {
            // Read through a plain key rather than an LdapField name, unlike getMemberOf.
            return getAttribute("directMemberOf");
   }

   @Override
   public String toString() {
      return (getUsername() + " (" + getExternalId() + ")");
   }

   @Override
   public boolean equals(Object object) {
      // Compares every non-transient field of User and its superclasses by reflection except
      // userImage, so a changed photo alone does not make two users unequal.
      return EqualsBuilder.reflectionEquals(this, object,  "userImage");
   }

   @Override
   public int hashCode() {
      // Like equals, this reflection hash leaves out userImage.
      return HashCodeBuilder.reflectionHashCode(this, "userImage");
   }
}
