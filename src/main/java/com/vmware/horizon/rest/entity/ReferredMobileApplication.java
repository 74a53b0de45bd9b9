/*
 * Describes a mobile app by reference: on top of the inherited Resource fields it stores an
 * install URL, app id, minimum API level, operating system and phone or tablet compatibility. The
 * full constructor passes uuid, name, description and version to Resource and sets the rest
 * directly. The protected no-argument constructor leaves every field here null, to be filled
 * through the setters.
 */
package com.vmware.horizon.rest.entity;

import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Representation of a Mobile Application in the REST API.
 */
@XmlRootElement
public class ReferredMobileApplication extends Resource {
  private String installUrl;
  private String appId;
  /**
   * Kept as a String, so no numeric range is checked here.
   */
  private String minApiLevel;
  private OsType osType;
  /**
   * Null unless given; the enum offers PHONE_ONLY, TABLET_ONLY and PHONE_AND_TABLET.
   */
  private MobileDeviceCompatibility deviceCompatibility;

  protected ReferredMobileApplication() {
  }

  public ReferredMobileApplication(UUID uuid, String name, String description,
                                   String applicationVersion, String installUrl,
                                   String appId, String minApiLevel, OsType osType,
                                   MobileDeviceCompatibility deviceCompatibility) {
    super(uuid, name, description, applicationVersion);
    this.installUrl = installUrl;
    this.appId = appId;
    this.minApiLevel = minApiLevel;
    this.osType = osType;
    this.deviceCompatibility = deviceCompatibility;
  }

  public String getInstallUrl() {
    return installUrl;
  }

  public void setInstallUrl(String installUrl) {
    this.installUrl = installUrl;
  }

  public String getAppId() {
    return appId;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public String getMinApiLevel() {
    return minApiLevel;
  }

  public void setMinApiLevel(String minApiLevel) {
    this.minApiLevel = minApiLevel;
  }

  public OsType getOsType() {
    return osType;
  }

  public void setOsType(OsType osType) {
    this.osType = osType;
  }

  public MobileDeviceCompatibility getDeviceCompatibility() {
    return deviceCompatibility;
  }

  public void setDeviceCompatibility(MobileDeviceCompatibility deviceCompatibility) {
    this.deviceCompatibility = deviceCompatibility;
  }
}
