/*
 * Holds a site server entry: its cn and DNS host name, on top of the DN kept by LdapObject.
 * Equality and hashing use only cn and dNSHostName, so two entries with different DNs but the same
 * pair count as equal. The canonical form is the object itself, and the type is the SITE_SERVER
 * constant name.
 */
package com.vmware.horizon.directory.ldap;

import com.vmware.horizon.dirsync.model.CanonicalObject;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class LdapSiteServer extends LdapObject {

   private String cn;
   private String dNSHostName;

   public LdapSiteServer() {}

   public LdapSiteServer(String cn, String dNSHostName) {
      this.cn = cn;
      this.dNSHostName = dNSHostName;
   }

   public String getCn() {
      return cn;
   }

   public void setCn(String cn) {
      this.cn = cn;
   }

   public String getdNSHostName() {
      return dNSHostName;
   }

   public void setdNSHostName(String dNSHostName) {
      this.dNSHostName = dNSHostName;
   }

   public String toString() {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("SiteServer dn: " + this.getDistinguishedName() + "; ");
      stringBuilder.append("cn: " + this.getCn() + "; ");
      stringBuilder.append("dNSHostName: " + this.getdNSHostName());
      return stringBuilder.toString();
   }

   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      }
      if (obj == null || obj.getClass() != this.getClass()) {
         return false;
      }

      LdapSiteServer ldapSiteServer = (LdapSiteServer)obj;
      // Calls equals on this object's own values, so a null cn or dNSHostName here throws
      // NullPointerException, while nulls on the other side just give false.
      return this.getCn().equals(ldapSiteServer.getCn()) && this.getdNSHostName().equals(ldapSiteServer.getdNSHostName());
   }

   public int hashCode() {
      // Hashes the same two fields that equals compares, keeping equal objects on equal hash
      // codes; the DN is left out on purpose to match equals.
      HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(17, 37);
      hashCodeBuilder.append(this.getdNSHostName());
      hashCodeBuilder.append(this.getCn());
      return hashCodeBuilder.hashCode();
   }

   @Override
   public CanonicalObject getCanonicalForm() {
      return this;
   }

   /**
    * Unlike the other entry types, which report an object class, this returns the enum constant's
    * name, "SITE_SERVER".
    */
   public String getType() {
      return LdapQueryType.SITE_SERVER.name();
   }
}
