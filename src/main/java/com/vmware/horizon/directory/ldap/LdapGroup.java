/*
 * Holds an LDAP group's member and memberOf string sets plus its primary group token. It reports
 * the fixed type "GROUP" and wraps itself in a Group as its canonical form. Both sets start empty,
 * and cloning gives the copy sets of its own.
 */
package com.vmware.horizon.directory.ldap;

import com.vmware.horizon.dirsync.model.Group;

import java.util.HashSet;
import java.util.Set;

/**
 * This class represents an Ldap Group
 */
public final class LdapGroup extends LdapObject {
   private Set<String> member;
   private Set<String> memberOf;
   private String primaryGroupToken;

   /**
    * Clones all the fields from existing LdapGroup object.
    *
    * @return clone of current group
    */
   @Override
   public LdapGroup clone() {
      LdapGroup clone = (LdapGroup) super.clone();
      // New HashSets give the clone its own member and memberOf sets, so later edits to one
      // group's sets do not show in the other.
      clone.setMember(new HashSet<String>(getMember()));
      if (getMemberOf() != null) {
         clone.setMemberOf(new HashSet<String>(getMemberOf()));
      }
      return clone;
   }

   /**
    * Both sets start empty, so getters return non-null until a setter passes null;
    * primaryGroupToken stays null until set.
    */
   public LdapGroup() {
      member = new HashSet<String>();
      memberOf = new HashSet<String>();
   }

   public Set<String> getMember() {
      return member;
   }

   public final void setMember(Set<String> member) {
      this.member = member;
   }

   public Set<String> getMemberOf() {
      return memberOf;
   }

   public final void setMemberOf(Set<String> memberOf) {
      this.memberOf = memberOf;
   }

   public String getPrimaryGroupToken() {
      return primaryGroupToken;
   }

   public final void setPrimaryGroupToken(String primaryGroupToken) {
      this.primaryGroupToken = primaryGroupToken;
   }
   
   public String getType() {
      return "GROUP";
   }

   @Override
   public Group getCanonicalForm() {
      // Each call builds a new Group from this object rather than returning a cached one.
      return new Group(this);
   }
}
