/*
 * Holds the default key=value ICA settings as two lists, one for client properties and one for
 * launch properties. Each list is an ArrayList copy of a fixed array, so it can be changed. An add
 * or remove by any caller changes the shared static default for every later reader.
 */
package com.vmware.horizon.common.api.components.xenapp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ICAArtifactConstants {
   private ICAArtifactConstants() {}

   public static final List<String> DEFAULT_CLIENT_PROPERTIES = new ArrayList<String>(
      Arrays.asList("Version=2", "UseLocalUserAndPassword=On", "SSOnUserSetting=On", "EnableSSOnThruICAFile=On"));
   /**
    * Sets TWIMode=On, unlike the delivery-group list, which sets it Off and also adds
    * ConnectionBar=1.
    */
   public static final List<String> DEFAULT_LAUNCH_PROPERTIES = new ArrayList<String>(Arrays.asList(
      "CGPAddress=*:2598",
      "ClientAudio=On", 
      "AudioBandwidthLimit=2", 
      "TWIMode=On", 
      "DesiredColor=16",
      "UseLocalUserAndPassword=On",
      "DesiredHRes=800",
      "DesiredVRes=600",
      "Compress=On",
      "TransportDriver=TCP/IP",
      "WinStationDriver=ICA 3.0",
      "BrowserProtocol=HTTPonTCP"));

}
