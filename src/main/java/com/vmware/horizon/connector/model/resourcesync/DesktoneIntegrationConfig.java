/*
 * Connector integration config for a tenant: host and port, tenant admin credentials and domain,
 * domains to sync, an assertion consumer service URL, a default launch client, a user page size
 * and a validated list of tenants. Port, launch client and page size have defaults. The tenant
 * list must be non-empty, and each tenant is validated in turn. equals and hashCode cover every
 * field of this class on top of the parent's, and toString prints all fields but masks the
 * password.
 */
package com.vmware.horizon.connector.model.resourcesync;

import com.vmware.horizon.common.utils.launchclients.LaunchClientType;
import com.vmware.horizon.connector.model.resourcesync.desktone.DesktoneTenant;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;

public class DesktoneIntegrationConfig extends AbstractConnectorIntegrationConfig {

  /**
   * Page size used unless it is set otherwise; validation only requires it to be non-null, so no
   * range is enforced here.
   */
  private static final Integer DEFAULT_DAAS_USER_LIST_SIZE = 100;

  /**
   * Port 443, the standard HTTPS port, stays in place unless a setter or a deserialized value
   * replaces it, including with null.
   */
  private static final Integer DEFAULT_DESKTONE_TENANT_PORT = 443;
  private String desktoneTenantHost;

  private Integer desktoneTenantPort = DEFAULT_DESKTONE_TENANT_PORT;
  private String tenantAdminUserName;
  private String tenantAdminPassword;
  private String tenantAdminDomain;
  private List<String> domainsToSync;
  private String assertionConsumerServiceURL;

  @NotBlank(message = "resourceSync.profile.integration.desktone.defaultLaunchClient.notNull")
  private String defaultLaunchClient = LaunchClientType.NONE.name();

  @NotNull(message = "resourceSync.profile.integration.desktone.userPage.notNull")
  public Integer defaultDaaSUserListSize = DEFAULT_DAAS_USER_LIST_SIZE;

  @NotEmpty(message = "resourceSync.profile.integration.desktone.tenants.notEmpty")
  @Valid
  private List<DesktoneTenant> desktoneTenants = new ArrayList<DesktoneTenant>();


  /**
   * Tenant identifier kept alongside the tenants list; it takes part in equals, hashCode and
   * toString.
   */
  private String desktoneTenantId;

  public String getDesktoneTenantHost() {
    return desktoneTenantHost;
  }

  public void setDesktoneTenantHost(String desktoneTenantHost) {
    this.desktoneTenantHost = desktoneTenantHost;
  }

  public Integer getDesktoneTenantPort() {
    return desktoneTenantPort;
  }

  public void setDesktoneTenantPort(Integer desktoneTenantPort) {
    this.desktoneTenantPort = desktoneTenantPort;
  }

  public String getTenantAdminUserName() {
    return tenantAdminUserName;
  }

  public void setTenantAdminUserName(String tenantAdminUserName) {
    this.tenantAdminUserName = tenantAdminUserName;
  }

  public String getTenantAdminPassword() {
    return tenantAdminPassword;
  }

  public void setTenantAdminPassword(String tenantAdminPassword) {
    this.tenantAdminPassword = tenantAdminPassword;
  }

  public String getTenantAdminDomain() {
    return tenantAdminDomain;
  }

  public void setTenantAdminDomain(String tenantAdminDomain) {
    this.tenantAdminDomain = tenantAdminDomain;
  }

  public List<String> getDomainsToSync() {
    return domainsToSync;
  }

  public void setDomainsToSync(List<String> domainsToSync) {
    this.domainsToSync = domainsToSync;
  }

  public String getAssertionConsumerServiceURL() {
    return assertionConsumerServiceURL;
  }

  public void setAssertionConsumerServiceURL(String assertionConsumerServiceURL) {
    this.assertionConsumerServiceURL = assertionConsumerServiceURL;
  }

  public String getDefaultLaunchClient() {
    return defaultLaunchClient;
  }

  public void setDefaultLaunchClient(String defaultLaunchClient) {
    this.defaultLaunchClient = defaultLaunchClient;
  }

  public Integer getDefaultDaaSUserListSize() {
    return defaultDaaSUserListSize;
  }

  public void setDefaultDaaSUserListSize(Integer defaultDaaSUserListSize) {
    this.defaultDaaSUserListSize = defaultDaaSUserListSize;
  }

  public List<DesktoneTenant> getDesktoneTenants() {
    return desktoneTenants;
  }

  public void setDesktoneTenants(List<DesktoneTenant> desktoneTenants) {
    this.desktoneTenants = desktoneTenants;
  }

  public String getDesktoneTenantId() {
    return this.desktoneTenantId;
  }

  public void setDesktoneTenantId(String desktoneTenantId) {
    this.desktoneTenantId = desktoneTenantId;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    // Comparing through the parent first returns false early when activation policy, connectors or
    // schedule differ.
    if (!super.equals(o)) return false;

    DesktoneIntegrationConfig that = (DesktoneIntegrationConfig) o;

    // The remaining fields are compared one by one, and lists compare element by element in order.
    return new EqualsBuilder()
        .appendSuper(super.equals(o))
        .append(desktoneTenants, that.desktoneTenants)
        .append(desktoneTenantHost, that.desktoneTenantHost)
        .append(desktoneTenantPort, that.desktoneTenantPort)
        .append(tenantAdminUserName, that.tenantAdminUserName)
        .append(tenantAdminPassword, that.tenantAdminPassword)
        .append(tenantAdminDomain, that.tenantAdminDomain)
        .append(domainsToSync, that.domainsToSync)
        .append(assertionConsumerServiceURL, that.assertionConsumerServiceURL)
        .append(defaultLaunchClient, that.defaultLaunchClient)
        .append(defaultDaaSUserListSize, that.defaultDaaSUserListSize)
        .append(desktoneTenantId, that.desktoneTenantId)
        .isEquals();
  }

  @Override
  public int hashCode() {
    // Hashes the parent's hash and then the same fields that equals compares, so equal configs get
    // equal hash codes.
    return new HashCodeBuilder(17, 37)
        .appendSuper(super.hashCode())
        .append(desktoneTenants)
        .append(desktoneTenantHost)
        .append(desktoneTenantPort)
        .append(tenantAdminUserName)
        .append(tenantAdminPassword)
        .append(tenantAdminDomain)
        .append(domainsToSync)
        .append(assertionConsumerServiceURL)
        .append(defaultLaunchClient)
        .append(defaultDaaSUserListSize)
        .append(desktoneTenantId)
        .toHashCode();
  }

  @Override
  public String toString() {
    // Prints a fixed placeholder instead of the admin password, so the printed form never contains
    // it. Tenants are joined with ", " by StringUtils.join, which returns null for a null list, so
    // that case prints as null.
    return "DesktoneIntegrationConfig{" +
        "desktoneTenantHost='" + desktoneTenantHost + '\'' +
        ", desktoneTenantPort=" + desktoneTenantPort +
        ", tenantAdminUserName='" + tenantAdminUserName + '\'' +
        ", tenantAdminPassword='ENCRYPTED'" +
        ", tenantAdminDomain='" + tenantAdminDomain + '\'' +
        ", domainsToSync=" + domainsToSync +
        ", assertionConsumerServiceURL='" + assertionConsumerServiceURL + '\'' +
        ", defaultLaunchClient='" + defaultLaunchClient + '\'' +
        ", defaultDaaSUserListSize=" + defaultDaaSUserListSize +
        ", desktoneTenants=" + StringUtils.join(desktoneTenants, ", ") +
        ", desktoneTenantId='" + desktoneTenantId + '\'' +
        '}';
  }
}
