package com.vmware.horizon.adapters.kerberosAdapter.ntlm;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.Oid;

/**
 * Random constants and helpers.
 * Mostly based on the <code>org.ietf.jgss.*</code>.
 */
public class SPNegoConstants {
   public static final Oid GSS_MECH_SPNEGO = toOid("1.3.6.1.5.5.2");
   public static final Oid GSS_MECH_KERBEROS5 = toOid("1.2.840.113554.1.2.2");
   public static final Oid GSS_MECH_NTLMSSP = toOid("1.3.6.1.4.1.311.2.2.10");
   public static final Oid KRB5_NT_PRINCIPAL_NAME = toOid("1.2.840.113554.1.2.2.1");

   /**
    * Used only for the fixed dotted strings above. A GSSException would mean a malformed constant,
    * so it is raised unchecked during class initialisation.
    */
   private static Oid toOid(String name) {
      try {
         return new Oid(name);
      } catch(GSSException e) {
         // It does not do I/O, it should never throw.
         throw new IllegalStateException(e);
      }
   }
   
}
