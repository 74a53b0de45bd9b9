/*
 * Represents an NTDS settings entry that prints as its distinguished name, reports the
 * NTDS_SETTINGS query type name, and acts as its own canonical form.
 */
package com.vmware.horizon.directory.ldap;

import com.vmware.horizon.dirsync.model.CanonicalObject;

/**
 *  Ldap NTDS settings object.
 */
public class LdapNtdsSettings extends LdapObject {

   @Override
   public String toString() {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("NtdsSettings dn: " + getDistinguishedName());
      return stringBuilder.toString();
   }
   
   public String getType() {
      return LdapQueryType.NTDS_SETTINGS.name();
   }

   @Override
   public CanonicalObject getCanonicalForm() {
      return this;
   }
}
