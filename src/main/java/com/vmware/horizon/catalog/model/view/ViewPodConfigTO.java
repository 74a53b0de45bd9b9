/*
 * Carries one view pod's settings: its SmartCard and certificate SSO flags, GUID and display name,
 * cloud status, and a name ID format and value. Callers build it through the seven-argument
 * constructor and change it afterwards through setters. equals, hashCode and toString all cover
 * the same seven fields. Because every field is mutable, an instance keeps working as a set member
 * or map key only while none of those fields change.
 */
package com.vmware.horizon.catalog.model.view;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Unknown JSON properties are skipped during deserialization instead of raising an error, so
 * payloads with extra fields still map.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ViewPodConfigTO {

  /**
   * Flag that indicates whether SmartCard authentication is enabled or not
   */
  private boolean smartCardEnabled;

  /**
   * Flag that indicates whether certificateSSO authentication is enabled or not
   */
  private boolean certificateSSOEnabled;

  /**
   * A UUID that uniquely identifies a has view pods configuration
   */
  private String viewPodGUID;

  /**
   * A user-friendly name which is specified by administrator indication a view pod
   */
  private String viewPodName;

  /**
   * Whether view pod is a cloud pod or not
   */
  private boolean cloudPod;

  /**
   * Both are stored exactly as given, null included, and equality and hashing compare them as
   * plain strings.
   */
  private String nameIDFormat;
  private String nameIDValue;

  /**
   * Private, so outside code must supply all seven values; an instance made this way has both
   * strings and all other references null and every flag false until setters fill them.
   */
  private ViewPodConfigTO() {
  }

  /**
   * Booleans and strings are mixed, and the GUID/name and format/value pairs are adjacent strings,
   * so swapping either pair compiles without complaint; keep call sites in this order.
   */
  public ViewPodConfigTO(boolean smartCardEnabled, boolean certificateSSOEnabled, String viewPodGUID, String viewPodName,
      boolean cloudPod, String nameIDFormat, String nameIDValue) {
    this.smartCardEnabled = smartCardEnabled;
    this.certificateSSOEnabled = certificateSSOEnabled;
    this.viewPodGUID = viewPodGUID;
    this.viewPodName = viewPodName;
    this.cloudPod = cloudPod;
    this.nameIDFormat = nameIDFormat;
    this.nameIDValue = nameIDValue;
  }

  public void setSmartCardEnabled(boolean isEnabled) {
    this.smartCardEnabled = isEnabled;
  }

  public boolean isSmartCardEnabled() {
    return smartCardEnabled;
  }

  public String getViewPodGUID() {
    return viewPodGUID;
  }

  public void setViewPodGUID(String viewPodGUID) {
    this.viewPodGUID = viewPodGUID;
  }

  public String getViewPodName() {
    return viewPodName;
  }

  public void setViewPodName(String viewPodName) {
    this.viewPodName = viewPodName;
  }

  public boolean isCloudPod() {
    return cloudPod;
  }

  public void setCloudPod(boolean cloudPod) {
    this.cloudPod = cloudPod;
  }

  public boolean isCertificateSSOEnabled() {
    return certificateSSOEnabled;
  }

  public void setCertificateSSOEnabled(boolean certificateSSOEnabled) {
    this.certificateSSOEnabled = certificateSSOEnabled;
  }

  public String getNameIDFormat() {
    return nameIDFormat;
  }

  public void setNameIDFormat(String nameIDFormat) {
    this.nameIDFormat = nameIDFormat;
  }

  public String getNameIDValue() {
    return nameIDValue;
  }

  public void setNameIDValue(String nameIDValue) {
    this.nameIDValue = nameIDValue;
  }

  @Override
  public boolean equals(Object o) {
    // Reference identity short-circuits before any field comparison.
    if (this == o) { return true; }
    // Exact class match rather than instanceof, so a subclass instance never equals a
    // ViewPodConfigTO.
    if (o == null || getClass() != o.getClass()) { return false; }

    ViewPodConfigTO that = (ViewPodConfigTO) o;

    // Compares all seven fields; EqualsBuilder treats two null strings as equal and a null against
    // a non-null as unequal.
    return new EqualsBuilder()
        .append(smartCardEnabled, that.smartCardEnabled)
        .append(certificateSSOEnabled, that.certificateSSOEnabled)
        .append(cloudPod, that.cloudPod)
        .append(viewPodGUID, that.viewPodGUID)
        .append(viewPodName, that.viewPodName)
        .append(nameIDFormat, that.nameIDFormat)
        .append(nameIDValue, that.nameIDValue)
        .isEquals();
  }

  @Override
  public int hashCode() {
    // Hashes the same seven fields as equals, so equal objects get equal codes; the builder needs
    // odd non-zero seed and multiplier values, and the field order differing from equals only
    // changes the resulting number.
    return new HashCodeBuilder(17, 37)
        .append(smartCardEnabled)
        .append(certificateSSOEnabled)
        .append(viewPodGUID)
        .append(viewPodName)
        .append(cloudPod)
        .append(nameIDFormat)
        .append(nameIDValue)
        .toHashCode();
  }

  @Override
  public String toString() {
    // String fields are wrapped in single quotes, so a null value prints as 'null',
    // indistinguishable from the literal text null.
    return "ViewPodConfigTO{" +
        "smartCardEnabled=" + smartCardEnabled +
        ", certificateSSOEnabled=" + certificateSSOEnabled +
        ", viewPodGUID='" + viewPodGUID + '\'' +
        ", viewPodName='" + viewPodName + '\'' +
        ", cloudPod=" + cloudPod +
        ", nameIDFormat='" + nameIDFormat + '\'' +
        ", nameIDValue='" + nameIDValue + '\'' +
        '}';
  }
}
