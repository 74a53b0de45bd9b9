/*
 * Describes a mobile app that is installed from an install URL and is identified by a numeric
 * store id, on top of the package, OS and device data that MobileResourceInfo holds. Its UUID is
 * derived from the store id and the OS type, so equal pairs always give the same UUID.
 */
package com.vmware.horizon.api.v2.catalog;

import java.util.UUID;

import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;

public class ReferredMobileAppTypeInfo extends MobileResourceInfo {
  @NotBlank(message = "application.installUrl.required")
  @Size(max = 255, message = "application.installUrl.invalid")
  private String installUrl;
  private long iTunesStoreId;

  public ReferredMobileAppTypeInfo() {
    super();
  }

  @Override
  public UUID createUuid() {
    // The store id's decimal digits are followed by the OS type's string form, and the result goes
    // through a name-based MD5 UUID. The bytes come from the platform default charset. An unset id
    // contributes "0".
    return UUID.nameUUIDFromBytes((Long.toString(this.iTunesStoreId) + this.getOsType())
        .getBytes());
  }

  /**
   * The store id stays 0, so createUuid then varies only with the OS type.
   */
  public ReferredMobileAppTypeInfo(String installUrl, String packageId, String minimumOsVersion, OsType osType, MobileDeviceCompatibility deviceCompatibility) {
    super(packageId, minimumOsVersion, osType, deviceCompatibility);
    this.installUrl = installUrl;
  }

  public ReferredMobileAppTypeInfo(String installUrl, String packageId, String minimumOsVersion, OsType osType, MobileDeviceCompatibility deviceCompatibility, Long iTunesStoreId) {
    super(packageId, minimumOsVersion, osType, deviceCompatibility);
    this.installUrl = installUrl;
    // The Long argument is unboxed here, so passing null throws NullPointerException.
    this.iTunesStoreId = iTunesStoreId;

  }

  public String getInstallUrl() {
    return installUrl;
  }

  public void setInstallUrl(String installUrl) {
    this.installUrl = installUrl;
  }

  public void setiTunesStoreId(long iTunesStoreId) {
    this.iTunesStoreId = iTunesStoreId;
  }

  public long getiTunesStoreId() {
    return iTunesStoreId;
  }
}
