/*
 * Mutable holder for the fields decoded from a netlogon reply. NetlogonResponseParser.parse fills
 * it field by field in wire order, and LdapPingChecker reads its opcode and site names. Every
 * field starts at its Java default, so any value the parser does not reach stays zero or null.
 */
package com.vmware.horizon.directory.ldap.dc.commons;

public class NetlogonResponse {

   /**
    * Holds the two-byte value as read; it is compared with the LOGON_SAM_* opcodes in
    * NetlogonConstants.
    */
   private short opcode;
   /**
    * Raw 32-bit flag word, printed in hex by toString.
    */
   private int flags;

   /**
    * The 16 raw bytes exactly as they appear in the reply, not converted to any GUID type.
    */
   private byte[] domainGuid;

   private String dnsForestName;
   private String dnsDomainName;
   private String dnsHostName;

   private String netbiosDomainName;
   private String netbiosComputerName;

   private String userName;

   /**
    * The name fields are null when the reply's encoded name was empty; names with several labels
    * are joined with dots.
    */
   private String dcSiteName;
   private String clientSiteName;
   private String nextClosestSiteName;

   /**
    * Set only when the 5EX_WITH_IP bit was requested and enough bytes remained. dcSockAddr then
    * holds 16 bytes; otherwise these stay 0 and null.
    */
   private byte dcSockAddrSize;
   private byte[] dcSockAddr;

   public NetlogonResponse() {
   }

   public short getOpcode() {
      return opcode;
   }

   public void setOpcode(short opcode) {
      this.opcode = opcode;
   }

   public int getFlags() {
      return flags;
   }

   public void setFlags(int flags) {
      this.flags = flags;
   }

    /**
     * The array is returned and stored as the same reference, so callers share it with this
     * object.
     */
    public byte[] getDomainGuid() {
      return domainGuid;
   }

   public void setDomainGuid(byte[] domainGuid) {
      this.domainGuid = domainGuid;
   }

   public String getDnsForestName() {
      return dnsForestName;
   }

   public void setDnsForestName(String dnsForestName) {
      this.dnsForestName = dnsForestName;
   }

   public String getDnsDomainName() {
      return dnsDomainName;
   }

   public void setDnsDomainName(String dnsDomainName) {
      this.dnsDomainName = dnsDomainName;
   }

   public String getDnsHostName() {
      return dnsHostName;
   }

   public void setDnsHostName(String dnsHostName) {
      this.dnsHostName = dnsHostName;
   }

   public String getNetbiosDomainName() {
      return netbiosDomainName;
   }

   public void setNetbiosDomainName(String netbiosDomainName) {
      this.netbiosDomainName = netbiosDomainName;
   }

   public String getNetbiosComputerName() {
      return netbiosComputerName;
   }

   public void setNetbiosComputerName(String netbiosComputerName) {
      this.netbiosComputerName = netbiosComputerName;
   }

   public String getUserName() {
      return userName;
   }

   public void setUserName(String userName) {
      this.userName = userName;
   }

   public String getDcSiteName() {
      return dcSiteName;
   }

   public void setDcSiteName(String dcSiteName) {
      this.dcSiteName = dcSiteName;
   }

   public String getClientSiteName() {
      return clientSiteName;
   }

   public void setClientSiteName(String clientSiteName) {
      this.clientSiteName = clientSiteName;
   }

   public String getNextClosestSiteName() {
      return nextClosestSiteName;
   }

   public void setNextClosestSiteName(String nextClosestSiteName) {
      this.nextClosestSiteName = nextClosestSiteName;
   }

   public byte getDcSockAddrSize() {
      return dcSockAddrSize;
   }

   public void setDcSockAddrSize(byte dcSockAddrSize) {
      this.dcSockAddrSize = dcSockAddrSize;
   }

   public byte[] getDcSockAddr() {
      return dcSockAddr;
   }

   public void setDcSockAddr(byte[] dcSockAddr) {
      this.dcSockAddr = dcSockAddr;
   }

   /**
    * Leaves out domainGuid and the socket address fields.
    */
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("NetlogonResponse [opcode=");
      builder.append(opcode);
      builder.append(", flags=0x");
      builder.append(Integer.toHexString(flags));
      builder.append(", dnsForestName=");
      builder.append(dnsForestName);
      builder.append(", dnsDomainName=");
      builder.append(dnsDomainName);
      builder.append(", dnsHostName=");
      builder.append(dnsHostName);
      builder.append(", netbiosDomainName=");
      builder.append(netbiosDomainName);
      builder.append(", netbiosComputerName=");
      builder.append(netbiosComputerName);
      builder.append(", userName=");
      builder.append(userName);
      builder.append(", dcSiteName=");
      builder.append(dcSiteName);
      builder.append(", clientSiteName=");
      builder.append(clientSiteName);
      builder.append(", nextClosestSiteName=");
      builder.append(nextClosestSiteName);
      builder.append("]");
      return builder.toString();
   }
}
