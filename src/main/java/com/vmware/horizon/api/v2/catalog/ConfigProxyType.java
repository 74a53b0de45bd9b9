package com.vmware.horizon.api.v2.catalog;

/**
 * How a device finds the proxy of a Wi-Fi or VPN configuration.
 */
public enum ConfigProxyType {
  NONE, AUTOMATIC, MANUAL
}
