/*
 * Carries the paged-results cookie and the LDAP context from one page request to the next. The
 * search loops keep fetching while the cookie buffer is non-null and non-empty, so an empty buffer
 * marks the last page.
 */
package com.vmware.horizon.directory.ldap;

import java.io.ByteArrayOutputStream;

import javax.naming.ldap.LdapContext;

/**
 * To keep track of page cookie information and ldap context information.
 */
public class LdapPaging {

   /**
    * Starts as an empty buffer, which those loops read as no further page.
    */
   private ByteArrayOutputStream pagedResultsCookieByteArray = new ByteArrayOutputStream();
   private LdapContext ldapContext;

   public LdapPaging(){

   }
   public LdapPaging(ByteArrayOutputStream pagedResultsCookieByteArray, LdapContext ldapContext){
      this.pagedResultsCookieByteArray = pagedResultsCookieByteArray;
      this.ldapContext = ldapContext;
   }

   public LdapContext getLdapContext() {
      return ldapContext;
   }

   public void setLdapContext(LdapContext ldapContext) {
      this.ldapContext = ldapContext;
   }

   public ByteArrayOutputStream getPagedResultsCookieByteArray() {
      return pagedResultsCookieByteArray;
   }

   public void setPagedResultsCookieByteArray(ByteArrayOutputStream pagedResultsCookieByteArray) {
      this.pagedResultsCookieByteArray = pagedResultsCookieByteArray;
   }

   /***
    * Resets the paged Results
    */
   public void resetPagedResultsCookieByteArray() {
      // Reset clears the existing buffer in place, so other holders of it also see it empty. A
      // null buffer is replaced with a new one, so the getter never returns null after this call.
      if (pagedResultsCookieByteArray != null) {
         pagedResultsCookieByteArray.reset();
      } else {
         pagedResultsCookieByteArray = new ByteArrayOutputStream();
      }
   }

}
