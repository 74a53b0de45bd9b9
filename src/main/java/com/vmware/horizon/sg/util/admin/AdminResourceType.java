/*
 * Maps admin resource URLs to resource types by testing each constant's regular expression in
 * declaration order. It returns the first constant whose pattern matches the whole URL, or UNKNOWN
 * with a warning when none does. Each constant also carries a name and a second name, which differ
 * only for TEMPLATE ("Template" versus "Pool"). Lombok supplies the getters and the three-argument
 * constructor.
 */
package com.vmware.horizon.sg.util.admin;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

/**
 * Enum representing all admin APIService objects that are accessible using URI
 */
@Slf4j
@Getter
@AllArgsConstructor
public enum AdminResourceType {

  AWS_VM_SKU("AwsVMSku", "AwsVMSku",
      "(.*)/aws/ops/vm-compute-skus(.*)"),
  AZURE_VM_SKU("AzureVMSku", "AzureVMSku",
      "(.*)/azure/ops/vm-compute-skus(.*)"),
  COMPUTE_VM_SKU("ComputeVMSku", "ComputeVMSku",
      "(.*)/compute-vm-skus(.*)"),
  ACTIVE_DIRECTORY("ActiveDirectory", "ActiveDirectory",
      "(.*)/active-directories(.*)"),
  DEM_SETTING("DEMSetting", "DEMSetting",
      "(.*)/dem-settings(.*)"),
  DOMAIN_CERTIFICATE("DomainCertificate", "DomainCertificate",
      "(.*)/domain-certificates(.*)"),
  EDGE_DEPLOYMENT("EdgeDeployment", "EdgeDeployment",
      "(.*)/edge-deployments(.*)"),
  PROVIDER_INSTANCE("ProviderInstance", "ProviderInstance",
      "(.*)/providers(.*)"),
  SSO_CONFIGURATION("SSOConfiguration", "SSOConfiguration",
      "(.*)/sso-configurations(.*)"),
  /**
   * No trailing group, so only URLs ending in /templates match. /api/o/templates/7/vms fails here
   * and falls through to VM, while /api/o/templates?x=1 matches nothing and yields UNKNOWN.
   */
  TEMPLATE("Template", "Pool",
      "(.*)/templates"),
  UAG_DEPLOYMENT("UAGDeployment", "UAGDeployment",
      "(.*)/uag-deployments(.*)"),
  GATEWAY_DEPLOYMENT("GatewayDeployment", "GatewayDeployment",
      "(.*)/gateway-deployments(.*)"),
  /**
   * The pattern is the literal word, so only the exact URL "Unknown" matches it, returning UNKNOWN
   * from the loop without logging.
   */
  UNKNOWN("Unknown", "Unknown",
      "Unknown"),
  VM("VirtualMachine", "VirtualMachine",
      "(.*)/templates/(.*)/vms(.*)"),
  AGENT_MONITORING_CONFIG("AgentMonitoringConfig", "AgentMonitoringConfig",
      "(.*)/agent-monitoring-config/(.*)/(.*)"),
  SYSLOG_SERVER_CONFIGURATION("SyslogServerConfig",
      "SyslogServerConfig", "(.*)/syslog-server(.*)");

  private final String name;
  private final String astroName;
  private final String urlMatcher;

  /**
   * This method gets resource type by resource's url
   * Eg:-
   * /api/<org_id>/templates becomes TEMPLATE
   *
   * @param resourceURL the resource url
   * @return the first matching resource type, or UNKNOWN if none matches
   */

  public static AdminResourceType getResourceTypeFromResourceURL(
      String resourceURL) {
    for (AdminResourceType type : AdminResourceType.values()) {
      // String.matches compiles the pattern on every call and needs the entire URL to match.
      // Because order decides, a broad pattern such as the providers one wins for any URL
      // containing /providers, even one nested under another resource. A null URL throws
      // NullPointerException here.
      if (resourceURL.matches(type.getUrlMatcher())) {
        return type;
      }
    }

    log.warn("resourceType could not be parsed from resourceURL: {}",
        resourceURL);
    return UNKNOWN;
  }
}
