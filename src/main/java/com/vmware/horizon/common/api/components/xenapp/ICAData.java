/*
 * Groups the parsed ICA file, the connection server name and the XML transport port into one
 * mutable holder. Setters store values with no checks.
 */
package com.vmware.horizon.common.api.components.xenapp;

/**
 * ICA and XenAppConnectionServer information obtained from Integration Broker
 */
public class ICAData {
   
   private ICAFile icaFile;
   private String xenAppConnectionServer;
   /**
    * The port is 0 until set, so 0 can also mean it was never filled in.
    */
   private int xmlTransportPort;

   public ICAFile getIcaFile() {
      return icaFile;
   }
   public void setIcaFile(ICAFile icaFile) {
      this.icaFile = icaFile;
   }
   
   public String getXenAppConnectionServer() {
      return xenAppConnectionServer;
   }
   public void setXenAppConnectionServer(String xenAppConnectionServer) {
      this.xenAppConnectionServer = xenAppConnectionServer;
   }
   
   public int getXmlTransportPort() {
      return xmlTransportPort;
   }
   public void setXmlTransportPort(int xmlTransportPort) {
      this.xmlTransportPort = xmlTransportPort;
   }
}
