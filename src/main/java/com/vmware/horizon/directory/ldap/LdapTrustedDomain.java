/*
 * Holds a trusted-domain entry: its SID, trust partner and the trust direction as the raw integer
 * read from the directory. No equals or hashCode is defined here, so comparison is whatever
 * LdapObject provides. The canonical form is the object itself, and the type is the TRUSTED_DOMAIN
 * object class.
 */
package com.vmware.horizon.directory.ldap;

import com.vmware.horizon.dirsync.model.CanonicalObject;

public class LdapTrustedDomain extends LdapObject {

   private String sid;
   private int trustDirection;
   private String trustPartner;

   public LdapTrustedDomain() {
   }

   public String getSid() {
      return sid;
   }

   public void setSid(String sid) {
      this.sid = sid;
   }

   public int getTrustDirection() {
      return trustDirection;
   }

   public void setTrustDirection(int trustDirection) {
      this.trustDirection = trustDirection;
   }

   public String getTrustPartner() {
      return trustPartner;
   }

   public void setTrustPartner(String trustPartner) {
      this.trustPartner = trustPartner;
   }

   @Override
   public CanonicalObject getCanonicalForm() {
      return this;
   }

   public String getType() {
      return LdapQueryType.TRUSTED_DOMAIN.getObjectClass();
   }
}
