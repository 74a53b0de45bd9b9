/*
 * Stores one farm's connection settings, such as XML servers, transport, ports and STA servers, as
 * an uncached Hibernate entity scoped by tenant id and farm UUID. Both server lists are kept
 * through a custom Hibernate type and start empty, and the transport type defaults to HTTP until
 * set. The getters hand out the live lists, so a caller that changes a returned list changes the
 * entity.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.horizon.api.v2.catalog.xenapp.XMLServiceTransport;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Type;

/**
 * Queries refer to this entity as XenFarmConfiguration rather than by the class name.
 */
@Entity(name = "XenFarmConfiguration")
@SequenceGenerator(name = "idgen", sequenceName = "XenFarmConfiguration_id_seq")
@Cache(usage = CacheConcurrencyStrategy.NONE)
public class XenFarmConfigurationDb extends TimeStampedRecordBase {

  @Nonnull
  private String tenantId;

  @Nonnull
  private UUID farmUuid;

  @Nonnull
  private String farmVersion;

  @Nonnull
  private String farmName;

  @Nullable
  private String webServerURL;

  /**
   * Mapped as one basic property through StringListType instead of a collection table; a new
   * object starts with an empty list.
   */
  @Nonnull
  @Type(type = "com.vmware.horizon.datastore.impl.dataTypes.StringListType")
  private List<String> xmlServers = new ArrayList<>();

  /**
   * Stored by constant name, so renaming an XMLServiceTransport constant breaks stored rows; new
   * objects start with HTTP.
   */
  @Enumerated(EnumType.STRING)
  @Nonnull
  private XMLServiceTransport xmlTransportType = XMLServiceTransport.HTTP;

  /**
   * Has no default and stays null until set, despite the non-null marker.
   */
  @Nonnull
  private Integer xmlTransportPort;

  @Nullable
  private Integer sslRelayPort;

  /**
   * Uses the same StringListType storage and empty starting list as xmlServers.
   */
  @Nonnull
  @Type(type = "com.vmware.horizon.datastore.impl.dataTypes.StringListType")
  private List<String> xenappSTAServers = new ArrayList<>();

  @Nonnull
  public String getTenantId() {
    return tenantId;
  }

  public void setTenantId(@Nonnull String tenantId) {
    this.tenantId = tenantId;
  }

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

  /**
   * Replaces the list object itself; later changes to the old list no longer reach the entity.
   */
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

}
