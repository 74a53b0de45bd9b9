/*
 * Models a catalog tenant for JSON and XML binding: a tenant id plus workspace connection details,
 * MDM settings, or both. Each convenience constructor fills exactly one of workspace or mdm and
 * leaves the other null. Only the Jackson creator sets all three fields. MdmConfig carries the
 * URL, key, base64 certificate, key password, group id and device services URL, and
 * MultidomainMdmConfig adds a map from domain to organization groups. The string constants name
 * the v2 add and update JSON media types.
 */
package com.vmware.horizon.tenant.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.common.OrganizationGroup;

import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "vnd.vmware.catalog.tenants-add-v1")
@XmlType(namespace = "vnd.vmware.catalog.tenants-add-v1")
public class EndUserCatalogTenant {

  public static final String UPDATE_V2_MEDIA_TYPE_NAME = "application/vnd.vmware.catalog.tenants-update-v2+json";
  public static final String ADD_V2_MEDIA_TYPE_NAME = "application/vnd.vmware.catalog.tenants-add-v2+json";

  private String tenantId;
  private WorkspaceTenant workspace;
  private MdmConfig mdm;

  /**
   * Leaves every field null; only subclasses and same-package code can call it.
   */
  protected EndUserCatalogTenant() {
  }

  /**
   * Builds workspace credentials with a null tenantName, which NON_NULL then leaves out of JSON;
   * mdm stays null.
   */
  public EndUserCatalogTenant(String tenantId, String url, String accessId, String secret) {
    this.tenantId = tenantId;
    this.workspace = new WorkspaceTenant(url, accessId, secret, null);
  }

  /**
   * Only tenantName is set, so new EndUserCatalogTenant("t1") serializes its workspace as just
   * {"tenantName":"t1"}.
   */
  public EndUserCatalogTenant(@Nonnull String tenantId) {
    this.tenantId = tenantId;
    this.workspace = new WorkspaceTenant(null, null, null, tenantId);
  }

  /**
   * Single-domain MDM form: mdm gets a plain MdmConfig and workspace stays null.
   */
  public EndUserCatalogTenant(String tenantId, String url, String apiKey, String base64EncodedCert,
      String privateKeyPassword, String groupId, String deviceServicesUrl) {
    this.tenantId = tenantId;
    this.mdm = new MdmConfig(url, apiKey, base64EncodedCert, privateKeyPassword, groupId, deviceServicesUrl);
  }

  /**
   * Multi-domain form: MultidomainMdmConfig is a non-static inner class, so this instance becomes
   * its enclosing instance.
   */
  public EndUserCatalogTenant(String tenantId, String url, String apiKey, String base64EncodedCert,
      String privateKeyPassword, String groupId, Map<String, List<OrganizationGroup>> domainOGMaps, String deviceServicesUrl) {
    this.tenantId = tenantId;
    this.mdm = new MultidomainMdmConfig(url, apiKey, base64EncodedCert, privateKeyPassword, groupId, deviceServicesUrl, domainOGMaps);
  }

  /**
   * Jackson builds tenants through this constructor, and the mdm property binds to the declared
   * MdmConfig type.
   */
  @JsonCreator
  public EndUserCatalogTenant(
      @Nonnull @JsonProperty("tenantId") String tenantId,
      @Nonnull @JsonProperty("workspace") WorkspaceTenant workspace,
      @Nonnull @JsonProperty("mdm") MdmConfig mdm) {
    this.tenantId = tenantId;
    this.workspace = workspace;
    this.mdm = mdm;
  }

  public String getTenantId() {
    return this.tenantId;
  }

  public WorkspaceTenant getWorkspace() {
    return workspace;
  }

  /**
   * The value may be a MultidomainMdmConfig at runtime; callers need a type check to reach its
   * domain map.
   */
  public MdmConfig getMdm() {
    return mdm;
  }

  /**
   * Null fields are left out of JSON, so a tenant built from an id alone serializes only
   * tenantName. Being a static nested class, it needs no enclosing EndUserCatalogTenant.
   */
  @JsonInclude(JsonInclude.Include.NON_NULL)
  public static class WorkspaceTenant {
    /**
     * All four fields are final and set once in the constructor, so a WorkspaceTenant cannot
     * change after it is built.
     */
    private final String url;
    private final String accessId;
    private final String secret;
    private final String tenantName;

    public WorkspaceTenant(@Nullable String url, @Nullable String accessId,
                           @Nullable String secret, @Nullable String tenantName) {
      this.url = url;
      this.accessId = accessId;
      this.secret = secret;
      this.tenantName = tenantName;
    }

    public String getUrl() {
      return url;
    }

    public String getAccessId() {
      return accessId;
    }

    public String getSecret() {
      return secret;
    }

    public String getTenantName() {
      return tenantName;
    }
  }

  protected static class MdmConfig {
    private String url;
    private String apiKey;
    private String base64EncodedCert;
    private String privateKeyPassword;

    /**
     * Read from and written to JSON as organizationGroupId, not groupId.
     */
    @JsonProperty("organizationGroupId")
    private String groupId;
    private String deviceServicesUrl;

    /**
     * deviceServicesUrl is the only parameter marked Nullable.
     */
    @JsonCreator
    public MdmConfig(@Nonnull @JsonProperty("url") String url, @Nonnull @JsonProperty("apiKey") String apiKey,
        @Nonnull @JsonProperty("base64EncodedCert") String base64EncodedCert,
        @Nonnull @JsonProperty("privateKeyPassword") String privateKeyPassword,
        @Nonnull @JsonProperty("organizationGroupId") String groupId,
        @Nullable @JsonProperty("deviceServicesUrl") String deviceServiceUrl) {
      this.url = url;
      this.apiKey = apiKey;
      this.base64EncodedCert = base64EncodedCert;
      this.privateKeyPassword = privateKeyPassword;
      this.groupId = groupId;
      // The parameter is spelled deviceServiceUrl, but JSON binding uses the annotation name
      // deviceServicesUrl, so the spelling does not matter.
      this.deviceServicesUrl = deviceServiceUrl;
    }

    public String getUrl() {
      return url;
    }

    public String getApiKey() {
      return apiKey;
    }

    public String getBase64EncodedCert() {
      return base64EncodedCert;
    }

    public String getPrivateKeyPassword() {
      return privateKeyPassword;
    }

    public String getGroupId() {
      return groupId;
    }

    public String getDeviceServicesUrl() {
      return deviceServicesUrl;
    }
  }

  /**
   * Non-static, so each instance keeps a reference to the EndUserCatalogTenant that created it.
   */
  protected class MultidomainMdmConfig extends MdmConfig {

    private Map<String, List<OrganizationGroup>> domainOGMaps;

    @JsonCreator
    public MultidomainMdmConfig(@Nonnull @JsonProperty("url") String url,
        @Nonnull @JsonProperty("apiKey") String apiKey,
        @Nonnull @JsonProperty("base64EncodedCert") String base64EncodedCert,
        @Nonnull @JsonProperty("privateKeyPassword") String privateKeyPassword,
        @Nonnull @JsonProperty("organizationGroupId") String groupId,
        @Nullable @JsonProperty("deviceServicesUrl") String deviceServicesUrl,
        @Nonnull @JsonProperty("domainOGMaps") Map<String, List<OrganizationGroup>> domainOGMaps) {
      // The six shared settings go to MdmConfig; the domain map is stored as passed, with no copy
      // made here.
      super(url, apiKey, base64EncodedCert, privateKeyPassword, groupId, deviceServicesUrl);
      this.domainOGMaps = domainOGMaps;
    }

    public Map<String, List<OrganizationGroup>> getDomainOGMaps() {
      return domainOGMaps;
    }
  }

}
