/*
 * Mutable settings for one XenApp farm: its UUID, name and version, the XML service servers with
 * their transport type and port, an SSL relay port, STA servers, and an optional web server URL
 * with a flag for using its APIs. The fields are declared after the accessors and are read and
 * written only through getters and setters. Setters store what they are given with no validation.
 */
package com.vmware.horizon.catalog.model.xenapp;

import com.vmware.horizon.api.v2.catalog.xenapp.XMLServiceTransport;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Config related information for XenFarm
 */
public class XenFarmConfig {

  public UUID getFarmUuid() {
    return farmUuid;
  }

  public void setFarmUuid(UUID farmUuid) {
    this.farmUuid = farmUuid;
  }

  public String getFarmVersion() {
    return farmVersion;
  }

  public void setFarmVersion(String farmVersion) {
    this.farmVersion = farmVersion;
  }

  public String getFarmName() {
    return farmName;
  }

  public void setFarmName(String farmName) {
    this.farmName = farmName;
  }

  /**
   * Returns the field itself, so edits made by the caller change this config directly.
   */
  public List<String> getXmlServers() {
    return xmlServers;
  }

  /**
   * Replaces the list outright; passing null makes getXmlServers return null instead of the empty
   * default.
   */
  public void setXmlServers(List<String> xmlServers) {
    this.xmlServers = xmlServers;
  }

  public XMLServiceTransport getXmlTransportType() {
    return xmlTransportType;
  }

  public void setXmlTransportType(XMLServiceTransport xmlTransportType) {
    this.xmlTransportType = xmlTransportType;
  }

  /**
   * Boxed, so null means no port was set; unboxing the result to int without a check throws
   * NullPointerException.
   */
  public Integer getXmlTransportPort() {
    return xmlTransportPort;
  }

  public void setXmlTransportPort(Integer xmlTransportPort) {
    this.xmlTransportPort = xmlTransportPort;
  }

  public Integer getSslRelayPort() {
    return sslRelayPort;
  }

  public void setSslRelayPort(Integer sslRelayPort) {
    this.sslRelayPort = sslRelayPort;
  }

  public List<String> getXenappSTAServers() {
    return xenappSTAServers;
  }

  public void setXenappSTAServers(List<String> xenappSTAServers) {
    this.xenappSTAServers = xenappSTAServers;
  }


  public String getWebServerURL() {
    return webServerURL;
  }

  public void setWebServerURL(String webServerURL) {
    this.webServerURL = webServerURL;
  }

  public boolean isUseWebServerAPI() {
    return useWebServerAPI;
  }

  public void setUseWebServerAPI(boolean useWebServerAPI) {
    this.useWebServerAPI = useWebServerAPI;
  }

  private UUID farmUuid;
  private String farmVersion;
  private String farmName;
  /**
   * Starts empty rather than null, so a new config can be iterated or appended to at once.
   */
  private List<String> xmlServers = new ArrayList<String>();
  /**
   * Defaults to HTTP when no transport is set.
   */
  private XMLServiceTransport xmlTransportType = XMLServiceTransport.HTTP;
  private Integer xmlTransportPort;
  private Integer sslRelayPort;
  private List<String> xenappSTAServers = new ArrayList<String>();

  /** URL that hosts web APIs */
  private String webServerURL;

  /** Boolean indicating if Web server APIs are used */
  private boolean useWebServerAPI;

}
