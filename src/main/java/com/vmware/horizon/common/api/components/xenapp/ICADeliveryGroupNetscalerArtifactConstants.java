/*
 * NetScaler delivery-group defaults. The client list sets the browser address, proxy, reconnect
 * and COM port keys. Compared with the delivery-group launch list, the launch list drops
 * CGPAddress and WinStationDriver and adds ProxyType=Auto. It keeps TWIMode=Off and
 * ConnectionBar=1.
 */
package com.vmware.horizon.common.api.components.xenapp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ICADeliveryGroupNetscalerArtifactConstants {

   public static final List<String> DEFAULT_CLIENT_NETSCALER_PROPERTIES = new ArrayList<String>(Arrays.asList(
      "HttpBrowserAddress=!",
      "ProxyType=Auto",
      "TransportReconnectEnabled=Off",
      "VirtualCOMPortEmulation=On"));

   public static final List<String> DEFAULT_LAUNCH_NETSCALER_PROPERTIES = new ArrayList<String>(Arrays.asList(      
      "ClientAudio=On",
      "AudioBandwidthLimit=2", 
      "TWIMode=Off", 
      "DesiredColor=16",
      "UseLocalUserAndPassword=On",
      "DesiredHRes=800",
      "DesiredVRes=600",
      "Compress=On",
      "TransportDriver=TCP/IP",
      "BrowserProtocol=HTTPonTCP",
      "ProxyType=Auto",
      "ConnectionBar=1"));

}
