package com.vmware.horizon.directory.ldap;

import com.vmware.horizon.dirsync.model.Pool;

import java.util.HashSet;
import java.util.Set;

/**
 * This class represents an Ldap Pool
 */
public final class LdapPool extends LdapObject {
   private Set<String> member;

   /**
    * Clones all the fields from existing LdapPool object.
    *
    * @return clone of current pool
    */
   @Override
   public LdapPool clone() {
      // member has no initial value in this class, so it is copied only when setMember was called
      // first.
      LdapPool clone = (LdapPool) super.clone();
      // Copying the set keeps membership changes on the clone separate from this pool.
      if (getMember() != null) {
         clone.setMember(new HashSet<String>(getMember()));
      }
      return clone;
   }

   public Set<String> getMember() {
      return member;
   }

   public final void setMember(Set<String> member) {
      this.member = member;
   }
   
   public String getType() {
      return "POOL";
   }

   @Override
   public Pool getCanonicalForm() {
      return new Pool(this);
   }
}
