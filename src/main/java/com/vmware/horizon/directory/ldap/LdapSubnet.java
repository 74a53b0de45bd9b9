/*
 * Holds a subnet entry and the DN of the site it belongs to. Two subnets are equal when both their
 * DN and site DN match, and hashCode uses those same two fields. The canonical form is the object
 * itself, and the type reported is the SUBNET object class from LdapQueryType.
 */
package com.vmware.horizon.directory.ldap;

import com.vmware.horizon.dirsync.model.CanonicalObject;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 *  LDAP Subnet object
 *
 */
public class LdapSubnet extends LdapObject<LdapSubnet> {

   //Directory entry of the site with which the subnet is associated
   private String siteObject;

   public LdapSubnet() {
   }

   public LdapSubnet(String siteObject) {
      this.siteObject = siteObject;
   }

   public String getSiteObject() {
      return siteObject;
   }

   public void setSiteObject(String siteObject) {
      this.siteObject = siteObject;
   }

   @Override
   public CanonicalObject<LdapSubnet> getCanonicalForm() {
      return this;
   }

   public String getType() {
      return LdapQueryType.SUBNET.getObjectClass();
   }

   @Override
   public int compareTo(LdapSubnet o) {
      return 0;
   }

   public String toString() {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("Subnet dn: " + this.getDistinguishedName() + "; ");
      stringBuilder.append("siteObject: " + this.getSiteObject());
      return stringBuilder.toString();
   }

   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      }
      if (obj == null || obj.getClass() != this.getClass()) {
         return false;
      }

      LdapSubnet ldapSubnet = (LdapSubnet)obj;
      // This side's siteObject and DN are dereferenced first, so a subnet built with the no-arg
      // constructor throws NullPointerException here until both are set.
      if (this.getSiteObject().equals(ldapSubnet.getSiteObject()) &&
            this.getDistinguishedName().equals(ldapSubnet.getDistinguishedName())) {
         return true;
      } else {
         return false;
      }
   }

   public int hashCode() {
      HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(17, 37);
      // Same fields as equals, in DN-then-site order, so equal subnets hash alike.
      hashCodeBuilder.append(this.getDistinguishedName());
      hashCodeBuilder.append(this.getSiteObject());
      return hashCodeBuilder.hashCode();
   }
}
