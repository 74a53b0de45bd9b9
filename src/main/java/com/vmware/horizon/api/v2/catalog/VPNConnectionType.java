/*
 * Enumerates the supported VPN connection types, each constant carrying a fixed sub-type string
 * that getVpnSubType returns.
 */
package com.vmware.horizon.api.v2.catalog;

public enum VPNConnectionType
{
   JUNIPER_SSL("net.juniper.sslvpn")
         , F5_SSL("com.f5.F5-Edge-Client.vpnplugin")
         , CISCO_ANYCONNECT("com.cisco.anyconnect.applevpn.plugin");

   private String vpnSubType;

   VPNConnectionType(String vpnSubType)
   {
      this.vpnSubType = vpnSubType;
   }

   public String getVpnSubType()
   {
      return vpnSubType;
   }

}
