package com.vmware.horizon.catalog.model.xenapp;

public class XenAppLaunchRule {

  /** True if app is being stream by Netscaler */
  private boolean netScaler;

  /** Client Access Salt/URL */
  private String clientAccessUrl;

  /** Client Access Port */
  private int clientAccessPort;

  /**
   * Without setters, values come only from the public constructor or reflection.
   */
  private XenAppLaunchRule() {}

  /**
   * The port is a primitive, so it cannot be absent; 0 is stored as given.
   */
  public XenAppLaunchRule(boolean isNetScaler, String clientAccessUrl, int clientAccessPort) {
    this.netScaler = isNetScaler;
    this.clientAccessUrl = clientAccessUrl;
    this.clientAccessPort = clientAccessPort;
  }

  public boolean isNetScaler() {
    return netScaler;
  }

  public String getClientAccessUrl() {
    return clientAccessUrl;
  }

  public int getClientAccessPort() {
    return clientAccessPort;
  }
}
