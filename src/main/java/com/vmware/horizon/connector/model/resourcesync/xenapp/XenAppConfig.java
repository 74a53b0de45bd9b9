/*
 * Holds the settings for syncing resources from Citrix farms through an integration broker: the
 * broker and SSO broker endpoints, domain credentials, a list of XenFarm entries, REST path
 * suffixes with defaults, a sync schedule and last-sync results. Bean Validation annotations bound
 * the fields, and Jackson skips unknown JSON properties when reading. cloneWithoutSensitiveData
 * masks the password with a marker and repopulateSensitiveData swaps the marker back for the
 * stored password, so a config sent out and returned unchanged keeps its password. The nested
 * version enum gives each server version a broker parameter value and a name string, which XenFarm
 * and XenAppURLUtils read.
 */
package com.vmware.horizon.connector.model.resourcesync.xenapp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.connector.model.ConfigBean;
import com.vmware.horizon.connector.model.SyncSchedule;
import com.vmware.horizon.connector.model.resourcesync.IntegrationBaseConfig;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.Range;

@JsonIgnoreProperties(ignoreUnknown = true)
public class XenAppConfig extends IntegrationBaseConfig {

  // Rest API specifics
  public static final String DOMAINNAME = "domainName";
  public static final String USERNAME = "username";
  public static final String PASSWORD = "password";
  public static final String COMPUTER_NAME = "computerName";
  public static final String APP_NAME = "appName";
  public static final String DELIVERY_GROUP_NAME = "deliveryGroupName";
  public static final String DELIVERY_GROUP_UID = "deliveryGroupUid";
  public static final String DESKTOP_UID = "desktopUid";
  public static final String XENFARM_VERSION = "xenappversion";
  public static final String START_INDEX = "startIndex";
  public static final String PAGE_SIZE = "pageSize";

  /**
   * Each constant carries two strings: the broker parameter value, where FIVE and SIX share
   * "Legacy", and a name string equal to the constant's own name. Declaration order matters, since
   * XenFarm.compareTo orders by it and getSupportXenAppServerVersions keeps it.
   */
  public enum XenAppServerVersion {
    FIVE("Legacy", "FIVE"),
    SIX("Legacy", "SIX"),
    SIX_POINT_FIVE("Version65orLater", "SIX_POINT_FIVE"),
    SEVEN("Version7x", "SEVEN"),
    UNKNOWN("Unknown", "UNKNOWN");

    XenAppServerVersion(String integrationBrokerParamVersion, String xenAppServerVersion) {
      this.integrationBrokerParamVersion = integrationBrokerParamVersion;
      this.xenApplicationServerVersion = xenAppServerVersion;
    }

    private String integrationBrokerParamVersion;
    private String xenApplicationServerVersion;

    public String getIntegrationBrokerParamVersion() {
      return this.integrationBrokerParamVersion;
    }

    public String getXenAppServerVersion() {
      return this.xenApplicationServerVersion;
    }

    /**
     * Prints both strings, e.g. SEVEN gives
     * XenAppServerVersion{integrationBrokerParamVersion='Version7x',
     * xenApplicationServerVersion='SEVEN'}; name() is unaffected, so code that needs the constant
     * name should use name() or getXenAppServerVersion rather than toString.
     */
    @Override
    public String toString() {
      return "XenAppServerVersion{" +
          "integrationBrokerParamVersion='" + integrationBrokerParamVersion + '\'' +
          ", xenApplicationServerVersion='" + xenApplicationServerVersion + '\'' +
          '}';
    }
  }

  /**
   * Both flags start false, so a fresh config is disabled and keeps duplicates until they are set.
   */
  private boolean enabled = false;
  private boolean removeDuplicates = false;

  @NotBlank
  private String brokerScheme;

  @NotBlank
  @Size(min = 1, max = 255)
  private String brokerHost;

  /**
   * Range admits 0 to 65535, and a null Integer passes Range, so the port may be left unset.
   */
  @Range(min = 0, max = 65535)
  private Integer brokerPort;

  /**
   * Up to 40960 characters; null passes both Size and the Nullable contract.
   */
  @Nullable
  @Size(min = 0, max = 40960)
  private String sslCert;

  /**
   * The SSO broker is configured apart from the main broker, with the same bounds on scheme, host,
   * port and certificate.
   */
  @NotBlank
  private String ssoBrokerScheme;

  @NotBlank
  @Size(min = 1, max = 255)
  private String ssoBrokerHost;

  @Range(min = 0, max = 65535)
  private Integer ssoBrokerPort;

  @Nullable
  @Size(min = 0, max = 40960)
  private String ssoSslCert;

  @NotBlank
  private String domainName;

  @NotBlank
  @Size(min = 1, max = 80)
  private String userName;

  @NotBlank
  @Size(min = 1, max = 80)
  private String password;

  /**
   * Each suffix defaults to a static constant declared further down; those are compile-time
   * constants, so they hold their values before any instance field initializer reads them.
   * NotBlank means a setter given null or whitespace leaves the config failing validation.
   */
  @NotBlank
  private String resourceUrlSuffix = DEFAULT_RESOURCE_URL_SUFFIX;

  @NotBlank
  private String resourceIconUrlSuffix = DEFAULT_RESOURCE_ICON_URL_SUFFIX;

  @NotBlank
  private String entitlementUrlSuffix = DEFAULT_ENTITLEMENT_URL_SUFFIX;

  @NotBlank
  private String farmInfoUrlSuffix = DEFAULT_FARM_INFO_URL_SUFFIX;

  @NotBlank
  private String deliveryGroupResourceUrlSuffix = DEFAULT_DELIVERY_GROUP_RESOURCE_URL_SUFFIX;

  @NotBlank
  private String deliveryGroupResourceIconUrlSuffix = DEFAULT_DELIVERY_GROUP_RESOURCE_ICON_URL_SUFFIX;

  @NotBlank
  private String deliveryGroupEntitlementUrlSuffix = DEFAULT_DELIVERABLE_GROUP_ENTITLEMENT_URL_SUFFIX;


  /**
   * Starts empty rather than null to satisfy NotNull; setXenFarmList stores the given list
   * reference.
   */
  @NotNull
  private List<XenFarm> xenFarmList = new ArrayList<>();

  private boolean syncCategories = true;

  /**
   * A fresh config syncs only manually until another schedule is set.
   */
  @NotNull
  private SyncSchedule schedule = new SyncSchedule(SyncSchedule.Frequency.manually);

  /**
   * Stored as plain strings with no format check in this class.
   */
  private String lastSyncDate;
  private String lastSyncStatus;

  public static final String DEFAULT_RESOURCE_URL_SUFFIX = "IB/API/RestServiceImpl.svc/hznxenapp/admin/applications";
  public static final String DEFAULT_RESOURCE_ICON_URL_SUFFIX = "IB/API/RestServiceImpl.svc/hznxenapp/admin/applications/icon";
  public static final String DEFAULT_ENTITLEMENT_URL_SUFFIX = "IB/API/RestServiceImpl.svc/hznxenapp/admin/entitlements";
  public static final String DEFAULT_FARM_INFO_URL_SUFFIX = "IB/API/RestServiceImpl.svc/hznxenapp/admin/xenfarminfo";
  public static final String DEFAULT_DELIVERY_GROUP_RESOURCE_URL_SUFFIX = "IB/API/RestServiceImpl.svc/hznxenapp/admin/desktops";
  public static final String DEFAULT_DELIVERY_GROUP_RESOURCE_ICON_URL_SUFFIX = "IB/API/RestServiceImpl.svc/hznxenapp/admin/desktop/icon";
  public static final String DEFAULT_DELIVERABLE_GROUP_ENTITLEMENT_URL_SUFFIX = "IB/API/RestServiceImpl.svc/hznxenapp/admin/desktop/entitlements";

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public String getBrokerScheme() {
    return brokerScheme;
  }

  public void setBrokerScheme(String brokerScheme) {
    this.brokerScheme = brokerScheme;
  }

  public String getBrokerHost() {
    return brokerHost;
  }

  public void setBrokerHost(String brokerHost) {
    this.brokerHost = brokerHost;
  }

  public Integer getBrokerPort() {
    return brokerPort;
  }

  public void setBrokerPort(Integer brokerPort) {
    this.brokerPort = brokerPort;
  }

  public String getSsoBrokerScheme() {
    return ssoBrokerScheme;
  }

  public void setSsoBrokerScheme(String ssoBrokerScheme) {
    this.ssoBrokerScheme = ssoBrokerScheme;
  }

  public String getSsoBrokerHost() {
    return ssoBrokerHost;
  }

  public void setSsoBrokerHost(String ssoBrokerHost) {
    this.ssoBrokerHost = ssoBrokerHost;
  }

  public Integer getSsoBrokerPort() {
    return ssoBrokerPort;
  }

  public void setSsoBrokerPort(Integer ssoBrokerPort) {
    this.ssoBrokerPort = ssoBrokerPort;
  }

  @Nullable
  public String getSsoSslCert() {
    return ssoSslCert;
  }

  public void setSsoSslCert(@Nullable String ssoSslCert) {
    this.ssoSslCert = ssoSslCert;
  }

  public String getSslCert() {
    return sslCert;
  }

  public void setSslCert(String sslCert) {
    this.sslCert = sslCert;
  }


  public String getDomainName() {
    return domainName;
  }

  public void setDomainName(String domainName) {
    this.domainName = domainName;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }


  public List<XenFarm> getXenFarmList() {
    return xenFarmList;
  }

  public void setXenFarmList(List<XenFarm> xenFarmList) {
    this.xenFarmList = xenFarmList;
  }

  public boolean isSyncCategories() {
    return syncCategories;
  }

  public void setSyncCategories(boolean syncCategories) {
    this.syncCategories = syncCategories;
  }

  public SyncSchedule getSchedule() {
    return schedule;
  }

  public void setSchedule(SyncSchedule schedule) {
    this.schedule = schedule;
  }

  public String getLastSyncDate() {
    return lastSyncDate;
  }

  public void setLastSyncDate(String lastSyncDate) {
    this.lastSyncDate = lastSyncDate;
  }

  public String getLastSyncStatus() {
    return lastSyncStatus;
  }

  public void setLastSyncStatus(String lastSyncStatus) {
    this.lastSyncStatus = lastSyncStatus;
  }

  /**
   * Marker that stands in place of a real password in configs produced by
   * cloneWithoutSensitiveData; repopulateSensitiveData recognises it by exact string equality.
   */
  private static final String PASSWORD_PLACEHOLDER = "_PASSWORD_PLACEHOLDER_J94SP2QO45E6R8X2M_";

  /**
   * Works on the copy from clone(), so this object keeps its password; a null or empty password is
   * left as is, because there is nothing to hide and no marker is needed to restore it.
   */
  @Override
  public ConfigBean cloneWithoutSensitiveData() {
    XenAppConfig config = (XenAppConfig) this.clone();
    if (!StringUtils.isEmpty(config.getPassword())) {
      config.setPassword(PASSWORD_PLACEHOLDER);
    }
    return config;
  }

  /**
   * A password still equal to the marker means the masked value came back unchanged, so the
   * password of oldConfigBean is copied in; any other value, including null, is kept as the new
   * password. When the marker is found, oldConfigBean must be a XenAppConfig or the cast throws
   * ClassCastException.
   */
  @Override
  public void repopulateSensitiveData(ConfigBean oldConfigBean) {
    if (PASSWORD_PLACEHOLDER.equals(this.getPassword())) {
      this.setPassword(((XenAppConfig) oldConfigBean).getPassword());
    }
  }

  /**
   * Builds a new list on each call from values(), dropping only UNKNOWN, so it holds FIVE, SIX,
   * SIX_POINT_FIVE and SEVEN in that order.
   */
  @Nonnull
  public static List<XenAppServerVersion> getSupportXenAppServerVersions() {
    List<XenAppServerVersion> supportedXenAppVersions = new ArrayList<>();
    for( XenAppServerVersion version: XenAppServerVersion.values()){
      if(!XenAppServerVersion.UNKNOWN.equals(version)) {
        supportedXenAppVersions.add(version);
      }
    }
    return supportedXenAppVersions;
  }

  @Nonnull
  public String getResourceUrlSuffix() {
    return resourceUrlSuffix;
  }

  public void setResourceUrlSuffix(@Nonnull String resourceUrlSuffix) {
    this.resourceUrlSuffix = resourceUrlSuffix;
  }

   public String getDeliveryGroupResourceUrlSuffix() {
     return deliveryGroupResourceUrlSuffix;
   }

   public void setDeliveryGroupResourceUrlSuffix(String deliveryGroupResourceUrlSuffix) {
     this.deliveryGroupResourceUrlSuffix = deliveryGroupResourceUrlSuffix;
   }

  public String getDeliveryGroupResourceIconUrlSuffix() {
    return deliveryGroupResourceIconUrlSuffix;
  }

  public void setDeliveryGroupResourceIconUrlSuffix(String deliveryGroupResourceIconUrlSuffix) {
    this.deliveryGroupResourceIconUrlSuffix = deliveryGroupResourceIconUrlSuffix;
  }

  public String getDeliveryGroupEntitlementUrlSuffix() {
    return deliveryGroupEntitlementUrlSuffix;
  }

  public void setDeliveryGroupEntitlementUrlSuffix(String deliveryGroupEntitlementUrlSuffix) {
    this.deliveryGroupEntitlementUrlSuffix = deliveryGroupEntitlementUrlSuffix;
  }

  @Nonnull
  public String getResourceIconUrlSuffix() {
    return resourceIconUrlSuffix;
  }

  public void setResourceIconUrlSuffix(String resourceIconUrlSuffix) {
    this.resourceIconUrlSuffix = resourceIconUrlSuffix;
  }

  public String getEntitlementUrlSuffix() {
    return entitlementUrlSuffix;
  }

  public void setEntitlementUrlSuffix(String entitlementUrlSuffix) {
    this.entitlementUrlSuffix = entitlementUrlSuffix;
  }

  public String getFarmInfoUrlSuffix() {
    return farmInfoUrlSuffix;
  }

  public void setFarmInfoUrlSuffix(String farmInfoUrlSuffix) {
    this.farmInfoUrlSuffix = farmInfoUrlSuffix;
  }

  /**
   * True only for the name string of SEVEN, compared case-sensitively, so "SEVEN" matches while
   * "seven" or "SIX_POINT_FIVE" do not; the argument must be non-null or equals is called on null.
   */
  public boolean isDeliveryGroupSupportedForCurrentVersion(String xenAppFarmVersion){
    return xenAppFarmVersion.equals(XenAppServerVersion.SEVEN.getXenAppServerVersion());
  }

  public boolean isRemoveDuplicates() {
    return removeDuplicates;
  }

  public void setRemoveDuplicates(boolean removeDuplicates) {
    this.removeDuplicates = removeDuplicates;
  }
}
