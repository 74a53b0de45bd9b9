/*
 * Mutable holder for one farm's configuration, with a plain getter and setter for each field. The
 * @Nonnull annotations mark the mandatory fields, but the class does not enforce them. farmUuid,
 * farmVersion, farmName and xmlTransportPort stay null until set. xmlServers and xenappSTAServers
 * start as empty lists, and xmlTransportType defaults to HTTP.
 */
package com.vmware.horizon.common.api.components.xenapp;

import com.vmware.horizon.api.v2.catalog.xenapp.XMLServiceTransport;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This class represents the farm configuration of an organization.
 */
public class XenFarmConfigurationTO {

  /*
   * mandatory fields
   */
  @Nonnull
  private UUID farmUuid;
  @Nonnull
  private String farmVersion;
  @Nonnull
  private String farmName;
  /**
   * Setters replace this list, and the getter returns the stored instance, so a caller who mutates
   * the returned list changes this configuration.
   */
  @Nonnull
  private List<String> xmlServers    = new ArrayList<>();
  @Nonnull
  private XMLServiceTransport xmlTransportType = XMLServiceTransport.HTTP;
  /**
   * Boxed Integer that is null until setXmlTransportPort is called. Unboxing it before then throws
   * NullPointerException.
   */
  @Nonnull
  private Integer xmlTransportPort;

  /*
   * optional fields
   */
  @Nullable
  private Integer sslRelayPort;
  @Nonnull
  private List<String> xenappSTAServers = new ArrayList<>();
  @Nullable
  private String webServerURL;
  /**
   * Defaults to false when never set.
   */
  private boolean useWebServerAPI;

  @Nonnull
  public UUID getFarmUuid() {
    return farmUuid;
  }

  public void setFarmUuid(@Nonnull UUID farmUuid) {
    this.farmUuid = farmUuid;
  }

  @Nonnull
  public String getFarmVersion() {
    return farmVersion;
  }

  public void setFarmVersion(@Nonnull String farmVersion) {
    this.farmVersion = farmVersion;
  }

  @Nonnull
  public String getFarmName() {
    return farmName;
  }

  public void setFarmName(@Nonnull String farmName) {
    this.farmName = farmName;
  }

  @Nonnull
  public List<String> getXmlServers() {
    return xmlServers;
  }

  public void setXmlServers(@Nonnull List<String> xmlServers) {
    this.xmlServers = xmlServers;
  }

  @Nonnull
  public XMLServiceTransport getXmlTransportType() {
    return xmlTransportType;
  }

  public void setXmlTransportType(@Nonnull XMLServiceTransport xmlTransportType) {
    this.xmlTransportType = xmlTransportType;
  }

  @Nonnull
  public Integer getXmlTransportPort() {
    return xmlTransportPort;
  }

  public void setXmlTransportPort(@Nonnull Integer xmlTransportPort) {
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

  @Nullable
  public String getWebServerURL() {
    return webServerURL;
  }

  public void setWebServerURL(@Nullable String webServerURL) {
    this.webServerURL = webServerURL;
  }

  /**
   * This accessor lacks the is/get prefix, so JavaBeans-style introspection does not see it as a
   * property getter. XenAppLaunchConfigurationTO calls it directly.
   */
  public boolean useWebServerAPI() {
    return useWebServerAPI;
  }

  public void setUseWebServerAPI(boolean useWebServerAPI) {
    this.useWebServerAPI = useWebServerAPI;
  }
}
