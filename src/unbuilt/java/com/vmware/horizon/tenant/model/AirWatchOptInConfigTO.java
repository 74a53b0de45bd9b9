/*
 * Holds one set of device-management opt-in settings as a serializable, JSON-bound bean: a server
 * URL, two API keys, a group id, a certificate with its password, a token lifetime, a device
 * services URL and a map from domain to organization groups. The bean validation constraints are
 * split by group. The keys and group id must be non-blank only when the DomainOGDisabled group is
 * validated, and the domain map is checked only under DomainOGEnabled, so the caller chooses which
 * set applies. The nested Certificate keeps its raw bytes out of JSON and carries string metadata
 * under the KEY_ constants.
 */
package com.vmware.horizon.tenant.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.common.OrganizationGroup;
import com.vmware.horizon.validation.annotation.DomainOGDisabled;
import com.vmware.horizon.validation.annotation.DomainOGEnabled;
import com.vmware.horizon.validation.annotation.ValidDomainOG;
import com.vmware.horizon.validation.annotation.ValidURL;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.validator.constraints.NotBlank;

/**
 * Unknown JSON properties are dropped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AirWatchOptInConfigTO implements Serializable {

  private static final long serialVersionUID = 2516393231916126133L;

  public static final String PASSWORD_MASK = "__PASSWORD_MASK__";

  /**
   * No group is given, so this check runs in the default group, unlike the grouped constraints
   * below.
   */
  @ValidURL(message = "airwatch.url.invalid")
  private String url;

  /**
   * Checked only when validation is asked for the DomainOGDisabled group; validation in the
   * default group lets a blank key through.
   */
  @NotBlank(groups = DomainOGDisabled.class, message = "airwatch.api.key.empty")
  private String apiKey;

  @NotBlank(groups = DomainOGDisabled.class, message = "airwatch.user.api.key.empty")
  private String userApiKey;

  private Certificate certificate;
  private String password;
  @NotBlank(groups = DomainOGDisabled.class, message = "airwatch.groupId.empty")
  private String groupId;
  private boolean domainOGEnabled;
  /**
   * A primitive int, so it reads 0 when the JSON or the caller never sets it.
   */
  private int qrCodeOtaTokenLifetimeInMinutes;
  /**
   * Runs only when the DomainOGEnabled group is validated, and never in the same pass as the
   * NotBlank checks unless both groups are requested.
   */
  @ValidDomainOG(groups = DomainOGEnabled.class)
  private Map<String, List<OrganizationGroup>> domainOGMaps;
  private String deviceServicesUrl;

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getApiKey() {
    return apiKey;
  }

  public void setApiKey(String apiKey) {
    this.apiKey = apiKey;
  }

  public Certificate getCertificate() {
    return certificate;
  }

  public void setCertificate(Certificate certificate) {
    this.certificate = certificate;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getGroupId() {
    return groupId;
  }

  public void setGroupId(String groupId) {
    this.groupId = groupId;
  }

  public String getUserApiKey() {
    return userApiKey;
  }

  public void setUserApiKey(String userApiKey) {
    this.userApiKey = userApiKey;
  }

  public Map<String, List<OrganizationGroup>> getDomainOGMaps() {
    return domainOGMaps;
  }

  public void setDomainOGMaps(Map<String, List<OrganizationGroup>> domainOGMaps) {
    this.domainOGMaps = domainOGMaps;
  }

  public boolean getDomainOGEnabled() {
    return domainOGEnabled;
  }

  public void setDomainOGEnabled(boolean domainOGEnabled) {
    this.domainOGEnabled = domainOGEnabled;
  }

  public void setDeviceServicesUrl(String deviceServicesUrl) {
    this.deviceServicesUrl = deviceServicesUrl;
  }

  public String getDeviceServicesUrl() {
    return deviceServicesUrl;
  }

  public int getQrCodeOtaTokenLifetimeInMinutes() {
    return qrCodeOtaTokenLifetimeInMinutes;
  }

  public void setQrCodeOtaTokenLifetimeInMinutes(int qrCodeOtaTokenLifetimeInMinutes) {
    this.qrCodeOtaTokenLifetimeInMinutes = qrCodeOtaTokenLifetimeInMinutes;
  }

  /**
   * A mutable holder whose with-methods return this, so a caller can chain them, e.g. new
   * Certificate(bytes).withMetadata(KEY_ISSUER, issuer).withMetadata(KEY_THUMBPRINT, tp).
   */
  public static class Certificate implements Serializable {

    private static final long serialVersionUID = 4160849490824760253L;

    public static final String KEY_ISSUER = "Issuer";
    public static final String KEY_VALID_FROM = "Valid-From";
    public static final String KEY_VALID_TO = "Valid-To";
    public static final String KEY_THUMBPRINT = "Thumbprint";

    /**
     * Never written to or read from JSON, so a certificate that goes through JSON comes back with
     * null bytes and only its metadata.
     */
    @JsonIgnore
    private byte[] bytes;
    /**
     * Starts as an empty HashMap so withMetadata works after the no-arg or byte-array constructor;
     * the map constructor replaces it with the caller's map.
     */
    private Map<String, String> metadata = new HashMap<String, String>();

    public Certificate() {
    }

    public Certificate(byte[] bytes) {
      this();
      this.bytes = bytes;
    }

    /**
     * The given map is stored as is, so a null map makes later withMetadata calls throw
     * NullPointerException, and an unmodifiable one makes them throw
     * UnsupportedOperationException.
     */
    public Certificate(Map<String, String> metadata) {
      this();
      this.metadata = metadata;
    }

    /**
     * A key already present is overwritten, so only the last value per key is kept.
     */
    public Certificate withMetadata(String key, String value) {
      this.metadata.put(key, value);
      return this;
    }

    public Certificate withBytes(byte[] bytes) {
      this.bytes = bytes;
      return this;
    }

    public byte[] getBytes() {
      return bytes;
    }

    /**
     * Returns the stored map itself, so changes made through it change this certificate.
     */
    public Map<String, String> getMetadata() {
      return metadata;
    }
  }
}
