/*
 * Holds settings for an integration whose source is a directory path. It can reach a share by
 * mounting it with a user and password at a mount path that defaults to /mnt/thinapp. It also has
 * an optional HTTP download base URL and an account-based access flag. Validation requires the
 * directory path, and equality covers every field declared here plus the superclass state.
 */
package com.vmware.horizon.connector.model.resourcesync;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.validator.constraints.NotBlank;

public class ThinAppIntegrationConfig extends AbstractConnectorIntegrationConfig {

  /**
   * NotBlank rejects a null, empty or whitespace-only path when a validator runs.
   */
  @NotBlank(message = "resourceSync.profile.integration.thinapp.directoryPath.notBlank")
  private String directoryPath;

  /**
   * Defaults to false, as does accountBasedAccessEnabled, because primitive booleans cannot be
   * null.
   */
  private boolean accessShareViaMount;

  private String shareUser;
  /**
   * Takes part in equals and hashCode like every other field, so two configs that differ only in
   * password are unequal.
   */
  private String sharePassword;
  /**
   * Defaults to /mnt/thinapp, and the setter replaces the default with whatever it gets, null
   * included.
   */
  private String mntPath = "/mnt/thinapp";

  /** If set, the base URL where the package can be downloaded from */
  private String httpDownloadBaseUrl;

  private boolean accountBasedAccessEnabled;

  public String getDirectoryPath() {
    return directoryPath;
  }

  public void setDirectoryPath(String directoryPath) {
    this.directoryPath = directoryPath;
  }

  public boolean isAccessShareViaMount() {
    return accessShareViaMount;
  }
  public void setAccessShareViaMount(boolean accessShareViaMount) {
    this.accessShareViaMount = accessShareViaMount;
  }

  public String getShareUser() {
    return shareUser;
  }
  public void setShareUser(String shareUser) {
    this.shareUser = shareUser;
  }

  public String getSharePassword() {
    return sharePassword;
  }
  public void setSharePassword(String sharePassword) {
    this.sharePassword = sharePassword;
  }

  public String getMntPath() {
    return mntPath;
  }
  public void setMntPath(String mntPath) {
    this.mntPath = mntPath;
  }

  public String getHttpDownloadBaseUrl() {
    return httpDownloadBaseUrl;
  }
  public void setHttpDownloadBaseUrl(String httpDownloadBaseUrl) {
    this.httpDownloadBaseUrl = httpDownloadBaseUrl;
  }

  public boolean isAccountBasedAccessEnabled() {
    return accountBasedAccessEnabled;
  }

  public void setAccountBasedAccessEnabled(boolean accountBasedAccessEnabled) {
    this.accountBasedAccessEnabled = accountBasedAccessEnabled;
  }

  /**
   * Compares the superclass state, directoryPath, the mount and share settings, mntPath,
   * httpDownloadBaseUrl and accountBasedAccessEnabled.
   * hashCode appends the same fields in the same order, so any new field must be added to both
   * methods.
   */
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals a
    // ThinAppIntegrationConfig, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ThinAppIntegrationConfig that = (ThinAppIntegrationConfig) o;
    // appendSuper folds in the superclass result, so two configs with matching fields here but
    // different inherited state are unequal.
    return new EqualsBuilder()
        .appendSuper(super.equals(o))
        .append(directoryPath, that.directoryPath)
        .append(accessShareViaMount, that.accessShareViaMount)
        .append(shareUser, that.shareUser)
        .append(sharePassword, that.sharePassword)
        .append(mntPath, that.mntPath)
        .append(httpDownloadBaseUrl, that.httpDownloadBaseUrl)
        .append(accountBasedAccessEnabled, that.accountBasedAccessEnabled)
        .isEquals();
  }

  public int hashCode() {
    // Seed 17 and multiplier 37 must stay the same for every instance, and the superclass hash is
    // mixed in first so that it matches the equals check.
    return new HashCodeBuilder(17, 37)
        .appendSuper(super.hashCode())
        .append(directoryPath)
        .append(accessShareViaMount)
        .append(shareUser)
        .append(sharePassword)
        .append(mntPath)
        .append(httpDownloadBaseUrl)
        .append(accountBasedAccessEnabled)
        .toHashCode();
  }
}
