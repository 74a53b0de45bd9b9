/*
 * NetScaler defaults. The client list matches the NetScaler delivery-group list. The launch list
 * matches it except that it sets TWIMode=On and has no ConnectionBar entry. Both lists are mutable
 * and shared statically.
 */
package com.vmware.horizon.common.api.components.xenapp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ICANetscalerArtifactConstants {
   private ICANetscalerArtifactConstants() { }

   public static final List<String> DEFAULT_CLIENT_NETSCALER_PROPERTIES = new ArrayList<String>(Arrays.asList(
      "HttpBrowserAddress=!",
      "ProxyType=Auto",
      "TransportReconnectEnabled=Off",
      "VirtualCOMPortEmulation=On"));

   /**
    * Unlike ICAArtifactConstants, this list has no CGPAddress or WinStationDriver entries and adds
    * ProxyType=Auto.
    */
   public static final List<String> DEFAULT_LAUNCH_NETSCALER_PROPERTIES = new ArrayList<String>(Arrays.asList(      
      "ClientAudio=On",
      "AudioBandwidthLimit=2", 
      "TWIMode=On", 
      "DesiredColor=16",
      "UseLocalUserAndPassword=On",
      "DesiredHRes=800",
      "DesiredVRes=600",
      "Compress=On",
      "TransportDriver=TCP/IP",
      "BrowserProtocol=HTTPonTCP",
      "ProxyType=Auto"));

}
