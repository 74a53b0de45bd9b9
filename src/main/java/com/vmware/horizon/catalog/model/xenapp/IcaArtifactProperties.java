package com.vmware.horizon.catalog.model.xenapp;

import java.util.List;

/**
 * POJO class to hold client artifact properties and arguments required to generate ICA launch file
 */
public class IcaArtifactProperties {

  /**
   * Collection of file properties & their corresponding values
   * E.g. 'DesiredNWBCCOption=1\n'
   * 'ChannelReconnectLevel=10\n'
   * 'MaxChannelReconnectAttempts=0\n'
   * 'HttpBrowserAddress=GatewayAddress\n'
   */
  private List<String> clientProperties;

  /**
   * Collection of launch arguments & their corresponding values
   * E.g. 'ICASource= gateway\n'
   * 'BrowserProtocol=HTTPonTCP\n'
   * 'LoadBalance=Off\n'
   * 'DesiredColor=32\n'
   */
  private List<String> launchProperties;

  /**
   * There are no setters, so an instance built this way returns null from both getters.
   */
  public IcaArtifactProperties() {}

  /**
   * Lists are kept as passed, so later changes by the caller show through the getters.
   */
  public IcaArtifactProperties(List<String> clientProperties, List<String> launchProperties) {
    this.clientProperties = clientProperties;
    this.launchProperties = launchProperties;
  }

  public List<String> getClientProperties() {
    return clientProperties;
  }

  public List<String> getLaunchProperties() {
    return launchProperties;
  }
}
