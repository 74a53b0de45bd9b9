/*
 * Describes one Citrix farm for resource sync: its failover servers, STA servers, version, ports,
 * transport, name prefixes for applications and published desktops, an identifier, and an optional
 * web server URL. Jackson ignores unknown JSON properties, and the NotNull messages are keys
 * reported when the lists or the version are missing. compareTo orders farms for sorted use, while
 * equals and hashCode compare every instance field by reflection.
 */
package com.vmware.horizon.connector.model.resourcesync.xenapp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.api.v2.catalog.xenapp.XMLServiceTransport;
import com.vmware.horizon.connector.model.ConfigBean;
import com.vmware.horizon.connector.model.resourcesync.xenapp.XenAppConfig.XenAppServerVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.validator.constraints.NotBlank;

@JsonIgnoreProperties(ignoreUnknown = true)
public class XenFarm extends ConfigBean implements Comparable<XenFarm> {

  public static final String DEFAULT_APPLICATION_NAME_PREFIX = "Citrix.MPS.App";
  public static final String DEFAULT_PUBLISHED_DESKTOP_NAME_PREFIX = "Citrix.MPS.Desktop";

  /**
   * No default, so the list is null until a constructor or setServerName sets it; compareTo and
   * XenAppURLUtils read its first entry.
   */
  @NotNull(message = "resourceSync.profile.xenapp.sifo.notNull")
  private List<String> serversInFailoverOrder;
  /**
   * Defaults to an empty map; compareTo uses its hash code as the second sort key, so it must be
   * non-null there.
   */
  private Map<String, String> productVersion = new HashMap<>();
  @NotNull(message = "resourceSync.profile.xenapp.staServers.notNull")
  private List<String> xenappSTAServers = new ArrayList<>();
  /**
   * Starts as UNKNOWN, which getSupportXenAppServerVersions leaves out.
   */
  @NotNull(message = "resourceSync.profile.xenapp.version.notNull")
  private XenAppServerVersion version = XenAppServerVersion.UNKNOWN;
  private String farmName;
  /**
   * Defaults are serverPort 80, used as the client access port when no web server URL is set,
   * sslRelayPort 443 and the HTTP transport.
   */
  private int serverPort = 80;
  @NotBlank
  private String applicationNamePrefix = DEFAULT_APPLICATION_NAME_PREFIX;
  @NotBlank
  private String publishedDesktopNamePrefix = DEFAULT_PUBLISHED_DESKTOP_NAME_PREFIX;
  private XMLServiceTransport xmlServiceTransport = XMLServiceTransport.HTTP;
  private int sslRelayPort = 443;
  private UUID farmUuid;

  /**
   * useWebServerAPI starts false; webServerURL may be null, and XenAppURLUtils treats null and
   * empty alike.
   */
  private boolean useWebServerAPI;
  @Nullable
  private String webServerURL;

  public XenFarm() {
  }

  /**
   * Fields that are not passed keep their defaults: this form keeps serverPort 80 and an empty
   * productVersion.
   */
  public XenFarm(List<String> serversInFailoverOrder, XenAppServerVersion version) {
    this.serversInFailoverOrder = serversInFailoverOrder;
    this.version = version;
  }

  public XenFarm(List<String> serversInFailoverOrder, int serverPort, XenAppServerVersion version) {
    this.serversInFailoverOrder = serversInFailoverOrder;
    this.serverPort = serverPort;
    this.version = version;
  }

  /**
   * Stores the given map reference; a null map here breaks the hash-code step of compareTo.
   */
  public XenFarm(List<String> serversInFailoverOrder, int serverPort, XenAppServerVersion version,
      Map<String, String> productVersion) {
    this.serversInFailoverOrder = serversInFailoverOrder;
    this.serverPort = serverPort;
    this.version = version;
    this.productVersion = productVersion;
  }

  public void setProductVersion(Map<String, String> productVersion) {
    this.productVersion = productVersion;
  }

  public List<String> getServersInFailoverOrder() {
    return serversInFailoverOrder;
  }

  public Map<String, String> getProductVersion() {
    return productVersion;
  }

  /**
   * Sets serversInFailoverOrder, the same field that getServersInFailoverOrder returns.
   */
  public void setServerName(List<String> serversInFailoverOrder) {
    this.serversInFailoverOrder = serversInFailoverOrder;
  }

  public XenAppServerVersion getVersion() {
    return version;
  }

  public void setVersion(XenAppServerVersion version) {
    this.version = version;
  }

  public String getFarmName() {
    return farmName;
  }

  public void setFarmName(String farmName) {
    this.farmName = farmName;
  }

  public String getApplicationNamePrefix() {
    return applicationNamePrefix;
  }

  public void setApplicationNamePrefix(String applicationNamePrefix) {
    this.applicationNamePrefix = applicationNamePrefix;
  }

  public String getPublishedDesktopNamePrefix() {
    return publishedDesktopNamePrefix;
  }

  public void setPublishedDesktopNamePrefix(String publishedDesktopNamePrefix) {
    this.publishedDesktopNamePrefix = publishedDesktopNamePrefix;
  }

  public int getServerPort() {
    return serverPort;
  }

  public void setServerPort(int serverPort) {
    this.serverPort = serverPort;
  }

  public XMLServiceTransport getXmlServiceTransport() {
    return xmlServiceTransport;
  }

  public void setXmlServiceTransport(XMLServiceTransport xmlServiceTransport) {
    this.xmlServiceTransport = xmlServiceTransport;
  }


  public int getSslRelayPort() {
    return sslRelayPort;
  }

  public void setSslRelayPort(int sslRelayPort) {
    this.sslRelayPort = sslRelayPort;
  }


  public UUID getFarmUuid() {
    return farmUuid;
  }

  public void setFarmUuid(UUID farmUuid) {
    this.farmUuid = farmUuid;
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

  public boolean getUseWebServerAPI() {
    return useWebServerAPI;
  }

  public void setUseWebServerAPI(boolean useWebServerAPI) {
    this.useWebServerAPI = useWebServerAPI;
  }

  /**
   * Orders by farm name first, so farmName must be non-null on both sides. Farms with the same
   * name are next ordered by productVersion hash code. Next, versions compare in declaration order,
   * with FIVE before SEVEN and UNKNOWN last. Sharing any failover server gives 0, for example [s1,
   * s2] against [s2, s3]. Otherwise the first servers decide, so both lists must then be
   * non-empty.
   */
  @Override
  public int compareTo(XenFarm xenFarmRhs) {
    int result = this.getFarmName().compareTo(xenFarmRhs.getFarmName());
    if (result != 0) {
      return result;
    }

    // A map's hash code depends only on its entries, so equal maps tie here; different maps whose
    // hashes collide also tie and fall through to the version.
    result = Integer.compare(this.productVersion.hashCode(), xenFarmRhs.productVersion.hashCode());
    if (result != 0) {
      return result;
    }

    // Enum compareTo follows declaration order: FIVE, SIX, SIX_POINT_FIVE, SEVEN, UNKNOWN.
    result = this.getVersion().compareTo(xenFarmRhs.getVersion());
    if (result != 0) {
      return result;
    }

    // Copies this farm's list so that retainAll below leaves it unchanged; duplicates in the copy
    // are kept.
    List<String> sharedServers = new ArrayList<String>();
    for (String server : this.getServersInFailoverOrder()) {
      sharedServers.add(server);
    }
    sharedServers.retainAll(xenFarmRhs.getServersInFailoverOrder());
    if (sharedServers.size() > 0) {
      return 0;
    }

    // Reached only when no server is shared, e.g. [a] against [b] compares "a" with "b".
    return this.getServersInFailoverOrder().get(0).compareTo(xenFarmRhs.getServersInFailoverOrder().get(0));
  }

  @Override
  public boolean equals(Object o) {
    // Compares all non-static, non-transient fields of both objects by reflection, so two farms
    // that differ only in farmUuid or webServerURL are unequal.
    return EqualsBuilder.reflectionEquals(this, o);
  }

  @Override
  public int hashCode() {
    // Built from the same fields as equals, so changing any field of a farm held in a hash-based
    // collection changes its hash.
    return HashCodeBuilder.reflectionHashCode(this);
  }

  @Override
  public String toString() {
    // A null list prints as "null", since StringUtils.join returns null for a null iterable.
    return "XenFarm{" +
        "serversInFailoverOrder=" + StringUtils.join(serversInFailoverOrder, ", ") +
        ", productVersion=" + productVersion +
        ", xenappSTAServers=" + StringUtils.join(xenappSTAServers, ", ") +
        ", version=" + version +
        ", farmName='" + farmName + '\'' +
        ", serverPort=" + serverPort +
        ", applicationNamePrefix='" + applicationNamePrefix + '\'' +
        ", publishedDesktopNamePrefix='" + publishedDesktopNamePrefix + '\'' +
        ", xmlServiceTransport=" + xmlServiceTransport +
        ", sslRelayPort=" + sslRelayPort +
        ", farmUuid=" + farmUuid +
        ", useWebServerAPI=" + useWebServerAPI +
        ", webServerURL='" + webServerURL + '\'' +
        '}';
  }

}
