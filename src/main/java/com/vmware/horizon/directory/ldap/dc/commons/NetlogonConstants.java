/*
 * Numeric codes for the LDAP ping: the two netlogon reply opcodes that LdapPingChecker accepts,
 * the NtVer bits that choose which optional sections a reply carries, and single-bit DS_* flag
 * masks.
 */
package com.vmware.horizon.directory.ldap.dc.commons;

public class NetlogonConstants {
   public static final short LOGON_SAM_LOGON_RESPONSE_EX = 0x17;
   public static final short LOGON_SAM_PAUSE_RESPONSE_EX = 0x18;

   /**
    * NtVer bits are ORed together. The parser checks 5EX_WITH_IP and WITH_CLOSEST_SITE to decide
    * which optional sections to read.
    */
   public static final int NETLOGON_NT_VERSION_5 = 0x00000002;
   public static final int NETLOGON_NT_VERSION_5EX = 0x00000004;
   public static final int NETLOGON_NT_VERSION_5EX_WITH_IP = 0x00000008;

   public static final int NETLOGON_NT_VERSION_WITH_CLOSEST_SITE = 0x00000010;

   public static final int DS_PDC_FLAG = 0x00000001;
   public static final int DS_GC_FLAG = 0x00000004;
   public static final int DS_LDAP_FLAG = 0x00000008;

   public static final int DS_DS_FLAG = 0x00000010;
   public static final int DS_KDC_FLAG = 0x00000020;
   public static final int DS_TIMESERV_FLAG = 0x00000040;

   public static final int DS_CLOSEST_FLAG = 0x00000080;
   public static final int DS_WRITABLE_FLAG = 0x00000100;
   public static final int DS_GOOD_TIMESERV_FLAG = 0x00000200;

   public static final int DS_NDNC_FLAG = 0x00000400;
   public static final int DS_SELECT_SECRET_DOMAIN_6_FLAG = 0x00000800;
   public static final int DS_FULL_SECRET_DOMAIN_6_FLAG = 0x00001000;
   public static final int DS_WS_FLAG = 0x00002000;
   public static final int DS_DS_8_FLAG = 0x00004000;

   public static final int DS_DS_9_FLAG = 0x00008000;
   public static final int DS_DNS_CONTROLLER_FLAG = 0x20000000;
   public static final int DS_DNS_DOMAIN_FLAG = 0x40000000;
   /**
    * 0x80000000 is negative as an int (Integer.MIN_VALUE), so test it with a bitwise AND, not an
    * ordering comparison.
    */
   public static final int DS_DNS_FOREST_FLAG = 0x80000000;
}
