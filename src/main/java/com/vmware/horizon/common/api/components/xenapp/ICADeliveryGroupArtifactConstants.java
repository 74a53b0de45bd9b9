/*
 * Delivery-group defaults for ICA settings. The client list is the same as in
 * ICAArtifactConstants. The launch list differs in two ways: it sets TWIMode=Off and it adds
 * ConnectionBar=1. Both lists are mutable and shared.
 */
package com.vmware.horizon.common.api.components.xenapp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ICADeliveryGroupArtifactConstants {

   public static final List<String> DEFAULT_CLIENT_PROPERTIES = new ArrayList<String>(
      Arrays.asList("Version=2", "UseLocalUserAndPassword=On", "SSOnUserSetting=On", "EnableSSOnThruICAFile=On"));
   /**
    * The order follows the array as written, so consumers that emit the lines in sequence keep
    * this order.
    */
   public static final List<String> DEFAULT_LAUNCH_PROPERTIES = new ArrayList<String>(Arrays.asList(
      "CGPAddress=*:2598",
      "ClientAudio=On", 
      "AudioBandwidthLimit=2", 
      "TWIMode=Off", 
      "DesiredColor=16",
      "UseLocalUserAndPassword=On",
      "DesiredHRes=800",
      "DesiredVRes=600",
      "Compress=On",
      "TransportDriver=TCP/IP",
      "WinStationDriver=ICA 3.0",
      "BrowserProtocol=HTTPonTCP",
      "ConnectionBar=1"));
}
