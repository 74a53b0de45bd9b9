package com.vmware.horizon.directory.ldap;

import com.google.common.base.Preconditions;
import com.vmware.horizon.dirsync.model.CanonicalObject;

/**
 * This abstract class implements the common functionality for various LDAP objects
 */
public abstract class LdapObject<T extends LdapObject<T>> extends CanonicalObject<T> {
   private String distinguishedName;
   private String canonicalName;

   /**
    * Clones all the fields from existing LdapObject object.
    *
    * @return clone of current object
    */
   @Override
   public LdapObject<T> clone() {
      // This is a shallow copy. Subclasses that hold mutable sets copy them themselves, as
      // LdapGroup and LdapPool do with member.
      return (LdapObject<T>) super.clone();
   }

   /**
    * Mandatory field for an ldap object
    *
    * @param distinguishedName Distinguished name
    */
   public final void setDistinguishedName(String distinguishedName) {
      // A null DN throws NullPointerException. The canonical name has no such check and may stay
      // null.
      Preconditions.checkNotNull(distinguishedName);
      this.distinguishedName = distinguishedName;
   }

   /**
    * Distinguished name
    *
    * @return distinguished name of this object
    */
   public final String getDistinguishedName() {
      return distinguishedName;
   }

   public final String getCanonicalName() {
      return canonicalName;
   }

   public final void setCanonicalName(String canonicalName) {
      this.canonicalName = canonicalName;
   }

   @Override
   public String toString() {
      // Returns null when no DN has been set.
      return this.getDistinguishedName();
   }

   /**
    * This method returns relatively stable computed representation of this object.
    * This is designed like a decorator/adapter. The reference to the current object
    * must be held, while the returned object is used.
    *
    * @return Canonical form of this object
    */
   public abstract
   CanonicalObject<T> getCanonicalForm();

   /**
    * This is used to store information about the canonical objects.
    */
   public static enum Key {
      objectGUID,
      distinguishedName,
      member,
      memberOf,
      primaryGroupID,
      primaryGroupToken,
      canonicalName,
      securityIdentifier,
      objectSid,
      trustPartner,
      trustDirection,
      nCName,
      nETBIOSName,
      dnsRoot,
      siteObject,
      cn,
      dNSHostName
   }
}
