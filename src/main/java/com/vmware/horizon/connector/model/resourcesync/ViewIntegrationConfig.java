/*
 * Holds settings for an integration built from a list of view pods. It also carries an identity
 * collection, a directory sync switch, a CPA config, a default launch client and a
 * duplicate-removal flag. Bean validation requires a non-empty pod list and cascades into each pod
 * and into the CPA config. isVcs5XAdded combines two flags, and equals, hashCode and toString
 * cover every field.
 */
package com.vmware.horizon.connector.model.resourcesync;

import com.vmware.horizon.common.utils.launchclients.LaunchClientType;
import com.vmware.horizon.connector.model.resourcesync.view.ViewCPAConfig;
import com.vmware.horizon.connector.model.resourcesync.view.ViewPod;

import java.util.List;

import javax.annotation.Nonnull;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.validator.constraints.NotEmpty;

public class ViewIntegrationConfig extends AbstractConnectorIntegrationConfig {

  private IdentityCollection identityCollection;

  private boolean performDirectorySync;

  /**
   * NotEmpty fails on a null or empty list, and Valid then checks each ViewPod against its own
   * constraints.
   */
  @NotEmpty(message = "resourceSync.profile.view.pods.notEmpty")
  @Valid
  private List<ViewPod> viewPods;

  /**
   * Only the stored flag; isVcs5XAdded also reports true when performDirectorySync is on.
   */
  private boolean vcs5XAdded;

  /**
   * Stored as the string form of LaunchClientType.NONE by default, and the setter accepts any
   * string.
   */
  private String defaultLaunchClient = LaunchClientType.NONE.toString();

  private boolean removeDuplicates = false;

    /**
     * Valid cascades validation into the CPA config. The field has no initializer, so it stays
     * null until setViewCPAConfig is called.
     */
    @Valid
    @Nonnull
    private ViewCPAConfig viewCPAConfig;

  public IdentityCollection getIdentityCollection() {
    return identityCollection;
  }

  public void setIdentityCollection(IdentityCollection identityCollection) {
    this.identityCollection = identityCollection;
  }

  public boolean isPerformDirectorySync() {
    return performDirectorySync;
  }

  public void setPerformDirectorySync(boolean performDirectorySync) {
    this.performDirectorySync = performDirectorySync;
  }

  public List<ViewPod> getViewPods() {
    return viewPods;
  }

  public void setViewPods(List<ViewPod> viewPods) {
    this.viewPods = viewPods;
  }

  /**
   * Returns true if either flag is set; for example, vcs5XAdded false with performDirectorySync
   * true gives true. equals and hashCode compare the raw vcs5XAdded field, not this result.
   */
  public boolean isVcs5XAdded() {
    return (vcs5XAdded || performDirectorySync);
  }

  public void setVcs5XAdded(boolean vcs5XAdded) {
    this.vcs5XAdded = vcs5XAdded;
  }

  public String getDefaultLaunchClient() {
    return defaultLaunchClient;
  }

  public void setDefaultLaunchClient(String defaultLaunchClient) {
    this.defaultLaunchClient = defaultLaunchClient;
  }

  public boolean isRemoveDuplicates() { return removeDuplicates; }

  public void setRemoveDuplicates(boolean removeDuplicates) { this.removeDuplicates = removeDuplicates; }

  public ViewCPAConfig getViewCPAConfig() {
    return this.viewCPAConfig;
  }

  public void setViewCPAConfig(ViewCPAConfig viewCPAConfig) {
    this.viewCPAConfig = viewCPAConfig;
  }

  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ViewIntegrationConfig that = (ViewIntegrationConfig) o;
    // Compares the raw vcs5XAdded field and compares the pod lists through List.equals, element by
    // element in order. The same pods in a different order therefore make the configs unequal.
    return new EqualsBuilder()
        .appendSuper(super.equals(o))
        .append(performDirectorySync, that.performDirectorySync)
        .append(vcs5XAdded, that.vcs5XAdded)
        .append(removeDuplicates, that.removeDuplicates)
        .append(identityCollection, that.identityCollection)
        .append(viewPods, that.viewPods)
        .append(defaultLaunchClient, that.defaultLaunchClient)
        .append(viewCPAConfig, that.viewCPAConfig)
        .isEquals();
  }

  public int hashCode() {
    // Hashes the same fields in the same order as equals, with the superclass hash first, so equal
    // configs share a hash; a new field must be added to both methods.
    return new HashCodeBuilder(17, 37)
        .appendSuper(super.hashCode())
        .append(performDirectorySync)
        .append(vcs5XAdded)
        .append(removeDuplicates)
        .append(identityCollection)
        .append(viewPods)
        .append(defaultLaunchClient)
        .append(viewCPAConfig)
        .toHashCode();
  }

  /**
   * StringUtils.join prints each pod's toString separated by commas, and the text reads null when
   * viewPods is null.
   */
  @Override public String toString() {
    return "ViewIntegrationConfig{" +
        "identityCollection=" + identityCollection +
        ", performDirectorySync=" + performDirectorySync +
        ", viewPods=" + (StringUtils.join(viewPods, ", ")) +
        ", vcs5XAdded=" + vcs5XAdded +
        ", defaultLaunchClient='" + defaultLaunchClient + '\'' +
        ", removeDuplicates=" + removeDuplicates +
        ", viewCPAConfig=" + viewCPAConfig +
        '}';
  }
}
