/*
 * Builds a XenApp launch configuration from an ICA artifact, a farm configuration and an
 * integration broker, and exposes the result through getters only. The constructor copies the
 * artifact's client and launch properties into an IcaArtifactProperties. The two private convert
 * overloads copy the farm and broker field by field into new catalog-model objects. The launch
 * rule, IdP id and connector UUID list are stored exactly as passed in.
 */
package com.vmware.horizon.common.api.components.xenapp;

import com.vmware.horizon.api.v2.catalog.xenapp.ICAArtifact;
import com.vmware.horizon.catalog.model.xenapp.IcaArtifactProperties;
import com.vmware.horizon.catalog.model.xenapp.IntegrationBrokerSsoConfig;
import com.vmware.horizon.catalog.model.xenapp.XenAppLaunchRule;
import com.vmware.horizon.catalog.model.xenapp.XenFarmConfig;

import java.util.List;

public class XenAppLaunchConfigurationTO {

  private final XenAppLaunchRule xenAppLaunchRule;

  private IcaArtifactProperties icaArtifactProperties;
  private IntegrationBrokerSsoConfig integrationBrokerSsoConfig;
  private XenFarmConfig xenFarmConfig;
  private Integer idpId;
  private List<String> connectorUUIDs;

  public XenAppLaunchConfigurationTO(ICAArtifact icaArtifact,
                                     XenFarmConfigurationTO xenFarmConfiguration,
                                     IntegrationBroker integrationBroker,
                                     XenAppLaunchRule xenAppLaunchRule, Integer idpId, List<String> connectorUUIDs) {
    // icaArtifact, xenFarmConfiguration and integrationBroker are all dereferenced here or in
    // convert, so passing null for any of them throws NullPointerException during construction.
    this.icaArtifactProperties = new IcaArtifactProperties(icaArtifact.getClientProperties(), icaArtifact.getLaunchProperties());
    this.xenFarmConfig = convert(xenFarmConfiguration);
    this.integrationBrokerSsoConfig = convert(integrationBroker);
    this.xenAppLaunchRule = xenAppLaunchRule;
    this.idpId = idpId;
    // The caller's list reference is kept, and getConnectorUUIDs returns that same reference, so
    // later changes to the list by either side are visible to both.
    this.connectorUUIDs = connectorUUIDs;
  }

  public IcaArtifactProperties getIcaArtifactProperties() {
    return icaArtifactProperties;
  }

  public XenFarmConfig getXenFarmConfig() {
    return xenFarmConfig;
  }

  public IntegrationBrokerSsoConfig getIntegrationBrokerSsoConfig() {
    return integrationBrokerSsoConfig;
  }

  public XenAppLaunchRule getXenAppLaunchRule() {
    return xenAppLaunchRule;
  }

  public Integer getIdpId() {
    return idpId;
  }

  public List<String> getConnectorUUIDs() {
    return connectorUUIDs;
  }

  private IntegrationBrokerSsoConfig convert(IntegrationBroker integrationBroker) {
    IntegrationBrokerSsoConfig integrationBrokerSsoConfig = new IntegrationBrokerSsoConfig();
    // getProtocol() must not return null, because name() is called on it to store the protocol as
    // a string.
    integrationBrokerSsoConfig.setProtocol(integrationBroker.getProtocol().name());
    integrationBrokerSsoConfig.setHost(integrationBroker.getHost());
    integrationBrokerSsoConfig.setPort(integrationBroker.getPort());
    integrationBrokerSsoConfig.setIcaFileApiPath(integrationBroker.getIcaFileApiPath());
    integrationBrokerSsoConfig.setSslCert(integrationBroker.getSslCert());

    return integrationBrokerSsoConfig;
  }

  /**
   * Copies each of the ten properties of XenFarmConfigurationTO. A property added to that class
   * must also be copied here, or it will be missing from the launch configuration.
   */
  private XenFarmConfig convert(XenFarmConfigurationTO xenFarmConfiguration) {
    XenFarmConfig xenFarmConfig = new XenFarmConfig();
    xenFarmConfig.setFarmUuid(xenFarmConfiguration.getFarmUuid());
    xenFarmConfig.setFarmVersion(xenFarmConfiguration.getFarmVersion());
    xenFarmConfig.setFarmName(xenFarmConfiguration.getFarmName());

    xenFarmConfig.setXmlServers(xenFarmConfiguration.getXmlServers());
    xenFarmConfig.setXmlTransportType(xenFarmConfiguration.getXmlTransportType());
    xenFarmConfig.setXmlTransportPort(xenFarmConfiguration.getXmlTransportPort());
    xenFarmConfig.setSslRelayPort(xenFarmConfiguration.getSslRelayPort());
    xenFarmConfig.setXenappSTAServers(xenFarmConfiguration.getXenappSTAServers());
    xenFarmConfig.setWebServerURL(xenFarmConfiguration.getWebServerURL());
    xenFarmConfig.setUseWebServerAPI(xenFarmConfiguration.useWebServerAPI());

    return xenFarmConfig;
  }
}
